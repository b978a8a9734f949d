/*
 * RecyclerView adapter that shows one row per contact unit and links each row to the person list
 * of that unit.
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
import cn.brilelix.goa.model.ContactCategoryItem;

import java.util.List;

/**
 * Lists the units of the contacts tab. Tapping one opens PersonListActivity with the unit's name
 * as title and its id as "id1".
 */
public class UnitPersonsListAdapter extends RecyclerView.Adapter<UnitPersonsListAdapter.ViewHolder> {

    /**
     * Kept by reference, so changes to the caller's list appear only after the adapter is
     * notified.
     */
    private final List<ContactCategoryItem.DataEntity> mData;

    public UnitPersonsListAdapter(List<ContactCategoryItem.DataEntity> data) {
        mData = data;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView mName;

        public ViewHolder(View view) {
            super(view);
            mName = view.findViewById(R.id.name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_unit_persons_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ContactCategoryItem.DataEntity entity = mData.get(position);
        holder.mName.setText(String.valueOf(entity.getName()));
        // The listener is set on every bind and replaces the one a recycled row had, so a tap
        // always opens the unit now shown.
        holder.itemView.setOnClickListener(v -> {
            Context context = v.getContext();
            Intent intent = new Intent(context, PersonListActivity.class);
            intent.putExtra("title", entity.getName());
            // The id arrives as a string and is parsed here. A value that is not a decimal integer
            // throws NumberFormatException on tap.
            intent.putExtra("id1", Integer.parseInt(entity.getId()));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }
}
