/*
 * Pages through the announcements of one category. Each loadData call posts a request for page
 * nextPage. parseJson either builds the adapter from the first reply or appends later pages to the
 * same list. A footer row is shown while more pages remain and loads the next page when tapped,
 * and onRefresh restarts at page 0. Row taps arrive through onItemSelected, which opens
 * NoticeDetailActivity. isLoading, nextPage, list and HOST_DATA are shared by these steps, and
 * isLoading allows one request at a time.
 */
package cn.brilelix.goa.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.model.AnnounceThreadItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class AnnounceListFragment extends RefreshBaseListFragment implements AnnounceListCallback {
    AnnounceListAdapter mAdapter;
    List<AnnounceThreadItem.DataEntity.Item> list;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // id1 and code come from the arguments in onAttach, before onCreate posts the first
        // request, so that request already carries them.
        if (getArguments() != null) {
            id1 = getArguments().getInt("id1");
            code = getArguments().getString("code");
        }
        CloudOALog.d("id = " + id1 + ", code = " + code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The footer is inflated once and kept. parseJson and clearData add it to the list view or
        // remove it, depending on whether more pages remain.
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        // Tapping the footer asks for the page in nextPage. The isLoading check in loadData
        // ignores taps while a request is open.
        footer.setOnClickListener((v) -> loadData());
        loadData();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // A refresh starts again at page 0, even while a next page is on its way: loadData's new
        // HOST_DATA drops that page's reply. The old rows are cleared only when the reply arrives,
        // so they stay visible while loading.
        nextPage = 0;
        // isLoading is cleared so that the loadData call below is not blocked by a request still
        // in flight.
        isLoading = false;
        loadData();
    }

    void clearData() {
        isRefreshing = false;
        if (list != null) {
            // This is the same list the adapter holds, so it is emptied before being dropped.
            // Setting it to null makes parseJson build a fresh adapter from the refresh reply.
            list.clear();
            list = null;
            getListView().removeFooterView(footer);
        }
    }

    public void loadData() {
        if (isLoading)
            return;
        isLoading = true;
        showProgressContainer();

        RequestParams params = new RequestParams();
        params.put("action", "get_notice_list");
        params.put("pageSize", "10");
        // Zero-based page number, advanced by parseJson after each reply.
        params.put("pageIndex", nextPage);
        params.put("typeId", "0");
        params.put("code", code);

        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject obj, String url) {
        try {
            // Only the reply to the latest request is handled.
            if (HOST_DATA.equals(url)) {
                if (isRefreshing) {
                    clearData();
                }
                // isLoading is cleared before parsing, so a parse failure caught below still lets
                // the footer or a refresh start a new request.
                isLoading = false;
                setRefreshing(false);
                dismissProgressContainer();
                AnnounceThreadItem item = gson.fromJson(obj.toString(), AnnounceThreadItem.class);
                CloudOALog.v(item.getData().getPageIndex() + "/" + item.getData().getPageCount());
                pageInfo.pageIndex = item.getData().getPageIndex();
                pageInfo.pageCount = item.getData().getPageCount();

                CloudOALog.d("checkLogin = " + obj.optBoolean("checkLogin"));

                // Advances to the next zero-based page and wraps to 0 after the last one. With
                // pageCount 3, successive replies move nextPage from 0 to 1, from 1 to 2, then
                // from 2 to 3, which wraps to 0. With pageCount 1 the first reply already wraps. A
                // nextPage of 0 therefore means no page remains.
                nextPage++;
                if (nextPage >= item.getData().getPageCount()) {
                    nextPage = 0;
                }

                CloudOALog.v("nextPage = " + nextPage + ", list = " + list);
                if (list == null) {
                    list = item.getData().getData();
                    if (list != null && list.size() > 0) {
                        getView().findViewById(R.id.nodata).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    }

                    mAdapter = new AnnounceListAdapter(getActivity(), this, list);
                    getListView().setAdapter(mAdapter);
                    // The footer is added only when the first page leaves more to load. On later
                    // pages it is removed once nextPage wraps to 0.
                    if (nextPage > 0)
                        getListView().addFooterView(footer);
                } else {
                    // Appends to the list the adapter already holds, so notifyDataSetChanged shows
                    // the new rows without a new adapter.
                    list.addAll(item.getData().getData());
                    mAdapter.notifyDataSetChanged();
                    if (nextPage == 0)
                        getListView().removeFooterView(footer);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemSelected(String title, int id, String createDate) {
        FragmentActivity activity = getActivity();
        Intent intent = new Intent(activity, NoticeDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id1", id);
        intent.putExtra("createDate", createDate);
        // code is this fragment's category code, not the item's. NoticeDetailActivity tests it to
        // choose between its two detail fragments.
        intent.putExtra("code", code);
        getActivity().startActivity(intent);
    }
}
