/*
 * Shows the entries under one address-book node in a pull-to-refresh ListView. onCreate reads the
 * node id and title from the launching intent and loads at once. loadData posts the action, the
 * parent id and a page size to the tree-node URL. Each reply replaces the whole list with a new
 * PersonListAdapter, and a pull-to-refresh simply loads again.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.widget.ListView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.RefreshBaseActivity;
import cn.brilelix.goa.model.PersonItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class PersonListActivity extends RefreshBaseActivity {
    String HOST = Global.HOST_DESKTOP + "treeNode/getNodes?scope=0&isContainsExternal=false&IsAjax=1";
    /**
     * The timestamp is taken once per activity instance, so every request from this screen,
     * refreshes included, reuses the same URL.
     */
    String HOST_DATA = HOST + "&etc=" + Util.getTimestamp();
    boolean isLoading = false;
    List<PersonItem.DataEntity> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_person_list);
        // id1 falls back to 0 when the intent carries no "id1"; it is sent as parentId.
        id1 = getIntent().getIntExtra("id1", 0);
        title = getIntent().getStringExtra("title");
        setTitle(title);
        CloudOALog.d(" title =" + title + ", id = " + id1);
        initRefreshLayout();
        loadData();
    }

    public void loadData() {
        final RequestParams params = new RequestParams();
        // No pageIndex is sent, so only one page is asked for.
        params.put("pageSize", "10");
        params.put("action", "get_addressbook_ownerUnit");
        params.put("parentId", id1);
        postRequest(HOST_DATA, params, HOST_DATA);
        isLoading = true;
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String url) {
        try {
            // The refresh spinner stops before parsing, so it stops even if the reply can't be
            // read.
            setRefreshing(false);
            PersonItem data = gson.fromJson("" + json, PersonItem.class);
            datas = data.getData();
            final ListView listView = findViewById(android.R.id.list);
            // A new adapter per reply means the list shows only the latest reply, never an
            // accumulation.
            listView.setAdapter(new PersonListAdapter(this, datas));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        loadData();
    }
}
