/*
 * RecyclerView adapter for to-do received documents, using the same list_task_item row as
 * MRDocListAdapter. Each field is written directly, with String.valueOf turning null values into
 * the text "null". Tapping a row opens DocumentDetailActivity with the item's record id and task
 * id.
 */
package cn.brilelix.goa.document;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.DocumentReceivedTodoItem;

import java.util.List;

public class TasksListAdapter
        extends RecyclerView.Adapter<TasksListAdapter.ViewHolder>{

    /**
     * Kept by reference with no null check, so it must be non-null: getItemCount calls size() on
     * it directly.
     */
    private List<DocumentReceivedTodoItem.DataEntity.Item> mReceivedData;

    public TasksListAdapter(List<DocumentReceivedTodoItem.DataEntity.Item> items){
        mReceivedData = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_task_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Unlike MRDocListAdapter there is no null guard here; position is always below
        // getItemCount().
        final DocumentReceivedTodoItem.DataEntity.Item item = mReceivedData.get(position);
        holder.mBoundString = String.valueOf(item.getTitle());
        holder.mTitle.setText(item.getTitle());
        holder.docTypeName.setText(String.valueOf(item.getDocTypeName()));
        holder.sendUnitName.setText(item.getSendUnitName());
        holder.sendDate.setText(String.valueOf(item.getSendDate()));
        holder.arriveDate.setText(String.valueOf(item.getArriveDate()));
        holder.curActivityName.setText(String.valueOf(item.getName()));
        // Each bind installs a fresh listener, so a recycled row opens the item now at its
        // position.
        holder.mView.setOnClickListener(v -> {
            Context context = v.getContext();
            Intent intent = new Intent(context, DocumentDetailActivity.class);
            intent.putExtra("title","待办收文");
            // id1 carries the record id and id3 the task id, while id2 is fixed at 0.
            intent.putExtra("id1",item.getRecordId());
            intent.putExtra("id2",0);
            intent.putExtra("id3",item.getTaskId());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mReceivedData.size();
    }

    /**
     * Row view cache; onBindViewHolder fills all six text views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mTitle;
        public final TextView docTypeName;
        public final TextView sendUnitName;
        public final TextView sendDate;
        public final TextView arriveDate;
        public final TextView curActivityName;
        public String mBoundString;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            mTitle = view.findViewById(R.id.title);
            docTypeName = view.findViewById(R.id.docTypeName);
            sendUnitName = view.findViewById(R.id.sendUnitName);
            sendDate = view.findViewById(R.id.sendDate);
            arriveDate = view.findViewById(R.id.arriveDate);
            curActivityName = view.findViewById(R.id.curActivityName);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTitle.getText();
        }
    }
}
