/*
 * Lists the group entries of a ContactCategoryGroupItem by name. Tapping a row opens
 * PersonListGroupActivity with the row's name as "title" and the entry's id as "id1". The click
 * listener is replaced on every bind and reads holder.mBoundString, so a recycled row opens the
 * group it currently shows.
 */
package cn.brilelix.goa.contacts;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.ContactCategoryGroupItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class CategoryListGroupAdapter extends RecyclerView.Adapter<CategoryListGroupAdapter.ViewHolder> {

    private final List<ContactCategoryGroupItem.DataEntity.ListEntity> mData;

    public CategoryListGroupAdapter(List<ContactCategoryGroupItem.DataEntity.ListEntity> data) {
        mData = data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = view.findViewById(R.id.org_name);
        }

        @Override
        public String toString() {
            // Adds the shown title to the default holder description for debugging output.
            return super.toString() + " '" + mTitle.getText();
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
        final ContactCategoryGroupItem.DataEntity.ListEntity entity = mData.get(position);

        // String.valueOf turns a null name into the text "null", which then also becomes the
        // activity title.
        holder.mBoundString = String.valueOf(entity.getName());
        holder.mTitle.setText(String.valueOf(entity.getName()));
        holder.mView.setOnClickListener(v -> {
            Context context = v.getContext();
            Intent intent = new Intent(context, PersonListGroupActivity.class);
            intent.putExtra("title", holder.mBoundString);
            CloudOALog.d("id = " + entity.getId());
            intent.putExtra("id1", entity.getId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // mData must be non-null; the fragment builds this adapter only after checking that.
        return mData.size();
    }
}
