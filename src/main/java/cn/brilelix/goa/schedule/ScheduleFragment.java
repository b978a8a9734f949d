/*
 * Lists the schedule. init() and each pull-to-refresh post the get_schedule action to Global.HOST,
 * and parseJson turns the reply into a two-line list of title and time. The request URL doubles as
 * a key: a reply is handled only when its URL matches the one the latest request stored in
 * HOST_DATA.
 */
package cn.brilelix.goa.schedule;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.model.ScheduleItem;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 日程安排: the signed-in user's schedule entries, title and time.
 */
@EFragment
public class ScheduleFragment extends RefreshBaseListFragment {
    @ViewById
    View nodata;

    @AfterViews
    void init() {
        initProgressContainer();
        loadData();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        loadData();
    }

    public void loadData() {
        // While isLoading is set, no second request is sent, so repeated refreshes do not stack
        // up.
        if (isLoading)
            return;

        RequestParams params = new RequestParams();
        params.put("action", "get_schedule");

        // Util.getTimestamp never repeats, so each request gets its own URL, and a reply to an
        // older request no longer matches HOST_DATA in parseJson.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject obj, String url) {
        try {
            super.parseJson(statusCode, obj, url);
            if (HOST_DATA.equals(url)) {
                // Refresh state is cleared before parsing, so the spinner stops even when the
                // reply fails to parse and the exception is caught below.
                isRefreshing = false;
                setRefreshing(false);

                // A failed reply carries no data and shows like an empty schedule.
                List<ScheduleItem.DataEntity> list = gson.fromJson("" + obj, ScheduleItem.class).getData();
                if (list == null) {
                    list = new ArrayList<>();
                }
                nodata.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                // simple_list_item_2 has two text views. ArrayAdapter alone writes only toString()
                // into text1, so the override fills text1 with the title and text2 with the time.
                setListAdapter(new ArrayAdapter<ScheduleItem.DataEntity>(getActivity(),
                        android.R.layout.simple_list_item_2, android.R.id.text1, list) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
                        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getTime());
                        return view;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
