/*
 * Lists the contacts of one address-book group page by page in a pull-to-refresh ListView.
 * loadData posts the group id, page size 10 and nextPage to a URL with a fresh timestamp, and
 * keeps that URL in HOST_DATA. parseJson ignores replies to any other URL, clears on a pending
 * refresh, and advances nextPage. The first page creates the adapter; later pages append to the
 * shared list. A footer row loads the next page when tapped and is added or removed as pages
 * remain or run out.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.RefreshBaseActivity;
import cn.brilelix.goa.model.PersonGroupItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class PersonListGroupActivity extends RefreshBaseActivity {
    String HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
    boolean isLoading = false;
    /**
     * Null until the first accepted reply; clearData sets it back to null so that the next reply
     * builds a new adapter.
     */
    List<PersonGroupItem.DataEntity.Item> datas;
    LinearLayout footer;
    PersonListGroupAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_person_list);
        id1 = getIntent().getIntExtra("id1", 0);
        title = getIntent().getStringExtra("title");
        setTitle(title);
        CloudOALog.d(" title =" + title + ", id = " + id1);
        initRefreshLayout();
        // Inflated with no parent and added to the list only while more pages remain.
        footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(v -> {
            CloudOALog.v("v -> " + String.valueOf(v));
            loadData();
        });
        loadData();
    }

    public void loadData() {
        CloudOALog.d("id = " + id1 + ", isLoading = " + isLoading);
        // A load already in flight causes footer taps to be ignored; a refresh clears the flag
        // first. The flag is reset inside parseJson.
        if (isLoading) {
            return;
        }
        isLoading = true;
        showProgressContainer();
        // A new timestamp gives each request its own URL, which is how parseJson tells the latest
        // reply from older ones.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        final RequestParams params = new RequestParams();
        params.put("pageSize", 10);
        params.put("pageIndex", nextPage);
        params.put("action", "get_addressbook_contactList");
        params.put("groupId", id1);
        postRequest(HOST_DATA, params, HOST_DATA);
        isLoading = true;
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String url) {
        try {
            // Only the reply to the latest request counts: a page asked for before a refresh is dropped.
            if (!HOST_DATA.equals(url)) return;
            super.parseJson(statusCode, json, url);
            // Clearing happens only after the URL check, so an old reply can't empty a refreshed
            // list.
            if (isRefreshing) {
                clearData();
            }
            isLoading = false;
            setRefreshing(false);
            dismissProgressContainer();
            PersonGroupItem data = gson.fromJson("" + json, PersonGroupItem.class);
            CloudOALog.d("data ->" + data.getData());
            CloudOALog.v(data.getData().getPageIndex() + "/" + data.getData().getPageCount());
            // With a page count of 3, the replies move nextPage to 1, then 2, then 3, which wraps
            // to 0. The footer is added after the first reply and removed after the third.
            nextPage++;
            if (nextPage >= data.getData().getPageCount()) {
                //no more data
                nextPage = 0;
            }
            CloudOALog.v("nextPage = " + nextPage);
            // Null here means this is the first page since the screen opened or since a refresh.
            if (datas == null) {
                datas = data.getData().getData();
                // nextPage above 0 means more pages remain. The footer is added before setAdapter,
                // which is the order older ListView versions require. A single-page reply wraps to
                // 0 and gets no footer.
                if (nextPage > 0) {
                    final ListView listView = findViewById(android.R.id.list);
                    listView.addFooterView(footer);
                }
                for (PersonGroupItem.DataEntity.Item d: datas) {
                    CloudOALog.d("name = " + d.getName());
                }
                mAdapter = new PersonListGroupAdapter(this, datas);
                final ListView listView = findViewById(android.R.id.list);
                listView.setAdapter(mAdapter);
            } else {
                // nextPage back at 0 means the last page has just arrived.
                if (nextPage == 0) {
                    final ListView listView = findViewById(android.R.id.list);
                    listView.removeFooterView(footer);
                }
                // mAdapter holds this list by reference, so appending and notifying is enough.
                datas.addAll(data.getData().getData());
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // clearData may have emptied the shown list.
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        isRefreshing = true;
        // A refresh always starts again from page 0, even while a next page is on its way.
        nextPage = 0;
        // Cleared so that the guard in loadData lets the refresh request through.
        isLoading = false;
        loadData();
    }

    /**
     * Clears the list in place, which also empties the adapter's view of it, then drops the
     * reference. The footer comes off because the next first page decides it again. isRefreshing
     * is reset even when there was nothing to clear.
     */
    void clearData() {
        isRefreshing = false;
        if (datas != null) {
            datas.clear();
            datas = null;
            final ListView listView = findViewById(android.R.id.list);
            listView.removeFooterView(footer);
        }
    }
}
