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
import cn.brilelix.goa.model.NoticeThreadItem;
import cn.brilelix.goa.utils.Util;

import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

/**
 * Shows one notice: the heading from the "notice" row the list handed on, the content from the
 * server, which also marks the notice read.
 */
public class NoticeDetailFragment extends BaseFragment {
    private NoticeThreadItem.DataEntity.Item notice;
    private String code = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id1 = getArguments().getInt("id1");
        code = getArguments().getString("code");
        notice = (NoticeThreadItem.DataEntity.Item) getArguments().getSerializable("notice");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle args) {
        return inflater.inflate(R.layout.fragment_notice_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressContainer();
        ((TextView) view.findViewById(R.id.title)).setText(notice.getTitle());
        ((TextView) view.findViewById(R.id.sender)).setText(notice.getCreatePersonName());
        ((TextView) view.findViewById(R.id.date)).setText(notice.getCreateDate());
        loadData();
    }

    private void loadData() {
        showProgressContainer();
        RequestParams params = new RequestParams();
        params.put("action", "get_notice_show");
        params.put("id", id1);
        params.put("code", code);
        HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject obj, String url) {
        try {
            super.parseJson(statusCode, obj, url);
            if (HOST_DATA.equals(url)) {
                NoticeThreadItem.DataEntity.Item item = gson.fromJson(obj.getJSONObject("data").toString(), NoticeThreadItem.DataEntity.Item.class);
                ((TextView) getView().findViewById(R.id.content)).setText(Html.fromHtml(item.getContent()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
