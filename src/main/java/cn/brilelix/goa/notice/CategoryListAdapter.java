/*
 * Adapts notice category entries to rows that show an icon chosen by the category code, the title
 * and an unread count. A tap on a row starts NoticeListActivity with that entry's id, code and
 * title. Row views are reused through a ViewHolder kept in the view tag, and there is a single row
 * type.
 */
package cn.brilelix.goa.notice;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.NoticeCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    private List<NoticeCategoryItem.DataEntity.ListEntity> data;
    private Context context;

    public CategoryListAdapter(Context context, List<NoticeCategoryItem.DataEntity.ListEntity> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public boolean isEmpty() {
        return data.isEmpty();
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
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
        return data == null ? 0 : data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_category_notice_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        final NoticeCategoryItem.DataEntity.ListEntity item = data.get(position);
        // A count above zero shows as the number followed by " >", and anything else shows as "0
        // >". For example, 3 unread gives "3 >", and a negative count also gives "0 >". The text
        // then passes through Html.fromHtml.
        final String unReadText = (item.getUnReadNum() > 0) ? item.getUnReadNum() + " >" : "0 >";
        setUpIcon(holder, item.getCode());
        holder.mTextView.setText(String.valueOf(item.getTitle()));
        holder.unReadNum.setText(Html.fromHtml(unReadText));
        // The listener is reattached on every bind, so a recycled row opens the entry it currently
        // shows.
        convertView.setOnClickListener((v) -> {
            CloudOALog.d("v -> " + v + "\nid = " + item.getId());
            Intent intent = new Intent(context, NoticeListActivity.class);
            intent.putExtra("id1", item.getId());
            intent.putExtra("code", item.getCode());
            intent.putExtra("title", item.getTitle());
            context.startActivity(intent);
        });

        return convertView;
    }

    /**
     * Maps the five known category codes to their icons. Any other code matches no case and leaves
     * the image view as it was, which on a recycled row is the previous entry's icon. A null code
     * makes the switch throw, because switching on a String needs a non-null value.
     */
    private void setUpIcon(ViewHolder holder, @NonNull String code) {
        switch (code) {
            case "Notice_personal":
                holder.mIcon.setImageResource(R.drawable.ic_notice_personal_inbox);
                break;
            case "Notice_unit":
                holder.mIcon.setImageResource(R.drawable.ic_notice_unit_inbox);
                break;
            case "Notice_Approve":
                holder.mIcon.setImageResource(R.drawable.ic_notice_approval);
                break;
            case "Announcement_view":
                holder.mIcon.setImageResource(R.drawable.ic_announce_list);
                break;
            case "Announcement_audit":
                holder.mIcon.setImageResource(R.drawable.ic_announce_audit);
                break;
        }
    }

    /**
     * Holds the title, icon and unread views, which are found once per inflated row.
     */
    public static class ViewHolder {
        public final TextView mTextView;
        public final ImageView mIcon;
        public final TextView unReadNum;
        public View mView;

        public ViewHolder(View view) {
            mView = view;
            mTextView = view.findViewById(R.id.title);
            mIcon = view.findViewById(R.id.category_icon);
            unReadNum = view.findViewById(R.id.unReadNum);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTextView.getText();
        }
    }
}
