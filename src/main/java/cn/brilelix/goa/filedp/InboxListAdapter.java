/*
 * Shows each item as its title, creator name and send date in a list_item_filedp row. The list is
 * held by reference, so pages the fragment appends show up after notifyDataSetChanged, and a null
 * list counts as empty.
 */
package cn.brilelix.goa.filedp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.FileDpInboxItem;

import java.util.List;

/**
 * Wraps the fragment's own list; a tapped row is handed to InboxListFragment.showDetail.
 */
public class InboxListAdapter extends BaseAdapter {
    private List<FileDpInboxItem.DataEntity.Item> data;
    private Context context;
    private InboxListFragment fragment;

    public InboxListAdapter(Context context, InboxListFragment fragment, List<FileDpInboxItem.DataEntity.Item> data) {
        this.context = context;
        this.fragment = fragment;
        this.data = data;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FileDpInboxItem.DataEntity.Item item = data.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_filedp, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getFileTitle());
        ((TextView) convertView.findViewById(R.id.sendPersonName)).setText(item.getCreatePersonName());
        ((TextView) convertView.findViewById(R.id.sendDate)).setText(item.getSendDate());
        // The listener is set again on every bind, so a recycled row opens the item it now shows
        // and not the one it first held.
        convertView.setOnClickListener((v) -> fragment.showDetail(item));
        return convertView;
    }
}
