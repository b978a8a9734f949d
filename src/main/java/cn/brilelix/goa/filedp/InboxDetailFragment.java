/*
 * Detail screen for one file entry, shown as a list: the header holds title, recipients, sender,
 * date and HTML body, and the rows are the attachments. id3 picks the mode. With 0 it loads by id1
 * with get_filedp_show and offers forward and reply; with any other value it loads by id2 with
 * get_send_filedp_show and offers forward only. Loads, forwards and replies post to Global.HOST
 * with a fresh timestamp query, and parseJson tells the responses apart by comparing the url with
 * the last one stored for each kind. Forward recipients come from static state shared with
 * SelectorPersonListFragment.
 */
package cn.brilelix.goa.filedp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.adpters.GeneralAttachesAdapter;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.contacts.SelectorFragment;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;
import cn.brilelix.goa.model.AttachesEntity;
import cn.brilelix.goa.model.FileDpInboxItemDetail;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.blankj.utilcode.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.OptionsItem;
import org.json.JSONObject;

@EFragment
public class InboxDetailFragment extends RefreshBaseListFragment {

    /**
     * Received-file id, sent by loads when id3 is 0 and by every reply.
     */
    @FragmentArg
    int id1;
    /**
     * Send id, sent by loads when id3 is non-zero and by every forward.
     */
    @FragmentArg
    int id2;
    /**
     * 0 selects the received-file load and the forward-and-reply menu; anything else selects the
     * send load and the forward-only menu.
     */
    @FragmentArg
    int id3;

    Menu actionMenu;
    private LinearLayout header;

    /**
     * Last parsed detail; cleared before a refresh's result is applied.
     */
    FileDpInboxItemDetail data;


