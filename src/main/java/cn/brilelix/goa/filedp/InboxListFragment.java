/*
 * Drives a paged ListView of distributed files. init builds the footer and asks for the first
 * page, and loadData posts the request with the current nextPage. For replies whose url matches
 * the latest HOST_DATA, parseJson either builds the adapter around the first page or appends to
 * the shared list. nextPage wraps to 0 after the last page, and the footer is added or removed to
 * match. A refresh clears the list so the next reply starts over.
 */
package cn.brilelix.goa.filedp;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.model.FileDpInboxItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * Paged list of distributed files: id1 0 is the inbox, 1 the outbox. Pages are appended and the
 * footer loads the next one; a tapped file opens InboxDetailFragment_ in the host's container.
 */
@EFragment(R.layout.fragment_base_list)
public class InboxListFragment extends RefreshBaseListFragment {

    @FragmentArg
    int id1;
    @ViewById
    View nodata;

    InboxListAdapter mAdapter;
    /**
     * Shared with mAdapter; null until the first page arrives, and null again after clearData.
     */
    List<FileDpInboxItem.DataEntity.Item> list;

    @AfterViews
    void init() {
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener((v) -> loadData());
        initProgressContainer();
        loadData();
    }

    @Override
    public void onRefresh() {
        // pageInfo is not reset here; parseJson overwrites it from the next reply.
        isRefreshing = true;
        nextPage = 0;
        loadData();
    }

    void clearData() {
        isRefreshing = false;
        if (list != null) {
            list = null;
            // The footer is removed along with the list, because parseJson adds it again if the
            // new first page has more pages.
            getListView().removeFooterView(footer);
        }
    }

    public void loadData() {
        // A request already in flight makes this a no-op, so repeated footer taps don't send a
        // second request.
        if (isLoading)
            return;
        RequestParams params = new RequestParams();
        params.put("action", "get_filedp_list");
        params.put("typeId", id1);
        params.put("pageSize", "10");
        params.put("pageIndex", nextPage);

        // A fresh timestamp makes each request's url unique, and parseJson ignores any reply whose
        // url is not the latest HOST_DATA.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject obj, String url) {
        try {
            if (HOST_DATA.equals(url)) {
                if (isRefreshing) {
                    clearData();
                }
                // The refresh spinner and the progress view are both ended before parsing, so they
                // end even if the parsing below throws.
                setRefreshing(false);
                dismissProgressContainer();
                FileDpInboxItem item = gson.fromJson(obj.toString(), FileDpInboxItem.class);
                pageInfo.pageIndex = item.getData().getPageIndex();
                pageInfo.pageCount = item.getData().getPageCount();

                // Example: with pageCount 3, nextPage goes to 1, then 2, then back to 0 after page
                // 2; 0 means no further page.
                nextPage++;
                if (nextPage >= item.getData().getPageCount()) {
                    nextPage = 0;
                }

                if (list == null) {
                    list = item.getData().getData();
                    nodata.setVisibility(list != null && list.size() > 0 ? View.GONE : View.VISIBLE);
                    mAdapter = new InboxListAdapter(getActivity(), this, list);
                    // The footer is added only when another page follows, and before
                    // setListAdapter, which older ListView versions require.
                    if (nextPage > 0)
                        getListView().addFooterView(footer);
                    setListAdapter(mAdapter);
                } else {
                    list.addAll(item.getData().getData());
                    mAdapter.notifyDataSetChanged();
                    // After the last page nextPage is 0 again and the footer is removed, so no tap
                    // can reload page 0 into the list.
                    if (nextPage == 0)
                        getListView().removeFooterView(footer);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A received file is opened by recFileId (its sendId goes along for forwarding), a sent one
     * by sendId.
     */
    void showDetail(FileDpInboxItem.DataEntity.Item item) {
        CloudOALog.d("recFileId = %s, sendId = %s", item.getRecFileId(), item.getSendId());
        // id1 gets recFileId, id2 gets sendId and id3 gets the list type, so the detail can tell
        // an inbox file from an outbox one.
        Fragment fragment = InboxDetailFragment_.builder().id1(item.getRecFileId()).id2(item.getSendId()).id3(id1).build();
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).addToBackStack(null).commit();
    }
}
