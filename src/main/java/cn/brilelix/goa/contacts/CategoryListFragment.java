/*
 * Browses the organization tree one level at a time: each load posts the current parentId to the
 * tree-node endpoint and shows the returned people and organizations through CategoryListAdapter.
 * lastParentId acts as a stack of earlier levels; the adapter pushes onto it when an organization
 * is opened, and the pop button removes the top entry and reloads that level. isLoading and data
 * let onResume reuse the last result instead of requesting again.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.model.ContactCategoryItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CategoryListFragment extends RefreshBaseFragment {
    private CategoryListAdapter mAdapter;
    List<ContactCategoryItem.DataEntity> data;
    private RecyclerView rv;
    Button pop;
    /**
     * Stack of parent ids with the newest last. It is empty at the starting level, which hides the
     * pop button.
     */
    List<String> lastParentId = new ArrayList<>();
    String parentId;

    String OWNER_UNIT_API = "/treeNode/getNodes?scope=0&isContainsExternal=true";
    String HOST_DATA = Global.HOST_DESKTOP + OWNER_UNIT_API + "&etc=" + Util.getTimestamp();

    boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // An id1 of 0 starts at the root with an empty parentId; any other value starts at the
            // unit id held in Global.sPerson. Missing arguments or user data throw into the catch,
            // and loading still goes ahead with parentId left null.
            id1 = getArguments().getInt("id1");
            if (id1 == 0) {
                parentId = "";
            } else {
                parentId = Global.sPerson.getData().getUnitId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadData();
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        CloudOALog.d("");
        final View view = inflater.inflate(R.layout.fragment_contact_catogery_list, container, false);
        rv = view.findViewById(R.id.recyclerview);
        setupRecyclerView(rv);
        return view;
    }

    private void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        CloudOALog.d("");

        pop = view.findViewById(R.id.pop);
        pop.setOnClickListener(v -> {
            if (lastParentId.size() > 0) {
                // Restores the level saved before the last drill-down. With an empty stack the
                // click does nothing.
                parentId = lastParentId.remove(lastParentId.size() - 1);
                loadData();
            }
        });

        initRefreshLayout();
    }

    public void loadData() {
        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        if (id1 == 0) {
            params.put("action", "get_addressbook_common");
        } else {
            params.put("action", "get_addressbook_ownerUnit");
        }
        try {
            params.put("parentId", parentId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL is rebuilt on every load and stored in HOST_DATA. parseJson handles only a
        // response whose url equals the latest value.
        HOST_DATA = Global.HOST_DESKTOP + OWNER_UNIT_API + "&etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
        isLoading = true;
        showProgressBar(true);
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        CloudOALog.d("data = " + data);
        // Nothing is done while a request is pending, since its response will fill the list.
        // Otherwise the cached data is shown again or, when there is none, a new load starts.
        if (!isLoading) {
            if (data != null) {
                mAdapter = new CategoryListAdapter(data, this);
                rv.setAdapter(mAdapter);
                if (pop != null) {
                    if (lastParentId.size() > 0) {
                        pop.setVisibility(View.VISIBLE);
                    } else {
                        pop.setVisibility(View.GONE);
                    }
                }
            } else {
                onRefresh();
            }
        }
        super.onResume();
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String url) {
        try {
            if (HOST_DATA.equals(url)) {
                // Only a pending load clears isLoading and hides the progress bar, so the bar is
                // hidden at most once per request.
                if (isLoading) {
                    isLoading = false;
                    hideProgressBar();
                }

                if (pop != null) {
                    if (lastParentId.size() > 0) {
                        pop.setVisibility(View.VISIBLE);
                    } else {
                        pop.setVisibility(View.GONE);
                    }
                }
                setRefreshing(false);
                // Concatenation gives "null" for a missing json. If decoding or getData then
                // fails, the catch below swallows the error and the list keeps its previous
                // adapter.
                String jsonString = "" + json;
                ContactCategoryItem contactCategoryItem = gson.fromJson(jsonString, ContactCategoryItem.class);
                data = contactCategoryItem.getData();
                if (json != null) {
                    CloudOALog.d("checkLogin = " + json.optBoolean("checkLogin"));
                }
                if (data != null) {
                    mAdapter = new CategoryListAdapter(data, this);
                    rv.setAdapter(mAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
