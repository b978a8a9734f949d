/*
 * Shows one paged list of pending documents. init sets up the RecyclerView and a footer that asks
 * for more, then loadData posts a request for page nextPage. The reply reaches parseJson, which
 * parses it as received or sent items depending on id1 and advances nextPage. It then either
 * builds the adapter on the first page or appends to the list it already holds. onRefresh, and
 * onResume after a pause, restart paging so the next reply replaces the data instead of adding to
 * it.
 */
package cn.brilelix.goa.document;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.DividerItemDecoration;
import cn.brilelix.goa.common.network.RefreshBaseFragment;
import cn.brilelix.goa.model.DocumentReceivedTodoItem;
import cn.brilelix.goa.model.DocumentSendTodoItem;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;
import com.tumblr.bookends.Bookends;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 待办公文: id1 0 lists received documents to handle, any other value sent ones.
 */
@EFragment(R.layout.fragment_base_recycle_list)
public class CategoryListFragment extends RefreshBaseFragment {

	/**
	 * 0 selects received documents, and the value is also sent to the server as typeId.
	 */
	@FragmentArg
	int id1;

	/**
	 * Only the list that matches id1 is ever filled; both null means no page has been shown since
	 * start or the last clearData.
	 */
	List<DocumentReceivedTodoItem.DataEntity.Item> receivedData;
	List<DocumentSendTodoItem.DataEntity.Item> sendData;

	private CategoryListAdapter mAdapter;
	private Bookends<CategoryListAdapter> bmAdapter;

	@ViewById
	RecyclerView recyclerview;
	@ViewById
	View nodata;

	@AfterViews
	void init() {
		recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
		recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
		// The footer is inflated once per view; a tap on it asks for the next page, and while
		// isLoading is set loadData ignores the tap.
		footer = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.common_list_footer, null);
		footer.setOnClickListener(view -> loadData());

		initProgressContainer();
		loadData();
	}

	@Override
	public void onRefresh() {
		// isRefreshing makes the next parseJson clear the old pages first, and paging starts again
		// from page 0.
		isRefreshing = true;
		pageInfo.pageIndex = 0;
		pageInfo.pageCount = 1;
		nextPage = 0;
		loadData();
	}

	void clearData() {
		// With both lists and the adapters dropped, the next reply takes the first-page branch of
		// parseJson, which builds a new adapter.
		isRefreshing = false;
		if (receivedData != null) {
			receivedData.clear();
			receivedData = null;
		}
		if (sendData != null) {
			sendData.clear();
			sendData = null;
		}
		mAdapter = null;
		bmAdapter = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning after a pause reloads from page 0, so the list shows current items.
		if (isPaused) {
			onRefresh();
		}
		isPaused = false;
	}

	public void loadData() {
		if (isLoading) {
			return;
		}
		showProgressContainer();
		RequestParams params = new RequestParams();
		params.put("pageSize", "10");
		params.put("action", "get_document_todo");
		params.put("typeId", id1);
		// nextPage is 0 for the first page, and it returns to 0 after the last page.
		params.put("pageIndex", nextPage);
		// The timestamp makes each request URL unique; parseJson compares the reply's url with
		// HOST_DATA, so a reply to an earlier request is ignored.
		HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
		postRequest(HOST_DATA, params, HOST_DATA);
	}

	@Override
	public void parseJson(int statusCode, JSONObject response, String url) {
		try {
			super.parseJson(statusCode, response, url);
			// A reply that comes after the view is gone (the tab was left) has nothing to show.
			if (!HOST_DATA.equals(url) || nodata == null) {
				return;
			}
			if (isRefreshing) {
				clearData();
			}
			// Any failure while parsing or binding is caught and printed at the end, and the list
			// stays as it was.
			String result = "" + response;
			List<DocumentReceivedTodoItem.DataEntity.Item> rData = null;
			List<DocumentSendTodoItem.DataEntity.Item> sData = null;
			if (id1 == 0) {
				DocumentReceivedTodoItem dt = gson.fromJson(result, DocumentReceivedTodoItem.class);
				rData = dt.getData().getData();
				pageInfo.pageCount = dt.getData().getPageCount();
				pageInfo.pageIndex = dt.getData().getPageIndex();
			} else {
				DocumentSendTodoItem dt = gson.fromJson(result, DocumentSendTodoItem.class);
				sData = dt.getData().getData();
				pageInfo.pageCount = dt.getData().getPageCount();
				pageInfo.pageIndex = dt.getData().getPageIndex();
			}
			// Example: with pageCount 3, replies move nextPage from 0 to 1 to 2 and then back to
			// 0, so a tap after the last page starts over at page 0.
			if (++nextPage >= pageInfo.pageCount) {
				nextPage = 0;
			}

			// Both lists null means a first page: the adapter is built here. Otherwise the new
			// page is appended to the lists that were handed to CategoryListAdapter, and
			// notifyDataSetChanged redraws it.
			if (receivedData == null && sendData == null) {
				receivedData = rData;
				sendData = sData;
				// An empty first page shows the nodata view and hides the list.
				if ((receivedData == null || receivedData.isEmpty()) && (sendData == null || sendData.isEmpty())) {
					nodata.setVisibility(View.VISIBLE);
					recyclerview.setVisibility(View.GONE);
				} else {
					nodata.setVisibility(View.GONE);
					recyclerview.setVisibility(View.VISIBLE);
					mAdapter = new CategoryListAdapter(receivedData, sendData);
					bmAdapter = addHeaderFooter();
					recyclerview.setAdapter(bmAdapter);
				}
			} else {
				if (rData != null) {
					receivedData.addAll(rData);
				}
				if (sData != null) {
					sendData.addAll(sData);
				}
				// Example: pageIndex 2 with pageCount 3 is the last page, so the footer is hidden.
				if (pageInfo.pageIndex + 1 >= pageInfo.pageCount) {
					bmAdapter.setFooterVisibility(false);
				}
				bmAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	Bookends<CategoryListAdapter> addHeaderFooter() {
		bmAdapter = new Bookends<>(mAdapter);
		// The footer is added only when more pages follow; with pageIndex 0 and pageCount 1 the
		// list gets no footer.
		if (pageInfo.pageIndex + 1 < pageInfo.pageCount) {
			bmAdapter.addFooter(footer);
			bmAdapter.setFooterVisibility(true);
		}
		return bmAdapter;
	}
}
