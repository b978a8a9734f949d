/*
 * Adds pull-to-refresh to BaseFragment and stops the spinner whenever a reply arrives.
 */
package cn.brilelix.goa.common.network;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import cn.brilelix.goa.R;
import cn.brilelix.goa.utils.CloudOALog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A fragment whose content is reloaded by pulling down R.id.swipe_refresh.
 */
public class RefreshBaseFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	private SwipeRefreshLayout swipeRefreshLayout;

	/** A layout with R.id.swipe_refresh refreshes by pulling it down, whether or not the subclass inits it. */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (view.findViewById(R.id.swipe_refresh) != null) {
			initRefreshLayout();
		}
	}

	protected void initRefreshLayout() {
		// getView() returns the view just passed to onViewCreated, so this works when called from
		// there. If it is called before the view exists, it throws.
		swipeRefreshLayout = getView().findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	/** Does nothing before initRefreshLayout. */
	protected void setRefreshing(boolean refreshing) {
		if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(refreshing);
	}

	@Override
	public void onRefresh() {
		// Only sets the flag. Subclasses override this to start the reload and call super.
		isRefreshing = true;
	}

	@Override
	public void parseJson(int status, JSONObject json, String tag) {
		// The spinner stops before the base handling runs, so it stops even if that handling
		// throws. The JSONException is logged rather than passed on, which is why this override
		// declares no throws.
		setRefreshing(false);
		try {
			super.parseJson(status, json, tag);
		} catch (JSONException e) {
			CloudOALog.e(e.toString());
		}
	}
}
