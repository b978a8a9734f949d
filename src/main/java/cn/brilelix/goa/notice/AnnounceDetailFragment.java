/*
 * Shows one announcement. onCreate reads the id, code, title and date from the fragment arguments
 * and posts one request. parseJson then fills the title, date and body views from the reply. The
 * request URL carries a timestamp and is kept in HOST_DATA, and only a reply whose URL matches it
 * is handled. The body is rendered from HTML, or replaced by a grey placeholder when it is empty.
 */
package cn.brilelix.goa.notice;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.BaseFragment;
import cn.brilelix.goa.model.AnnounceItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class AnnounceDetailFragment extends BaseFragment {
    AnnounceItem.DataEntity data;
    private String code = "";
    private String createDate = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when "id1" is present. Otherwise id1, id2 and title keep their
        // defaults, and code and createDate stay "". getArguments() must be non-null for this
        // check.
        if (getArguments().containsKey("id1")) {
            id1 = getArguments().getInt("id1");
            id2 = getArguments().getInt("id2");
            code = getArguments().getString("code");
            title = getArguments().getString("title");
            createDate = getArguments().getString("createDate");
        }
        // The request is posted from onCreate, before the view is inflated. parseJson looks views
        // up through getView() when the reply comes, and any exception there is caught and
        // printed.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        return inflater.inflate(R.layout.fragment_annouce_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressContainer();
    }

    private void loadData() {
        CloudOALog.d(", id = " + id1 + ", code  = " + code + ", receivedId = " + id2);
        if (isLoading)
            return;

        isLoading = true;
        showProgressContainer();

        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action", "get_notice_show");
        params.put("pageIndex", "0");
        params.put("id", id1);
        params.put("code", code);
        params.put("page_active", "notice_show");
        // Appending the current timestamp makes each request URL distinct. The same string is
        // passed twice to postRequest, and parseJson handles a reply only when its url equals
        // HOST_DATA.
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject obj, String url) {
        try {
            super.parseJson(statusCode, obj, url);

            if (HOST_DATA.equals(url)) {
                if (isRefreshing) {
                    clearData();
                }
                // The whole reply is turned back into a string and mapped onto AnnounceItem by
                // Gson. A null data section leaves every view unchanged.
                AnnounceItem item = gson.fromJson(obj.toString(), AnnounceItem.class);
                CloudOALog.d("data ->" + data);
                this.data = item.getData();
                if (data != null) {
                    CloudOALog.d("title ->" + data.getTitle());
                    CloudOALog.d("content ->" + data.getContent());
                    final String content = data.getContent();
                    ((TextView) getView().findViewById(R.id.title)).setText(data.getTitle());
                    ((TextView) getView().findViewById(R.id.date)).setText(createDate);
                    ((TextView) getView().findViewById(R.id.content)).setText(data.getCreatePersonName());
                    // Content that is null, empty or only whitespace shows the placeholder text
                    // "无正文" in grey. Any other content is parsed as HTML into the content view.
                    if (content != null && !content.trim().isEmpty()) {
                        ((TextView) getView().findViewById(R.id.content)).setText(Html.fromHtml(content));
                    } else {
                        ((TextView) getView().findViewById(R.id.content)).setText("无正文");
                        ((TextView) getView().findViewById(R.id.content)).setTextColor(getResources().getColor(R.color.md_grey_500));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs before a refresh reply is parsed. It resets isRefreshing so the next reply is not
     * treated as a refresh, and it drops the previous data.
     */
    void clearData() {
        isRefreshing = false;
        if (data != null) {
            data = null;
        }
    }
}
