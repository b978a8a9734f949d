/*
 * Adapts a list of announcement items to list rows, reusing row views through a ViewHolder stored
 * as the view tag. Each row shows the title, the creator name and the creation date. A tap passes
 * that item's title, id and date to the AnnounceListCallback given at construction. The list is
 * held by reference, so rows the owner adds to it appear after notifyDataSetChanged.
 */
package cn.brilelix.goa.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.AnnounceThreadItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class AnnounceListAdapter extends BaseAdapter {
    private List<AnnounceThreadItem.DataEntity.Item> data;
    private Context context;
    private AnnounceListCallback mCallbacks;

    public AnnounceListAdapter(Context context, AnnounceListCallback callback, List<AnnounceThreadItem.DataEntity.Item> data) {
        this.data = data;
        this.context = context;
        this.mCallbacks = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be set before data arrives.
        return (data != null) ? data.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }


    @Override
    public long getItemId(int position) {
        // Uses the item's infoId as the row id, or 0 when there is no list.
        return data == null ? 0 : data.get(position).getInfoId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AnnounceThreadItem.DataEntity.Item item = data.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_announce, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.title.setText(String.valueOf(item.getTitle()));
        // The layout's startDate view holds the creator name and its endDate view holds the
        // creation date. String.valueOf turns a null value into the text "null".
        holder.startDate.setText(String.valueOf(item.getCreatePersonName()));
        holder.endDate.setText(String.valueOf(item.getCreateDate()));

        // The listener is set again on every bind, so a recycled row always reports the item it
        // currently shows, which is captured in the final item.
        convertView.setOnClickListener((v) -> {
            CloudOALog.d("position = " + position);
            mCallbacks.onItemSelected(item.getTitle(), item.getInfoId(), item.getCreateDate());
        });

        return convertView;
    }


    /**
     * Caches the three text views found once per inflated row, so rebinding a recycled row skips
     * findViewById.
     */
    public static class ViewHolder {
        public final TextView title;
        public final TextView startDate;
        public final TextView endDate;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            title = view.findViewById(R.id.title);
            startDate = view.findViewById(R.id.startDate);
            endDate = view.findViewById(R.id.endDate);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + title.getText();
        }
    }
}
