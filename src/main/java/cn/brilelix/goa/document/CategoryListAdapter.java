/*
 * Adapts one of two to-do document lists to list_task_item rows and opens DocumentDetailActivity
 * when a row is clicked. The received list takes priority: whenever it is non-null, counting and
 * binding use it alone, and the send list is used only when it is null. Each click passes the
 * record id and the task id, plus 0 or 1 as id2 to mark which list the row came from.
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
import cn.brilelix.goa.model.DocumentSendTodoItem;

import java.util.List;

/**
 * 待办公文Adapter
 *
 */
public class CategoryListAdapter extends
		RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

	/**
	 * The lists are held by reference as passed to the constructor, not copied.
	 */
	private List<DocumentReceivedTodoItem.DataEntity.Item> mReceivedData;
	private List<DocumentSendTodoItem.DataEntity.Item> mSendData;

	public CategoryListAdapter(
			List<DocumentReceivedTodoItem.DataEntity.Item> receivedData,
			List<DocumentSendTodoItem.DataEntity.Item> sendData) {
		mReceivedData = receivedData;
		mSendData = sendData;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.list_task_item, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position) {

		// The same row views show different fields per list. For send items, the kind, previous
		// name and send doc number fill the type, unit and date slots.
		if (mReceivedData != null) {
			final DocumentReceivedTodoItem.DataEntity.Item item = mReceivedData
					.get(position);
			holder.mBoundString = String.valueOf(item.getTitle());

			holder.mTitle.setText(item.getTitle());
			holder.docTypeName.setText(String.valueOf(item.getDocTypeName()));
			holder.sendUnitName.setText(item.getSendUnitName());
			holder.sendDate.setText(String.valueOf(item.getSendDate()));
			holder.arriveDate.setText("发送时间：" + item.getArriveDate());
			holder.curActivityName.setText(String.valueOf(item.getName()));

			holder.mView.setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, DocumentDetailActivity.class);
                intent.putExtra("title", "待办收文");
                intent.putExtra("id1", item.getRecordId());
                intent.putExtra("id2", 0);
                intent.putExtra("id3", item.getTaskId());
                context.startActivity(intent);
            });
		} else {
			final DocumentSendTodoItem.DataEntity.Item item = mSendData
					.get(position);
			holder.mBoundString = String.valueOf(item.getTitle());

			holder.mTitle.setText(String.valueOf(item.getTitle()));
			holder.docTypeName.setText(String.valueOf(item.getDocKind()));
			holder.sendUnitName.setText(item.getPrevName());
			holder.sendDate.setText(String.valueOf(item.getSendDocNum()));
			holder.arriveDate.setText("发送时间：" + item.getArriveDate());
			holder.curActivityName.setText(String.valueOf(item.getName()));

            holder.mView.setOnClickListener(view -> {
                Context context = view.getContext();
                Intent intent = new Intent(context, DocumentDetailActivity.class);
                intent.putExtra("title", "待办发文");
                intent.putExtra("id1", item.getRecordId());
                intent.putExtra("id2", 1);
                intent.putExtra("id3", item.getTaskId());
                context.startActivity(intent);
            });
		}
	}

	@Override
	public int getItemCount() {
		// Zero when both lists are null, so an adapter built with two nulls shows no rows and
		// onBindViewHolder is never reached.
		if (mReceivedData != null) {
			return mReceivedData.size();
		} else {
			return mSendData != null ? mSendData.size() : 0;
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		public final View mView;
		public final TextView mTitle;
		public final TextView docTypeName;
		public final TextView sendUnitName;
		public final TextView sendDate;
		public final TextView arriveDate;
		public final TextView curActivityName;
		/**
		 * Set to the bound item's title on each bind.
		 */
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
