/*
 * Loads the notice categories with a single request and shows them through CategoryListAdapter.
 * When the reply has no list or cannot be parsed, it shows the nodata view instead.
 * AndroidAnnotations calls init once the views are bound, and init posts the first request. A
 * refresh posts the same request again, and each reply that carries a list replaces the adapter.
 */
package cn.brilelix.goa.notice;

import android.view.View;

import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.model.NoticeCategoryItem;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment
public class CategoryListFragment extends RefreshBaseListFragment {
    @ViewById
    View nodata;

    @AfterViews
    void init() {
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    public void loadData() {
        if (isLoading)
            return;

        isLoading = true;
        showProgressContainer();

        // Every parameter is fixed, so every load and every refresh send the same request.
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_notice");
        params.put("typeId", "0");
        params.put("pageIndex", "0");
        params.put("noticeId", 5821);

        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject obj, String url) {
        try {
            super.parseJson(statusCode, obj, url);
            if (HOST_DATA.equals(url)) {
                dismissProgressContainer();
                setRefreshing(false);

                NoticeCategoryItem item = gson.fromJson("" + obj, NoticeCategoryItem.class);
                List<NoticeCategoryItem.DataEntity.ListEntity> list = item.getData().getList();

                // A missing list shows nodata and keeps the earlier adapter. A list that is
                // present but empty still hides nodata and sets an adapter with no rows.
                if (list != null) {
                    nodata.setVisibility(View.GONE);
                    setListAdapter(new CategoryListAdapter(getActivity(), list));
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure, such as a reply without a data section, falls back to the nodata
            // view.
            nodata.setVisibility(View.VISIBLE);
        }
    }
}
