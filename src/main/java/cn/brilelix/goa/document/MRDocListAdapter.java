/*
 * RecyclerView adapter that shows MRDocList items in list_task_item rows: title, document number,
 * sending unit, a date line and current step. Tapping a row opens DocumentDetailActivity for that
 * item's received-document id. The isReceived flag set at construction picks both the date shown
 * and the title extra passed. A null list is treated as empty.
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
import cn.brilelix.goa.model.MRDocList;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class MRDocListAdapter
        extends RecyclerView.Adapter<MRDocListAdapter.ViewHolder>{

    /**
     * Backing list, kept by reference rather than copied, so callers must notify the adapter after
     * changing it; null means no rows.
     */
    List<MRDocList.DataEntity.Item> mReceivedData;
    /**
     * Fixed per adapter: true selects the receive-date label and one detail title, false the
     * send-date label and the other.
     */
    private Boolean isReceived = false;

    public MRDocListAdapter(List<MRDocList.DataEntity.Item> items, Boolean isReceived){
        mReceivedData = items;
        this.isReceived = isReceived;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_task_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Mirrors getItemCount, which reports 0 rows for a null list.
        if(mReceivedData !=null){
            final MRDocList.DataEntity.Item item = mReceivedData.get(position);
            // String.valueOf turns a null title into the text "null".
            holder.mBoundString = String.valueOf(item.getDocTitle());
            holder.mTitle.setText(item.getDocTitle());
            // docTypeName shows the send document number in this adapter.
            holder.docTypeName.setText(item.getSendDocNum());
            holder.sendUnitName.setText(item.getSendUnitName());
            // The sign-time label is used only for signed documents whose receive date is neither
            // null nor the literal text "null". Otherwise the send date is shown, or nothing when it
            // is empty.
            if(isReceived && item.getReceiveDate() != null && !item.getReceiveDate().equals("null")){
                holder.arriveDate.setText("签收时间："+item.getReceiveDate());
            }else{
                // A send date that is null or empty clears the label, so a recycled row does not
                // keep an earlier item's date.
                if(item.getSendDate() != null && !item.getSendDate().equals(""))
                    holder.arriveDate.setText("发送时间："+item.getSendDate());
                else
                    holder.arriveDate.setText("");
            }

            holder.curActivityName.setText(String.valueOf(item.getCurStep()));
            CloudOALog.d("receivedId = " + item.getReceiveDocumentId());
            // The lambda captures this position's item; rebinding a recycled row installs a new
            // listener for its new item.
            holder.mView.setOnClickListener(v -> {
                Context context = v.getContext();
                Intent intent = new Intent(context, DocumentDetailActivity.class);
                if(isReceived){
                    intent.putExtra("title","已签收文");
                }else{
                    intent.putExtra("title","待签收文");
                }
                // The detail screen gets the received-document id as id1, with fixed values 0 for
                // id2 and -2 for id3.
                intent.putExtra("id1",item.getReceiveDocumentId());
                intent.putExtra("id2",0);
                intent.putExtra("id3",-2);
                context.startActivity(intent);
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows, so onBindViewHolder is not called for it.
        return mReceivedData !=null?mReceivedData.size() : 0;
    }

    /**
     * Caches the row's text views once per inflated row so binding does not search the hierarchy
     * again. sendDate is looked up but not written by this adapter.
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
