/*
 * Shows attachment items as list rows with a file name and a size, and passes a row tap to the
 * supplied FileDownloader as a full file-server URL. Items may be DocumentAttachItem.DataEntity or
 * AttachesEntity; getView checks the type at each position and reads the name, size and path from
 * the matching getters. The items are copied into the adapter's own list at construction, so
 * adding to or removing from the caller's list later does not change what is shown.
 */
package cn.brilelix.goa.common.adpters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.FileDownloader;
import cn.brilelix.goa.model.AttachesEntity;
import cn.brilelix.goa.model.DocumentAttachItem;
import cn.brilelix.goa.utils.FileUtils;
import cn.brilelix.goa.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Any item that is not a DocumentAttachItem.DataEntity is cast to AttachesEntity in getView, so a
 * list of another type throws ClassCastException when a row is drawn.
 */
public class GeneralAttachesAdapter<T> extends BaseAdapter {
    private List<T> mList = new ArrayList<>();
    private Context mContext;
    private FileDownloader fileDownloader;

    public GeneralAttachesAdapter(Context context, FileDownloader fileDownloader, List<T> list) {
        try {
            // A null list makes addAll throw NullPointerException, which is caught, so the adapter
            // then starts empty instead of failing.
            mList.addAll(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mContext = context;
        this.fileDownloader = fileDownloader;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, which matches hasStableIds returning false.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its ViewHolder in its tag, so inflating and view lookup
        // happen only for new rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_attach, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The size view is hidden on every bind, so the size text set below is kept but not
        // displayed.
        holder.mSize.setVisibility(View.GONE);
        String url = "";
        if (mList.get(position) instanceof DocumentAttachItem.DataEntity) {
            DocumentAttachItem.DataEntity entity = (DocumentAttachItem.DataEntity) mList.get(position);
			url = Global.FILE_SERVER + "/" + entity.getUri();
            holder.mTextView.setText(String.valueOf(entity.getFileName()));
            // The %f format always prints six decimals: a size of 1.5 with unit MB becomes
            // "1.500000 MB".
            holder.mSize.setText(String.format(Locale.ENGLISH, "%f %s", Double.valueOf(entity.getFileSize()),
                    entity.getUnit()));
        } else {
            AttachesEntity entity = (AttachesEntity) mList.get(position);
            url = Global.FILE_SERVER + "/" + entity.getFilePath();
            holder.mTextView.setText(String.valueOf(entity.getFileName()));

            // 附件大小显示
            holder.mSize.setText(String.valueOf(NetworkUtils.humanReadableByteCount(entity.getFileSize(), true)));
        }
		// The lambda needs an effectively final copy because url is reassigned above.
		final String finalUrl = url;
		// The listener is replaced on every bind so a recycled row downloads its current item, not
		// the one it showed before.
		convertView.setOnClickListener(v -> fileDownloader.downloadFile(finalUrl));
        return convertView;
    }

    private static void previewFile(String filepath, View view) {
        FileUtils.previewFile(filepath);
    }

    @Override
    public boolean isEmpty() {
        return mList.isEmpty();
    }


    /**
     * Caches the row's view lookups so scrolling does not repeat findViewById.
     */
    public static class ViewHolder {
        public View mView;
        public final TextView mTextView;
        public final TextView mSize;

        public ViewHolder(View view) {
            mView = view;
            mTextView = view.findViewById(R.id.title);
            mSize = view.findViewById(R.id.size);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + mTextView.getText();
        }
    }
}
