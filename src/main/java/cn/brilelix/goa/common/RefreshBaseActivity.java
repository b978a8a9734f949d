/*
 * Adds pull-to-refresh on top of BaseActivity's request and progress handling.
 */
package cn.brilelix.goa.common;

import android.support.v4.widget.SwipeRefreshLayout;

import cn.brilelix.goa.R;

/**
 * A screen whose list is reloaded by pulling down R.id.swipe_refresh.
 */
public class RefreshBaseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    public int id1;
    public String title;
    private SwipeRefreshLayout swipeRefreshLayout;

    protected void initRefreshLayout() {
        // The layout must contain R.id.swipe_refresh; otherwise the next line throws a
        // NullPointerException.
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /** Does nothing before initRefreshLayout. */
    protected void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void onRefresh() {
        // Only sets the flag. Subclasses override this to do the actual reload and call super to
        // keep the flag set.
        isRefreshing = true;
    }
}
