/*
 * RecyclerView adapter that shows each search result's name and mobile number in a
 * list_contacts_item row. Each row has buttons that open SMS and the dialer for that number. The
 * caller's list is kept by reference, so the owning activity changes it and then notifies.
 */
package cn.brilelix.goa.contacts;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.SearchContacts;

import java.util.List;

public class ContactsSearchListAdapter extends RecyclerView.Adapter<ContactsSearchListAdapter.ViewHolder> {
    private List<SearchContacts.DataBeanX.DataBean> mData;

    public ContactsSearchListAdapter(List<SearchContacts.DataBeanX.DataBean> data) {
        mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_contacts_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SearchContacts.DataBeanX.DataBean item = mData.get(position);
        // String.valueOf turns a missing name or number into the text "null" rather than failing.
        holder.mName.setText(String.valueOf(item.getName()));
        holder.mMobile.setText(String.valueOf(item.getMobile()));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mName;
        public final TextView mMobile;
        public final ImageView mCall;
        public final ImageView mSms;
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mName = view.findViewById(R.id.name);
            mMobile = view.findViewById(R.id.mobile);
            mCall = view.findViewById(R.id.call);
            mSms = view.findViewById(R.id.msg);
            // The number is read from the row's TextView at click time, so a recycled holder
            // always uses the number bound last. trim drops surrounding spaces before the sms: URI
            // is built.
            mSms.setOnClickListener(v -> {
                String uri = "sms:"+mMobile.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                v.getContext().startActivity(intent);
            });
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in; it does not
            // place the call.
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
