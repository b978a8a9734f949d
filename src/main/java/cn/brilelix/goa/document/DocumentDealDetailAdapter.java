/*
 * The constructor does all the work. It inflates one list_item_document_field row per field and
 * fills in the name and value. It tags multiedit with the field id, and for a handwriting field
 * also with the signing id under R.id.WEB_SIGN_ID. It also wires handwriting fields to the
 * fragment. After that, getView only returns the stored row.
 */
package cn.brilelix.goa.document;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.DocumentInquiryReceivedDetailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The form of a document, one row per field. Every row is built up front and never recycled, so
 * the fragment can reach each row's views through getViewHolders() to put signatures in. A field
 * with a hidden element is a handwriting field: it is registered with the fragment and a tap on it
 * opens the signing dialog.
 */
public class DocumentDealDetailAdapter extends BaseAdapter {
    /**
     * One holder per field, in field order, so position i belongs to the i-th field.
     */
    private final List<ViewHolder> viewHolders = new ArrayList<>();

    public DocumentDealDetailAdapter(FragmentActivity activity, DocumentBaseDetailFragment fragment,
                                     List<DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity> fields) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity field : fields) {
            ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.list_item_document_field, null));
            holder.name.setText(field.getName());
            holder.value.setText(field.getValue());
            // The plain tag holds the field id and the WEB_SIGN_ID tag holds the signing element
            // id, so code that walks the holders can tell which field and which signature a row
            // belongs to.
            holder.multiedit.setTag(field.getId());
            DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity.HiddenElementEntity element = field.getHiddenElement();
            if (element != null) {
                holder.multiedit.setTag(R.id.WEB_SIGN_ID, element.getId());
                // The prefix is removed so the fragment gets the bare name; an id without the
                // prefix passes through unchanged. Example: webSignFieldId_x becomes x.
                fragment.addFieldName(element.getId().replace("webSignFieldId_", ""));
                holder.multiedit.setOnClickListener(v -> fragment.showRevisionDialog(element));
            } else {
                // Only handwriting fields keep the signature, date and hint views.
                for (int i = holder.multiedit.getChildCount() - 1; i > 0; i--) {
                    // The loop stops above index 0, so the first child, the value, stays visible
                    // while every later child is hidden.
                    holder.multiedit.getChildAt(i).setVisibility(View.GONE);
                }
            }
            viewHolders.add(holder);
        }
    }

    public List<ViewHolder> getViewHolders() {
        return viewHolders;
    }

    @Override
    public int getCount() {
        return viewHolders.size();
    }

    @Override
    public Object getItem(int position) {
        return viewHolders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Keeps the list from handing a row's view to another row.
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: each position always gets its own prebuilt row, so whatever was
        // drawn into that row is kept.
        return viewHolders.get(position).view;
    }

    public static class ViewHolder {
        public final View view;
        public final TextView name;
        public final TextView value;
        /** The field's value, then for a handwriting field its signature, date and hint. */
        public final ViewGroup multiedit;

        ViewHolder(View view) {
            this.view = view;
            name = view.findViewById(R.id.name);
            value = view.findViewById(R.id.value);
            multiedit = view.findViewById(R.id.multiedit);
        }
    }
}
