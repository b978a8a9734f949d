/*
 * ListView adapter for the contacts of an address-book group. Entries whose contactType is
 * IN_SYSTEM_UNIT show only a unit name. Other entries show the name and, when the mobile has at
 * least 11 characters, the number with SMS and call buttons. getCount and isEmpty call the list
 * directly, so it must not be null.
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
import cn.brilelix.goa.model.PersonGroupItem;

import java.util.List;

public class PersonListGroupAdapter extends BaseAdapter {
    private Context context;
    private List<PersonGroupItem.DataEntity.Item> data;

    public PersonListGroupAdapter(Context context, List<PersonGroupItem.DataEntity.Item> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so appends by the owning activity show up after
        // notifyDataSetChanged.
        return data.size();
    }

    @Override
    public boolean hasStableIds() {
        // Tells ListView not to rely on the ids from getItemId across data changes.
        return false;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's id as the row id; a null list gives 0.
        return data == null ? 0 : data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and builds the holder only when no recycled view is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_contacts_item, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        PersonGroupItem.DataEntity.Item d = data.get(position);
        // A recycled row keeps the previous row's visibility, so each branch sets the visibility
        // of every view it relies on. For example, a unit row hides the number and buttons that a
        // person row may have left visible.
        if (d.getContactType() != null && d.getContactType().equals("IN_SYSTEM_UNIT")) {
            holder.mMobile.setVisibility(View.INVISIBLE);
            holder.mSms.setVisibility(View.INVISIBLE);
            holder.mCall.setVisibility(View.INVISIBLE);
            holder.mName.setVisibility(View.VISIBLE);
            holder.mName.setText(d.getUnitName());
        } else {
            // A null or empty name is hidden with INVISIBLE, which keeps its space so the row
            // layout does not shift.
            if (d.getName() != null && !d.getName().isEmpty()) {
                holder.mName.setVisibility(View.VISIBLE);
                holder.mName.setText(String.valueOf(d.getName()));
            } else {
                holder.mName.setVisibility(View.INVISIBLE);
            }
            // A number of 11 or more characters shows with both buttons. A shorter one hides all
            // three, and its stale text stays under the hidden view.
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
        return data.isEmpty();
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
            // Both buttons read the number shown in the row at tap time, trimmed, and open SMS or
            // the dialer with it.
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
