/*
 * Personal tab that shows the signed-in person's name, mobile and organisation from
 * Global.sPerson, plus four document counts fetched from the server. init fills the profile text
 * and calls loadData, and pull-to-refresh calls loadData again. parseJson writes the counts when
 * status is 1 and otherwise toasts desc. The click handlers open the profile editor or the about
 * module, ask MainActivity to switch organisation or log out, open a share chooser, or clear the
 * caches and databases.
 */
package cn.brilelix.goa.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.MainActivity;
import cn.brilelix.goa.ModuleActivity_;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.network.RefreshBaseFragment;

import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EFragment(R.layout.fragment_bottom_bar_personal)
public class BottomBarPersonalFragment extends RefreshBaseFragment {
    @ViewById
    RecyclerView contacts_list;

    @ViewById
    TextView todo_received_doc, received_doc, todo_sent_doc, sent_doc,members_user_name,mobile,unit;

    @Click(R.id.member_settings)
    void toPersonalInfoEdit() {
        startActivity(new Intent(getContext(), PersonalInfoEditActivity_.class));
    }

    /**
     * Casts the host activity, so this fragment must be hosted by MainActivity.
     */
    @Click(R.id.switch_org)
    void switchOrg() {
        ((MainActivity) getActivity()).refreshOrgs();
    }

    @Click(R.id.personal_logout_btn)
    void logout() {
        ((MainActivity) getActivity()).showLogoutDialog();
    }

    @Click(R.id.member_share)
    void toShare() {
        Intent share_intent = new Intent();
        share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
        share_intent.setType("text/plain");//设置分享内容的类型
        share_intent.putExtra(Intent.EXTRA_SUBJECT, "分享");//添加分享内容标题
        share_intent.putExtra(Intent.EXTRA_TEXT, "推荐您使用移动办公:https://download.example/app" );//添加分享内容
        //创建分享的Dialog
        share_intent = Intent.createChooser(share_intent, "分享");
        startActivity(share_intent);
    }

    @Click(R.id.members_about)
    void toAboutPage(){
        Intent intent = new Intent(getContext(), ModuleActivity_.class);
        intent.putExtra("module", getString(R.string.about));
        getActivity().startActivity(intent);
    }

    @Click(R.id.members_clear)
    void clearCache(){
        // Removes the internal cache, the internal databases and the external cache, then confirms
        // with a toast.
        CleanUtils.cleanInternalCache();
        CleanUtils.cleanInternalDbs();
        CleanUtils.cleanExternalCache();
        ToastUtils.showShort("清理完毕");
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @AfterViews
    void init() {
        // Profile text comes from the in-memory Global.sPerson, which must be set before this view
        // is shown.
        members_user_name.setText(Global.sPerson.getData().getPersonName());
        mobile.setText(Global.sPerson.getData().getMobile());
        unit.setText(Global.sPerson.getData().getOrganName());
        loadData();
    }

    void loadData() {
        RequestParams params = new RequestParams();
        // The action is carried in the query string, so the request body is empty.
        HOST_DATA = Global.HOST_DESKTOP + "/mobile/?action=get_document_statuc_count";

        postRequest(HOST_DATA, params, HOST_DATA);
    }

    @Override
    public void parseJson(int statusCode, JSONObject json, String url) {
        try {
            super.parseJson(statusCode, json, url);

            JSONObject data = json.optJSONObject("data");

            int status = json.optInt("status", 0);
            // The fallback message is used when the reply has no desc.
            String desc = json.optString("desc", "获取公文统计数字失败");

            if (status == 1) {
                // Each count falls back to "0" when its key is missing from data.
                todo_received_doc.setText(data.optString("recDocNum", "0"));
                received_doc.setText(data.optString("recDocHandleNum", "0"));
                todo_sent_doc.setText(data.optString("sendDocNum", "0"));
                sent_doc.setText(data.optString("sendDocHandleNum", "0"));
            } else {
                ToastUtils.showShort(desc);
            }
        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }
    }
}
