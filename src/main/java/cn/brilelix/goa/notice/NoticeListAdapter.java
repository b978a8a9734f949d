/*
 * Shows a category's notice items as rows of list_item_announce and makes each row open that
 * notice's detail screen. The adapter keeps the list reference it is given rather than a copy, so
 * changes to that list show after notifyDataSetChanged. A null list shows no rows.
 */
package cn.brilelix.goa.notice;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.NoticeThreadItem;

import java.util.List;

/**
 * Wraps the fragment's own list. A tap opens NoticeDetailActivity with the row as the "notice"
 * extra and the code of the category screen hosting the list.
 */
public class NoticeListAdapter extends BaseAdapter {
    private List<NoticeThreadItem.DataEntity.Item> data;
    private FragmentActivity context;

    public NoticeListAdapter(FragmentActivity context, List<NoticeThreadItem.DataEntity.Item> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return (data != null) ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the notice's infoId, not its position in the list.
        return data.get(position).getInfoId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NoticeThreadItem.DataEntity.Item item = data.get(position);
        // A recycled row is reused as is; only its three texts and its click listener are replaced
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_announce, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getTitle());
        ((TextView) convertView.findViewById(R.id.startDate)).setText(item.getCreatePersonName());
        ((TextView) convertView.findViewById(R.id.endDate)).setText(item.getCreateDate());
        convertView.setOnClickListener((v) -> {
            Intent intent = new Intent(context, NoticeDetailActivity.class);
            intent.putExtra("title", item.getTitle());
            intent.putExtra("id1", item.getInfoId());
            intent.putExtra("createDate", item.getCreateDate());
            intent.putExtra("code", context.getIntent().getStringExtra("code"));
            // The whole item also goes under "notice", which NoticeDetailFragment reads back with
            // getSerializable, so the item type has to stay Serializable.
            intent.putExtra("notice", item);
            context.startActivity(intent);
        });
        return convertView;
    }
}
