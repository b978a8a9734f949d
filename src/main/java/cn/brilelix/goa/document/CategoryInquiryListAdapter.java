/*
 * Shows finished document inquiries in list_task_item rows, in one of two modes: received items
 * when mReceivedData is non-null, otherwise sent items. getItemCount and onBindViewHolder use the
 * same null test, so positions always index the list being counted. Tapping a row opens
 * DocumentDetailActivity with a title, the document id as id1, and id2 set to 0 for received or 1
 * for sent.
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
import cn.brilelix.goa.model.DocumentInquiryReceivedItem;
import cn.brilelix.goa.model.DocumentInquirySentItem;
import cn.brilelix.goa.utils.CloudOALog;

import java.util.List;

public class CategoryInquiryListAdapter extends RecyclerView.Adapter<CategoryInquiryListAdapter.ViewHolder> {

  /**
   * When non-null this list selects received mode and mSendData is ignored entirely, even if both
   * lists are given.
   */
  List<DocumentInquiryReceivedItem.DataEntity.Item> mReceivedData;
  List<DocumentInquirySentItem.DataEntity.Item> mSendData;

  public CategoryInquiryListAdapter(List<DocumentInquiryReceivedItem.DataEntity.Item> receivedData, List<DocumentInquirySentItem.DataEntity.Item> sendData) {
    mReceivedData = receivedData;
    mSendData = sendData;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.list_task_item, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, int position) {
    if (mReceivedData != null) {
      final DocumentInquiryReceivedItem.DataEntity.Item item = mReceivedData.get(position);
      // String.valueOf renders a null value as the text "null" instead of throwing.
      holder.mBoundString = String.valueOf(item.getDocTitle());
      holder.mTitle.setText(String.valueOf(item.getDocTitle()));
      holder.docTypeName.setText(String.valueOf(item.getDocTypeName()));
      // Unlike the neighbouring fields this is set directly, without String.valueOf.
      holder.sendUnitName.setText(item.getSendUnitName());
      holder.arriveDate.setText("办理时间：" + item.getDealTime());
      holder.curActivityName.setText(String.valueOf(item.getCurStep()));
      CloudOALog.d("receivedId = " + item.getReceiveDocumentId());
      // The lambda captures this position's final item, so a recycled row's listener is replaced
      // on every bind and always opens the currently shown document.
      holder.mView.setOnClickListener(view -> {
        Context context = view.getContext();
        Intent intent = new Intent(context, DocumentDetailActivity.class);
        intent.putExtra("title", "已办收文");
        intent.putExtra("id1", item.getReceiveDocumentId());
        // id2 tells the detail screen which kind of id id1 holds: 0 for a received document id
        // here, 1 for a sent document id below.
        intent.putExtra("id2", 0);
        context.startActivity(intent);
      });
    }else{
      // Reached only in sent mode; if mSendData is also null getItemCount returns 0, so this line
      // is never hit with a null list.
      final DocumentInquirySentItem.DataEntity.Item item = mSendData.get(position);
      holder.mBoundString = String.valueOf(item.getDocTitle());   //代表标题
      holder.mTitle.setText(String.valueOf(item.getDocTitle()));
      holder.docTypeName.setText(String.valueOf(item.getDocKind()));   //发文类型
      // In sent mode the same row views are reused with other meanings, such as the unit field
      // carrying the document number.
      holder.sendUnitName.setText(String.valueOf(item.getSendDocNum()));  //代表文号
      holder.arriveDate.setText("办理时间：" + item.getDealTime());
      holder.curActivityName.setText(item.getCurActivityName());
      holder.mView.setOnClickListener(view -> {
        Context context = view.getContext();
        Intent intent = new Intent(context, DocumentDetailActivity.class);
        intent.putExtra("title", "已办发文");
        intent.putExtra("id1", item.getSendDocId());
        intent.putExtra("id2", 1);
        context.startActivity(intent);
      });
    }
  }

  @Override
  public int getItemCount() {
    if (mReceivedData != null) {
      return mReceivedData.size();
    } else {
      // Both lists null yields an empty list rather than an exception.
      return mSendData!=null?mSendData.size():0;
    }
  }

  /**
   * Caches each row's view lookups once so binding does not search the hierarchy again.
   */
  public static class ViewHolder extends RecyclerView.ViewHolder {
    public final View mView;
    public final TextView mTitle;
    public final TextView docTypeName;
    public final TextView sendUnitName;
    public final TextView sendDate;
    public final TextView arriveDate;
    public final TextView curActivityName;

    /**
     * Holds the title of the item last bound to this row.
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
      // Shows the title currently displayed, useful when logging holders.
      return super.toString() + " '" + mTitle.getText();
    }
  }
}
