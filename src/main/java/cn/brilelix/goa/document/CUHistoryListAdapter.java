/*
 * Feeds an expandable list from a copy of the given cross-unit entries. Each entry becomes a group
 * whose header is a single TextView holding the unit name, and each of its logs becomes a child
 * row drawn by HistoryListAdapter.bind, so the one-level and two-level histories share a row
 * layout. Group and child ids are plain positions and are not stable, and no child can be
 * selected.
 */
package cn.brilelix.goa.document;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.DocumentDealHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * The cross-unit log of a received document: one group per unit, its steps as children.
 */
public class CUHistoryListAdapter extends BaseExpandableListAdapter {
    private final FragmentActivity activity;
    /**
     * A private copy: later changes to the caller's list don't reach the adapter, and a null list
     * leaves it empty instead of failing.
     */
    private final List<DocumentDealHistory.DataEntity> list = new ArrayList<>();

    public CUHistoryListAdapter(FragmentActivity activity, List<DocumentDealHistory.DataEntity> list) {
        this.activity = activity;
        if (list != null) this.list.addAll(list);
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<?> logs = list.get(groupPosition).getLogs();
        // An entry with null logs counts as a group with 0 children, so the list asks for none of
        // its children and getChild never reads those null logs.
        return logs == null ? 0 : logs.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getLogs().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The root of the group layout has to be a TextView itself, because the unit name is
            // set on it through a direct cast.
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_document_history_group, parent, false);
        }
        ((TextView) convertView).setText(list.get(groupPosition).getUnitName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each log is passed to bind as a DocumentHistory.DataEntity, so a recycled child view is
        // rewritten exactly as a HistoryListAdapter row would be.
        return HistoryListAdapter.bind(activity, list.get(groupPosition).getLogs().get(childPosition), convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
