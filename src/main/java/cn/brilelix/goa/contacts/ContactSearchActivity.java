/*
 * Searches contacts by a keyword and shows the results page by page in a RecyclerView. Submitting
 * a query resets paging and marks a refresh. loadData then posts the keyword, a page size of 15
 * and the page index. parseJson clears the list when a refresh is pending, appends the page to the
 * list shared with the adapter, and advances nextPage. A Bookends footer under the list loads the
 * next page when tapped, and it is shown only while the reply's page index is short of its page
 * count.
 */
package cn.brilelix.goa.contacts;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.BaseActivity;
import cn.brilelix.goa.model.SearchContacts;
import cn.brilelix.goa.utils.CloudOALog;

import com.loopj.android.http.RequestParams;
import com.tumblr.bookends.Bookends;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ContactSearchActivity extends BaseActivity {
    /**
     * mAdapter holds this same list, so parseJson changes it in place and then only has to notify
     * bmAdapter.
     */
    List<SearchContacts.DataBeanX.DataBean>datas = new ArrayList<>();
    RecyclerView listView;
    ContactsSearchListAdapter mAdapter;
    /**
     * Wraps mAdapter with the load-more footer; parseJson notifies this wrapper rather than
     * mAdapter.
     */
    private Bookends<ContactsSearchListAdapter> bmAdapter;
    public LinearLayout footer;
    String API = "/getListPages";
    /**
     * Set after a request is posted and cleared when its reply reaches parseJson.
     */
    boolean isLoading = false;
    /**
     * Every page request sends the last submitted query, so later pages belong to the same search.
     */
    String keyWord;
    View nodata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts_search);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SearchView sv = findViewById( R.id.search_view);
        sv.setSubmitButtonEnabled(true);
        sv.setIconifiedByDefault(false);
        sv.setIconified(false);
        sv.requestFocus();

        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                keyWord = query;
                // A new query starts again at page 0 and makes parseJson drop the old results
                // before it adds the first page.
                nextPage = 0;
                isRefreshing = true;
                loadData();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Returning false leaves typing to SearchView's default handling; a search runs
                // only on submit.
                return false;
            }
        });
        nodata = findViewById(R.id.nodata);
        // Inflated with no parent; it joins the list only through addHeaderFooter.
        footer = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.common_list_footer, null);
        footer.setOnClickListener(v -> {
            loadMore();
        });
        listView = findViewById(R.id.list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerItemDecoration(this, LinearLayout.VERTICAL));

        // mAdapter must exist before addHeaderFooter, which wraps it.
        mAdapter = new ContactsSearchListAdapter(datas);
        bmAdapter = addHeaderFooter();
        listView.setAdapter(bmAdapter);
    }
    public void loadData() {
        // HOST_DATA, nextPage, isRefreshing and pageInfo are inherited from BaseActivity.
        HOST_DATA = Global.HOST + API;
        final RequestParams params = new RequestParams();
        params.put("keyWord", keyWord);
        params.put("pageSize", 15);
        params.put("pageIndex", nextPage);
        postRequest(HOST_DATA, params, HOST_DATA);
        isLoading = true;
    }
    void loadMore() {
        // A page already asked for is not asked for again.
        if (isLoading) return;
        loadData();
    }
    @Override
    public void parseJson(int statusCode, JSONObject json, String url) {
        try {
            dismissProgressContainer();
            isLoading = false;
            if(isRefreshing) {
                datas.clear();
                isRefreshing = false;
            }
            SearchContacts data = gson.fromJson("" + json, SearchContacts.class);
            CloudOALog.v(data.getData().getPageIndex()+"/"+data.getData().getPageCount());
            pageInfo.pageCount = data.getData().getPageCount();
            pageInfo.pageIndex = data.getData().getPageIndex();
            // With a page count of 3, nextPage goes 1, 2, 3; at 3 it wraps to 0 and sets
            // isRefreshing, so a further load would start over and clear the list.
            nextPage++;
            if(nextPage >= pageInfo.pageCount) {
                nextPage = 0;
                isRefreshing = true;
            }
            CloudOALog.v("nextPage = "+nextPage);
            datas.addAll( data.getData().getData());
            if (datas.size() <= 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            bmAdapter.notifyDataSetChanged();
            // The footer follows the server's pageIndex: index 1 of 3 gives 2 < 3, so it is shown;
            // index 2 gives 3, so it is hidden.
            if ((pageInfo.pageIndex + 1) >= pageInfo.pageCount) {
                bmAdapter.setFooterVisibility(false);
            } else {
                bmAdapter.setFooterVisibility(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // A reply that can't be read may follow a cleared list: show what is left.
            nodata.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
            bmAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Stores the wrapper in bmAdapter and returns it. The footer starts hidden until a reply
     * reports more pages.
     */
    Bookends<ContactsSearchListAdapter> addHeaderFooter(){
        bmAdapter = new Bookends<ContactsSearchListAdapter>(mAdapter);
        bmAdapter.addFooter(footer);
        bmAdapter.setFooterVisibility(false);
        return bmAdapter;
    }
}
