/*
 * ListView adapter for address-book entries. Rows typed IN_SYSTEM_UNIT show only a unit name.
 * Other rows show the person's name and, when the mobile has at least 11 characters, the number
 * with SMS and call buttons. A ViewHolder stored in each row's tag lets recycled rows skip the
 * view lookups.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.PersonItem;

import java.util.List;

public class PersonListAdapter extends BaseAdapter {
    private Context context;
    private List<PersonItem.DataEntity> data;

    public PersonListAdapter(Context context, List<PersonItem.DataEntity> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows nothing instead of failing.
        return data != null ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the entry's userId as the row id; a null list gives 0.
        return data == null ? 0 : data.get(position).getUserId();
    }

    @Override
    public int getItemViewType(int position) {
        // One row layout serves every entry, so any recycled view fits any position.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and builds the holder only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_contacts_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        PersonItem.DataEntity d = data.get(position);
        // A recycled row keeps the previous row's visibility, so each branch sets the visibility
        // of every view it relies on. For example, a row that last showed a person with a number
        // hides that number and both buttons when it is bound to a unit.
        if (d.getType() != null && d.getType().equals("IN_SYSTEM_UNIT")) {
            holder.mMobile.setVisibility(View.INVISIBLE);
            holder.mSms.setVisibility(View.INVISIBLE);
            holder.mCall.setVisibility(View.INVISIBLE);
            holder.mName.setVisibility(View.VISIBLE);
            holder.mName.setText(d.getUnitName());
        } else {
            // A null or empty name hides the name but keeps its space, since INVISIBLE, unlike
            // GONE, leaves the layout unchanged.
            if (d.getName() != null && !d.getName().isEmpty()) {
                holder.mName.setVisibility(View.VISIBLE);
                holder.mName.setText(String.valueOf(d.getName()));
            } else {
                holder.mName.setVisibility(View.INVISIBLE);
            }
            // A number of 11 or more characters shows with both buttons. A 7-character one hides
            // all three, and the old text stays under the hidden view.
            if (d.getMobile() != null && d.getMobile().length() >= 11) {
                holder.mMobile.setVisibility(View.VISIBLE);
                holder.mSms.setVisibility(View.VISIBLE);
                holder.mCall.setVisibility(View.VISIBLE);
                holder.mMobile.setText(String.valueOf(d.getMobile()));
            } else {
                holder.mMobile.setVisibility(View.INVISIBLE);
                holder.mCall.setVisibility(View.INVISIBLE);
                holder.mSms.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isEmpty() {
        // Null-safe like getCount: a null list counts as empty.
        return data == null || data.isEmpty();
    }

    public static class ViewHolder {
        public final View mView;
        public final TextView mName;
        public final TextView mMobile;
        public final ImageView mCall;
        public final ImageView mSms;
        public String mBoundString;

        public ViewHolder(View view) {
            mView = view;
            mName = view.findViewById(R.id.name);
            mMobile = view.findViewById(R.id.mobile);
            mCall = view.findViewById(R.id.call);
            mSms = view.findViewById(R.id.msg);
            // Both buttons read the number shown in the row when tapped and open SMS or the dialer
            // with it.
            mSms.setOnClickListener(v -> {
                String uri = "sms:"+mMobile.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                v.getContext().startActivity(intent);
            });
            mCall.setOnClickListener(v -> {
                String uri = "tel:"+mMobile.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                v.getContext().startActivity(intent);
            });
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mName.getText();
        }
    }
}