    /**
     * Request URLs double as response tags: each is rebuilt with a new timestamp before its post,
     * and parseJson matches the callback url against them.
     */
    String HOST_NOTICE_FORWARD = Global.HOST + "?etc=" + Util.getTimestamp();
    String HOST_REPLY = Global.HOST + "?etc=" + Util.getTimestamp();
    @AfterViews
    void init(){
        isNeedRefreshAfterPause = false;
        setHasOptionsMenu(true);
        // The header is added here, before parseJson sets the adapter, which older ListView
        // versions require.
        header =  (LinearLayout)LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_recfile_detail_header,null);
        getListView().addHeaderView(header);
        initRefreshLayout();
        initProgressContainer();
        // The load starts at once; the header stays empty until the response arrives.
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not applied.
        return inflater.inflate(R.layout.fragment_base_list_nopadding,null);
    }


    @Override
    public void onRefresh() {
        // Marks the pending load as a refresh so parseJson clears the old data before applying the
        // new result.
        isRefreshing = true;
        loadData();
    }

    /**
     * Resets the refresh flag along with the data, so only the first response after onRefresh
     * clears.
     */
    private void clearData() {
        isRefreshing = false;
        if(data != null) {
            data = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(
            final Menu menu, final MenuInflater inflater) {
        if(id3 == 0){
            inflater.inflate(R.menu.menu_forward_reply, menu);
        }else{
            inflater.inflate(R.menu.menu_forward, menu);
        }
        actionMenu = menu;
    }


    private void postForward(){
        StringBuilder chooseUserSb = new StringBuilder("[");
        if(SelectorPersonListFragment.sChoosedUserMap!=null && !SelectorPersonListFragment.sChoosedUserMap.isEmpty()){
            int index = 0;
            for (String mKey : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                chooseUserSb.append(gson.toJson(SelectorPersonListFragment.sChoosedUserMap.get(mKey).toDocumentUser()));
                index ++;
                // index counts elements written so far, so no comma follows the last one.
                if(index<SelectorPersonListFragment.sChoosedUserMap.keySet().size()){
                    chooseUserSb.append(",");
                }
            }
        }
        chooseUserSb.append("]");

        RequestParams params = new RequestParams();
        params.put("pageSize", "10");
        params.put("action","forwardFile");
        params.put("sendId",id2);
        params.put("receivers",chooseUserSb.toString());

        // A new timestamp URL is stored before posting so parseJson can recognise this forward's
        // response.
        HOST_NOTICE_FORWARD = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_NOTICE_FORWARD, params,HOST_NOTICE_FORWARD);
        // Clearing the shared map empties the selection for the next dialog; it runs straight
        // after postRequest returns, not when the response arrives.
        SelectorPersonListFragment.sChoosedUserMap.clear();
    }

    @OptionsItem(R.id.action_forward)
    void showForwardDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null listener here is replaced below. The default click would always dismiss, while
        // the replacement keeps the dialog open when no one is chosen.
        builder.setPositiveButton("转发",null);
        builder.setNegativeButton("放弃",(dialogInterface, i) -> {});

        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_forward, null);
        builder.setView(layout);

        // Stores this dialog's text field in a static shared with SelectorPersonListFragment;
        // tapping it opens the selector.
        SelectorPersonListFragment.chooseUser = layout.findViewById(R.id.choosed);
        SelectorPersonListFragment.chooseUser.setOnClickListener((v) -> showSelectorFragment());

        if(SelectorPersonListFragment.chooseUser != null) {
            SelectorPersonListFragment.chooseUser.setText("");

            // Pre-fills names of any users still chosen, each followed by ", ".
            for (String mKey : SelectorPersonListFragment.sChoosedUserMap.keySet()) {
                SelectorPersonListFragment.chooseUser.append(SelectorPersonListFragment.sChoosedUserMap.get(mKey).getName() + ", ");
            }
        }

        AlertDialog dialog = builder.create();
        // The shared field lets go of this dialog's view once it is closed.
        dialog.setOnDismissListener((d) -> SelectorPersonListFragment.chooseUser = null);
        dialog.show();
        // getButton returns the button only once the dialog is shown, hence this order.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((v) -> {
            if (SelectorPersonListFragment.sChoosedUserMap != null && !SelectorPersonListFragment.sChoosedUserMap.isEmpty()) {
                postForward();
                dialog.dismiss();
            } else {
                ToastUtils.showShort("选人不能为空，请选择需要转发的人。");
            }
        });
    }

    private void postReply(String replyContent){
        RequestParams params = new RequestParams();
        params.put("action","recReply");
        // Replies always go to id1, whatever the mode.
        params.put("recFileId",id1);
        params.put("replyContent",replyContent);

        HOST_REPLY = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_REPLY, params,HOST_REPLY);
    }
    @OptionsItem(R.id.action_reply)
    void showReplyDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_reply, null);
        final EditText replyContent = layout.findViewById(R.id.reply);
        builder.setView(layout);

        builder.setPositiveButton("回复",(dialogInterface, i) -> {
            // Checks the text length: 401 characters are rejected, 400 accepted, and empty
            // rejected.
            if(replyContent.length()>400){
                ToastUtils.showLong("回复内容不能超过400字");
            }else if(replyContent.length()<=0){
                ToastUtils.showLong("回复内容不能为空");
            }else{
                postReply(replyContent.getText().toString());
            }
        });
        builder.setNegativeButton("放弃",(dialogInterface, i) -> {
            dialogInterface.dismiss();
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private void showSelectorFragment() {
        // Shown in the child fragment manager so the picker's lifetime follows this fragment.
        new SelectorFragment().show(getChildFragmentManager(), "selectors");
    }

    /**
     * The body is parsed as HTML only when non-empty; null or empty text is passed to setText
     * unchanged.
     */
    private void refreshHeader(FileDpInboxItemDetail fileDpInboxItemDetail){
        ((TextView)header.findViewById(R.id.title)).setText(fileDpInboxItemDetail.getFileTitle());
        ((TextView)header.findViewById(R.id.recPersonNames)).setText(fileDpInboxItemDetail.getRecPersonNames());
        ((TextView)header.findViewById(R.id.sendPersonName)).setText(fileDpInboxItemDetail.getCreatePersonName());
        ((TextView)header.findViewById(R.id.sendDate)).setText(fileDpInboxItemDetail.getSendDate());

        ((TextView)header.findViewById(R.id.detailInfo)).setText((fileDpInboxItemDetail.getDetailInfo()!=null && !fileDpInboxItemDetail.getDetailInfo().isEmpty())? Html.fromHtml(fileDpInboxItemDetail.getDetailInfo()):fileDpInboxItemDetail.getDetailInfo());
    }

    private void loadData() {
        CloudOALog.d("recFileId = " + id1);
        // isLoading blocks a second request while one is pending; parseJson clears it on any
        // response.
        if (!isLoading) {
            isLoading = true;
            showProgressContainer();//显示进度条
            RequestParams params = new RequestParams();
            if(id3 == 0) {
                params.put("action", "get_filedp_show");
                params.put("recFileId", String.valueOf(id1));
            }else{
                params.put("action", "get_send_filedp_show");
                params.put("sendId", String.valueOf(id2));
            }
            // Stored in the inherited HOST_DATA so parseJson can match the response to this load.
            HOST_DATA = Global.HOST + "?etc=" + Util.getTimestamp();
            CloudOALog.d("HOST_DATA = "+HOST_DATA);
            networkImpl.loadData(HOST_DATA,params, HOST_DATA);
        }
    }

    @Override
    public void parseJson(int status, JSONObject rootJson, String url) {
        JSONObject jsonObject;
        // Cleared first so a later load can start even if parsing throws.
        isLoading = false;
        try {
            setRefreshing(false);
            dismissProgressContainer();
            // Reply and forward URLs are checked before HOST_DATA. A url that matches none of them
            // only hides the spinner.
            if(HOST_REPLY.equals(url)) {
                CloudOALog.d("HOST_NOTICE_FORWARD ->" + rootJson);
                if(rootJson.getInt("status") == 1) {
                    ToastUtils.showShort("回复成功!");
                } else {
                    // A missing desc gives null, which falls back to the built-in failure text.
                    String message = rootJson.optString("desc", null);
                    ToastUtils.showShort(message==null ? "回复失败!" : message);
                }
            }else if(HOST_NOTICE_FORWARD.equals(url)){
                CloudOALog.d("HOST_NOTICE_FORWARD ->" + rootJson);
                if(rootJson.getInt("status") == 1) {
                    ToastUtils.showShort("转发成功!");
                } else {
                    String message = rootJson.optString("desc", null);
                    ToastUtils.showShort(message==null ? "转发失败!" : message);
                }
            }else if (url.equals(HOST_DATA)) {
                if (isRefreshing) {
                    clearData();
                }
                if(rootJson.getInt("status") == 1){
                    jsonObject = rootJson.getJSONObject("data");
                    // The detail is parsed from the JSON text of data. Its attachments become the
                    // list rows, and the header is filled from the same object.
                    data = gson.fromJson(""+jsonObject, FileDpInboxItemDetail.class);
                    setListAdapter(new GeneralAttachesAdapter<AttachesEntity>(getActivity(),this,data.getAttachs()));

                    CloudOALog.v("title = " + data.getFileTitle());
                    for (AttachesEntity attachesEntity: data.getAttachs()) {
                        CloudOALog.v("FileName:"+attachesEntity.getFileName());
                    }
                    refreshHeader(data);
                }else{
                    String message = rootJson.optString("desc", null);
                    ToastUtils.showShort(message==null ? "转发失败!" : message);
                }
            }
        } catch (Exception e) {
            // Any parse error or missing key is only printed; the spinner is already hidden and
            // isLoading reset.
            e.printStackTrace();
        }
    }
}
