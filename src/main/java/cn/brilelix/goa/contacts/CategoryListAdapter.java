/*
 * Binds a mixed list of people and organizations from ContactCategoryItem into rows that each show
 * one of two cells. Person rows show a name and, when a mobile number is present, SMS and call
 * buttons that hand an sms: or tel: URI to the system. Organization rows drill down: a click
 * pushes the CategoryListFragment's current parentId onto its lastParentId stack, sets parentId to
 * the tapped organization and asks the fragment to load again, so its pop button can walk back up.
 */
package cn.brilelix.goa.contacts;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.ContactCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    private final List<ContactCategoryItem.DataEntity> mData;
    private CategoryListFragment listFragment;

    public CategoryListAdapter(List<ContactCategoryItem.DataEntity> data,
                               CategoryListFragment listFragment) {
        mData = data;
        this.listFragment = listFragment;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mOrgName;
        public final TextView mName;
        public final TextView mMobile;
        public final ImageView mCall;
        public final ImageView mSms;
        public final RelativeLayout organCell;
        public final RelativeLayout personCell;
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mOrgName = view.findViewById(R.id.org_name);
            organCell = view.findViewById(R.id.organCell);
            personCell = view.findViewById(R.id.personCell);
            mName = view.findViewById(R.id.name);
            mMobile = view.findViewById(R.id.mobile);
            mCall = view.findViewById(R.id.call);
            mSms = view.findViewById(R.id.msg);

            // Both listeners read the number from mMobile at click time, so they use whatever
            // number the holder was last bound to. Binding sets that text only when the number is
            // shown.
            mSms.setOnClickListener(v -> {
                String url = "sms:" + mMobile.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                v.getContext().startActivity(intent);
            });
            mCall.setOnClickListener(v -> {
                String url = "tel:" + mMobile.getText().toString().trim();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                v.getContext().startActivity(intent);
            });
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_contacts_catogery_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ContactCategoryItem.DataEntity entity = mData.get(position);

        // Any type other than "Person", compared ignoring case and including null, is treated as
        // an organization.
        if ("Person".equalsIgnoreCase(entity.getType())) {

            holder.personCell.setVisibility(View.VISIBLE);
            holder.organCell.setVisibility(View.GONE);

            if(null==entity.getName()||entity.getName().isEmpty()){
                // INVISIBLE rather than GONE keeps the name's space, so the row layout stays the
                // same.
                holder.mName.setVisibility(View.INVISIBLE);
            }else {
                holder.mName.setVisibility(View.VISIBLE);
                holder.mName.setText(String.valueOf(entity.getName()));
            }

            // A number is shown only when it has 11 or more characters. For example, a 7-character
            // value hides the number and both buttons, while an 11-character value shows all
            // three.
            if(null!=entity.getMobile()&&entity.getMobile().length()>=11) {
                holder.mMobile.setVisibility(View.VISIBLE);
                holder.mSms.setVisibility(View.VISIBLE);
                holder.mCall.setVisibility(View.VISIBLE);

                holder.mMobile.setText(String.valueOf(entity.getMobile()));
            }else {
                holder.mMobile.setVisibility(View.INVISIBLE);
                holder.mCall.setVisibility(View.INVISIBLE);
                holder.mSms.setVisibility(View.INVISIBLE);
            }
        } else {

            CloudOALog.d("This is Organ");

            holder.personCell.setVisibility(View.GONE);
            holder.organCell.setVisibility(View.VISIBLE);

            // String.valueOf turns a null name into the text "null".
            holder.mBoundString = String.valueOf(entity.getName());
            holder.mOrgName.setText(String.valueOf(entity.getName()));

            // The listener is set on every organization bind, so a recycled holder never keeps a
            // previous row's entity.
            holder.organCell.setOnClickListener(v -> {

                listFragment.lastParentId.add(listFragment.parentId);
                    String id2OrganId = "";
                    try {
                        String id = entity.getId();
                        // Strips the "OrganEO" marker so only the rest of the id goes out as
                        // parentId; for example, "OrganEO42" becomes "42". A null id throws here,
                        // is caught, and leaves parentId as the empty string.
                        id2OrganId = id.replace("OrganEO", "");
                        CloudOALog.d("id = " + id + ", id2OrganId = " + id2OrganId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    listFragment.parentId = id2OrganId;
                    listFragment.loadData();
            });
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
