/*
 * Loads one list of contact groups and shows it through CategoryListGroupAdapter; an id1 argument
 * of 2 picks unit groups, and any other value picks person groups. A load starts in onCreate, on
 * pull-to-refresh, and from onResume when nothing is cached. parseJson fills data only from the
 * response that matches the latest HOST_DATA.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.model.ContactCategoryGroupItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class CategoryListGroupFragment extends RefreshBaseFragment {
    private CategoryListGroupAdapter mAdapter;
    List<ContactCategoryGroupItem.DataEntity.ListEntity> data;
    private RecyclerView rv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments must be set before this fragment is created, because getInt is called on them
        // directly.
        id1 = arguments.getInt("id1");
        loadData();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_contact_catogery_list, container, false);
        rv = view.findViewById(R.id.recyclerview);
        setupRecyclerView(rv);
        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    public void loadData() {
        RequestParams params = new RequestParams();
        params.put("action", "get_addressbook_listgroup");
        CloudOALog.d("id = " + id1);
        if (id1 != 2) {
            params.put("type", "PERSON");
        } else {
            params.put("type", "UNIT");
        }

        // Each load rebuilds the URL with a new timestamp and stores it, so parseJson can match
        // the response against it.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
        isLoading = true;
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        CloudOALog.d("data = " + data);
        // Skips work while a request is pending. Otherwise it reuses the cached list, or starts a
        // load when there is none.
        if (!isLoading) {
            if (data != null) {
                mAdapter = new CategoryListGroupAdapter(data);
                rv.setAdapter(mAdapter);
            } else {
                onRefresh();
            }
        }
        super.onResume();
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String url) {
        try {
            super.parseJson(statusCode, json, url);
            if (HOST_DATA.equals(url)) {
                isLoading = false;
                setRefreshing(false);
                // A null json makes toString throw. The catch swallows the error, leaving
                // isLoading false and the previous list in place.
                ContactCategoryGroupItem contactCategoryItem = gson.fromJson(json.toString(), ContactCategoryGroupItem.class);
                // Only the nested list inside data is kept; a missing data object throws into the
                // catch.
                data = contactCategoryItem.getData().getList();
                if (data != null) {
                    mAdapter = new CategoryListGroupAdapter(data);
                    rv.setAdapter(mAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
