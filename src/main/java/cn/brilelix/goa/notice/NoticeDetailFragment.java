/*
 * Reuses the announcement detail screen for a notice: once the superclass has built the view, the
 * title and creation date of the list row passed under "notice" are written into its title and
 * date views.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.goa.R;
import cn.brilelix.goa.model.NoticeThreadItem;

/**
 * Shows one notice as an announcement is shown, with the heading of the "notice" row the list
 * handed on until the server's reply, which also marks the notice read, fills it in.
 */
public class NoticeDetailFragment extends AnnounceDetailFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The caller must put a NoticeThreadItem item under "notice"; without it, notice is null
        // and the next line throws.
        NoticeThreadItem.DataEntity.Item notice = (NoticeThreadItem.DataEntity.Item) getArguments().getSerializable("notice");
        ((TextView) view.findViewById(R.id.title)).setText(notice.getTitle());
        ((TextView) view.findViewById(R.id.date)).setText(notice.getCreateDate());
    }
}
