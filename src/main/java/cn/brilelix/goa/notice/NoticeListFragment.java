/*
 * Shows a paged list of notices fetched by POST, ten per page, with a footer view that loads the
 * next page when tapped. loadData sends the current nextPage and the code argument read in
 * onAttach. parseJson handles only the response whose URL equals the latest HOST_DATA: it advances
 * nextPage and then either builds the list and adapter or appends to them. onRefresh resets to
 * page 0 and sets isRefreshing, so the next response first discards the old list. The isLoading
 * flag is set in loadData and cleared in parseJson, which keeps a single request in flight.
 */
package cn.brilelix.goa.notice;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.model.NoticeThreadItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

/**
 * 系统通知
 */
public class NoticeListFragment extends RefreshBaseListFragment {
    List<NoticeThreadItem.DataEntity.Item> list;
    NoticeListAdapter mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Arguments are optional; without them id1 and code keep their prior values, and code is
        // sent with every request.
        if (getArguments() != null) {
            id1 = getArguments().getInt("id1");
            code = getArguments().getString("code");
        }
        CloudOALog.d("id = " + id1 + ", code = " + code);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.common_list_footer, null);
        // Tapping the footer requests the page in nextPage; the isLoading guard ignores taps while
        // a request is pending.
        footer.setOnClickListener(view -> {
            loadData();
        });

        loadData();
    }

    public void onRefresh() {
        isRefreshing = true;
        // Page 0 is requested again, and the isRefreshing flag makes parseJson call clearData
        // before using the reply.
        nextPage = 0;
        loadData();
    }

    void clearData() {
        isRefreshing = false;
        // Setting list to null sends parseJson down the build branch, which makes a new adapter
        // and re-adds the footer only if more pages remain.
        if (list != null) {
            list.clear();
            list = null;
            getListView().removeFooterView(footer);
        }
    }

    public void loadData() {
        // Stays set until a matching response reaches parseJson, so a request whose reply never
        // arrives blocks further loads.
        if (isLoading) {
            return;
        }
        isLoading = true;

        showProgressContainer();

        RequestParams params = new RequestParams();
        params.put("action", "get_notice_list");
        params.put("pageSize", "10");
        params.put("pageIndex", nextPage);
        params.put("typeId", "0");
        params.put("code", code);

        // The timestamp makes each request URL unique, so a reply is matched only when its URL
        // equals the most recent HOST_DATA.
        HOST_DATA = cn.brilelix.goa.Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String url) {
        try {
            String jsonStr = "" + json;

            if (HOST_DATA.equals(url)) {
                if (isRefreshing) clearData();

                isLoading = false;
                setRefreshing(false);

                dismissProgressContainer();

                NoticeThreadItem threadItem = gson.fromJson(jsonStr, NoticeThreadItem.class);

                CloudOALog.v(threadItem.getData().getPageIndex() + "/" + threadItem.getData().getPageCount());
                pageInfo.pageIndex = threadItem.getData().getPageIndex();
                pageInfo.pageCount = threadItem.getData().getPageCount();

                if (json != null) {
                    CloudOALog.v("checkLogin = " + json.optBoolean("checkLogin"));
                }
                // nextPage wraps to 0 once every page is read, and 0 means no more pages; with
                // pageCount 3, replies move it to 1, then 2, then 3, which resets to 0.
                nextPage++;
                if (nextPage >= threadItem.getData().getPageCount()) {
                    nextPage = 0;
                }

                CloudOALog.v("nextPage = " + nextPage + ", list = " + list);
                if (list == null) {
                    list = threadItem.getData().getData();
                    if (list != null && list.size() > 0) {
                        getView().findViewById(R.id.nodata).setVisibility(View.GONE);
                    } else {
                        getView().findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    }
                    // The footer is added only when a further page exists, so a single-page result
                    // shows no footer.
                    if (nextPage > 0) {
                        getListView().addFooterView(footer);
                    }
                    mAdapter = new NoticeListAdapter(getActivity(), list);
                    getListView().setAdapter(mAdapter);
                } else {
                    // The last page has arrived, so the footer is removed before its items are
                    // appended.
                    if (nextPage == 0) {
                        getListView().removeFooterView(footer);
                    }
                    list.addAll(threadItem.getData().getData());
                    mAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
