/*
 * Lists a copy of the given history steps, so a null list gives an empty adapter. Each row is
 * drawn through the static bind, which CUHistoryListAdapter also calls for its child rows, so both
 * lists lay out a step the same way.
 */
package cn.brilelix.goa.document;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.DocumentHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of a document's process history, one row each.
 */
public class HistoryListAdapter extends BaseAdapter {
    private final FragmentActivity activity;
    private final List<DocumentHistory.DataEntity> list = new ArrayList<>();

    public HistoryListAdapter(FragmentActivity activity, List<DocumentHistory.DataEntity> list) {
        this.activity = activity;
        if (list != null) this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // bind inflates only when convertView is null and otherwise rewrites every field of the
        // recycled row.
        return bind(activity, list.get(position), convertView, parent);
    }

    /** A history row for the step; the unit line is left out when the step names none. */
    static View bind(FragmentActivity activity, DocumentHistory.DataEntity item, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_document_history, parent, false);
        }
        TextView unitName = convertView.findViewById(R.id.unitName);
        unitName.setText(item.getUnitName());
        // Visibility is set both ways because a recycled row may still have the line hidden from
        // an earlier step.
        unitName.setVisibility(TextUtils.isEmpty(item.getUnitName()) ? View.GONE : View.VISIBLE);
        ((TextView) convertView.findViewById(R.id.step)).setText(item.getStep() + "  " + item.getPersonName());
        ((TextView) convertView.findViewById(R.id.time)).setText(item.getTime());
        TextView opinion = convertView.findViewById(R.id.opinion);
        opinion.setText(item.getOpinion());
        // The same applies to the opinion: a null or empty opinion hides its line.
        opinion.setVisibility(TextUtils.isEmpty(item.getOpinion()) ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
