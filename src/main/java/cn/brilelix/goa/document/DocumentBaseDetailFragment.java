/*
 * Shows one received document's detail form as a list and lets the user act on it: sign in, send
 * back, view process or cross-unit history, view attachments, and open or download the body text.
 * Every request goes through postRequest with a tag, and parseJson dispatches on that tag. The
 * first detail reply fills `data`, and its hidden list supplies the ids that later requests send.
 * After the detail arrives, handwritten revision images for the fields in fieldNames are loaded
 * and drawn into the adapter's rows. New handwriting from the phone grid dialog or the tablet
 * dialog is queued in `fields`, and saveDocument uploads it before running filterSteps.
 */
package cn.brilelix.goa.document;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.common.adpters.GeneralAttachesAdapter;
import cn.brilelix.goa.common.network.RefreshBaseListFragment;
import cn.brilelix.goa.model.DocumentAttachItem;
import cn.brilelix.goa.model.DocumentDealHistory;
import cn.brilelix.goa.model.DocumentHistory;
import cn.brilelix.goa.model.DocumentInquiryReceivedDetailItem;
import cn.brilelix.goa.utils.CloudOALog;
import cn.brilelix.goa.utils.Util;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.kinggrid.apprevision.OnFinishSVGListener;
import com.kinggrid.apprevision.SVGRevisionGridDialog;
import com.kinggrid.apprevision.SVGRevisionNormalDialog;
import com.kinggrid.apprevision.StampMode;
import com.kinggrid.iappoffice.IAppOfficeUtil;
import com.kinggrid.iapprevision.OverlapBitmapTask;
import com.kinggrid.iapprevision.SavingRevisionEntity;
import com.kinggrid.iapprevision.iAppRevisionFont;
import com.kinggrid.iapprevision.iAppRevisionUtil;
import com.kinggrid.iapprevision_iwebrevision.FieldEntity;
import com.kinggrid.iapprevision_iwebrevision.iAppRevision;
import com.kinggrid.iapprevision_iwebrevision.iAppRevisionSVGCommon;
import com.kinggrid.iapprevision_iwebrevision.iAppRevisionServer;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * The view, argument and click annotations bind the fields and handlers below, so init runs only
 * after the views are in place.
 */
@EFragment
public class DocumentBaseDetailFragment extends RefreshBaseListFragment {

    @ViewById
    Button back;
    @ViewById
    Button sign;
    @ViewById
    LinearLayout doc_bottom_btns;

    /**
     * Sent as recordId by loadData and only logged otherwise.
     */
    @FragmentArg
    int id1;
    /**
     * Sent as typeId, and a value of 0 makes the history action show the cross-unit log instead of
     * the process log.
     */
    @FragmentArg
    int id2;
    /**
     * Only logged, as taskId, in loadData.
     */
    @FragmentArg
    int id3;

    @FragmentArg
    String title; 
    /**
     * Rebuilt on each detail reply; both updateElement overloads walk its view holders, so they
     * need a detail reply to have arrived first.
     */
    public  DocumentDealDetailAdapter documentDetailAdapter;

    /**
     * Null until the first detail reply parses, and every hidden-list getter returns "" while it
     * is null.
     */
    DocumentInquiryReceivedDetailItem.DataEntity data;


    /**
     * Kept from onCreateOptionsMenu; the detail branch of parseJson clears and refills it, so the
     * menu must exist before that reply is handled.
     */
    Menu mActionMenu;
    LinearLayout mToolbar;

    /**
     * Matched in onOptionsItemSelected against menu ids that parseJson builds as the String
     * hashCode of each server button code, so an action works only when its code hashes to one of
     * these values.
     */
    static final int VIEW_DOC = 1196168350;
    static final int EDIT_DOC = 1602358659;
    static final int VIEW_PROCESSHISTLOG = -1530035155;
    static final int VIEW_ATTACHMENT = -2009740547;
    static final int COMMENT_DOC = 2103860056;

    /**
     * Read in the body-content branch of parseJson: true opens the body in the office editor,
     * false downloads it.
     */
    private boolean isEditDoc = false;

    /**
     * Each URL carries a timestamp query and doubles as its own request tag; several are rebuilt
     * just before posting, and parseJson compares tags against the current field values.
     */
    String API_DOCUMENT_READ_MESSAGE = "/messageCall/readMessage";
    String HOST_DOCUMENT_READ_MESSAGE = Global.HOST_DESKTOP + API_DOCUMENT_READ_MESSAGE + "?etc=" + Util.getTimestamp();
    String API_DOCUMENT_TASK_SIGN = "/document/process/taskSign";
    String HOST_DOCUMENT_TASK_SIGN = Global.HOST + API_DOCUMENT_TASK_SIGN + "?etc=" + Util.getTimestamp();
    String CONTENT_API = "/getGovFilePath";
    String HOST_CONTENT = Global.HOST + CONTENT_API + "?etc=" + Util.getTimestamp();
    String HOST_HISTORY = Global.HOST + "?etc=" + Util.getTimestamp();
    String GET_ALL_HISTORY_API = "/document/cascadeReceive/getCasecadeReceiveLog";
    String HOST_CROSS_UNIT_HISTORY = Global.HOST_DESKTOP + GET_ALL_HISTORY_API + "?etc=" + Util.getTimestamp();
    String HOST_ATTACH = Global.HOST + "?etc=" + Util.getTimestamp();



    /**
     * Created in onCreate and released in onDestroy; it opens the body for editing when isEditDoc
     * is set.
     */
    IAppOfficeUtil iAppOfficeUtil;
    /**
     * Asks for a send-back reason. An empty reason shows a toast and sends nothing. Otherwise it
     * posts action sendBack with the hidden-list record id to HOST_DATA under the tag "sendBack";
     * parseJson then closes the activity on status 1.
     */
    @Click
    void back(){
        final EditText et = new EditText(getActivity());
        et.setLines(4);
        et.setHint("请输入回退原因");
        new AlertDialog.Builder(getActivity())
                .setTitle("请输入原因")
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(et.getText()==null || TextUtils.isEmpty(et.getText().toString())){
                            ToastUtils.showShort("原因不能为空");
                        }else{
                            // Skips posting while another request is running, so a second tap does
                            // not send a duplicate.
                            if (isLoading)
                                return;
                            RequestParams params = new RequestParams();
                            params.put("receiveDocumentId",getRecordId());
                            params.put("action","sendBack");
                            params.put("reason",et.getText().toString());
                            postRequest(HOST_DATA, params, "sendBack");
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    /**
     * Posts action signIn for the current record under the tag "signIn". It returns early while a
     * request is running, and parseJson closes the screen on status 1.
     */
    @Click
    void sign() {
        if (isLoading)
            return;
        RequestParams params = new RequestParams();
        params.put("receiveDocumentId",getRecordId());
        params.put("action","signIn");
        postRequest(HOST_DATA, params, "signIn");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isNeedRefreshAfterPause = false;

        // initIAppRevision must run first: it sets url, userName, context, dm and the revision
        // helper, which loadFieldsData and the revision dialogs read later.
        initIAppRevision();
        initIAppOffice();
    }

    @Override
    public View onCreateView(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        return mInflater.inflate(
                R.layout.fragment_document_detail, null);
    }

    /**
     * Releases the office helper and clears the static field map, which is shared across instances
     * and would otherwise outlive this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (iAppOfficeUtil != null) {
            iAppOfficeUtil.unInitIAppOffice();
        }

        if (sFieldEntityMap != null) {
            sFieldEntityMap.clear();
        }
    }

    /**
     * Runs after view injection. It enables the options menu, removes the root padding, finds the
     * toolbar that parseJson fills with buttons, and then requests the detail.
     */
    @AfterViews
    void init() {

        setHasOptionsMenu(true);
        getView().setPadding(0, 0, 0, 0);

        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Must be found before loadData, because the detail reply adds its buttons here.
        mToolbar = getView().findViewById(R.id.actionbar);

        loadData();
    }

    /**
     * Sets isRefreshing before reloading; parseJson clears it and the refresh indicator on any
     * reply.
     */
    @Override
    public void onRefresh() {
        isRefreshing = true;
        loadData();
    }

    /**
     * Keeps the menu so parseJson can rebuild its items from the server's button list.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        mActionMenu = menu;

        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Dispatches both menu items and toolbar buttons, which reuse the same ids. Viewing sets
     * isEditDoc to false, while editing and commenting set it to true, and all three fetch the
     * body path. Handled ids return true and unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
       switch (item.getItemId()){
           case VIEW_ATTACHMENT:
               getAttach();
               break;
           case VIEW_DOC:
               isEditDoc = false;
               getContent();
               break;
           case EDIT_DOC:
               isEditDoc = true;
               getContent();
               break;
           case VIEW_PROCESSHISTLOG:
               if(id2==0){
                   getAllHistory();
               }else{
                   getHistory();
               }

               break;
           case COMMENT_DOC:
               isEditDoc = true;
               getContent();
               break;
           default:
               return super.onOptionsItemSelected(item);

       }
        return true;
    }
    /**
     * Full-screen dialog listing process log entries; tapping outside it or on its root view
     * closes it.
     */
    private void showHistory(DocumentHistory documentHistory){

        final Dialog dialog = new Dialog(getActivity(),
                R.style.DialogFullScreenTheme);

        dialog.setCanceledOnTouchOutside(true);

        View listView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);


        ListView list = listView.findViewById(R.id.list);

        HistoryListAdapter adapter = new HistoryListAdapter(getActivity(),documentHistory.getData());

        list.setAdapter(adapter);

        listView.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(listView);
        dialog.show();
    }

    /**
     * Full-screen expandable list of cross-unit log groups. The group click listener returns true
     * to consume the click, so groups can never collapse, and every group is expanded once the
     * adapter is set.
     */
    private void showAllHistory(DocumentDealHistory documentDealHistory) {
        final Dialog dialog = new Dialog(getActivity(),
                R.style.DialogFullScreenTheme);

        dialog.setCanceledOnTouchOutside(true);

        View listView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_expandable_list, null);
        ExpandableListAdapter adapter = new CUHistoryListAdapter(getActivity(), documentDealHistory.getData());
        ExpandableListView list = listView.findViewById(R.id.list);
        list.setOnGroupClickListener((expandableListView, view, i, l) -> {
            CloudOALog.v("clicked group -> " + i);
            return true; // This way the expander cannot be collapsed
        });
        list.setAdapter(adapter);
        // Expansion runs after setAdapter because expandGroup needs the adapter's groups; with
        // zero groups the loop does nothing.
        int N = adapter.getGroupCount();
        for (int i = 0; i < N; i++) {
            list.expandGroup(i);
        }
        listView.setOnClickListener(v -> dialog.dismiss());

        dialog.setContentView(listView);
        dialog.show();
    }
    /**
     * Full-screen attachment list; the adapter also receives this fragment.
     */
    private void showAttach(DocumentAttachItem documentAttachItem){

        final Dialog dialog = new Dialog(getActivity(),
                R.style.DialogFullScreenTheme);

        dialog.setCanceledOnTouchOutside(true);

        View listView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_list, null);

        ListView list = listView.findViewById(R.id.list);

        GeneralAttachesAdapter adapter = new GeneralAttachesAdapter(getActivity(), this, documentAttachItem.getData());

        list.setAdapter(adapter);

        listView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(listView);
        dialog.show();
    }

    /**
     * Requests the document detail (page 0, size 10, view form) using HOST_DATA as both URL and
     * tag, so the reply takes the detail branch of parseJson. Nothing is sent while a request is
     * running.
     */
    void loadData(){

        CloudOALog.v("recordId " + id1 + ", typeId = " + id2 + ", taskId = " + id3);
        if (isLoading)
            return;
        RequestParams params = new RequestParams();

        params.put("pageSize", "10");
        params.put("action", "get_document_show");
        params.put("typeId", id2);
        params.put("pageIndex", 0);
        params.put("recordId", id1);
        params.put("viewForm",1);
        postRequest(HOST_DATA, params, HOST_DATA);
    }

    /**
     * Scans the hidden list by entry id, where the last match wins, for taskId and needSign. It
     * posts a read-message notice only when needSign is 1 and taskId is non-empty. A non-numeric
     * needSign throws NumberFormatException, which parseJson's outer catch absorbs, skipping the
     * steps after it.
     */
    private void postReadMessage() {
        String taskId = "";
        int needSign = 0;
        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity hiddenListEntity : data.getHiddenList()) {
            if (hiddenListEntity.getId().equals("taskId")) {
                taskId = hiddenListEntity.getData();
            } else if (hiddenListEntity.getId().equals("needSign")) {
                needSign = Integer.parseInt(hiddenListEntity.getData());
            }
        }
        if (needSign == 1 && taskId != null && !taskId.isEmpty()) {
            RequestParams params = new RequestParams();
            params.put("resourceId", taskId);
            params.put("module", "document");
            // Rebuilt so the URL and tag match; parseJson has no branch for this tag, so the reply
            // only clears the refresh state.
            HOST_DOCUMENT_READ_MESSAGE = Global.HOST_DESKTOP + API_DOCUMENT_READ_MESSAGE + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DOCUMENT_READ_MESSAGE, params, HOST_DOCUMENT_READ_MESSAGE);
        }
    }

    /**
     * Uses the same hidden-list scan and condition as postReadMessage, but posts the task id to
     * the task-sign endpoint instead.
     */
    private void postTaskSign() {
        String taskId = "";
        int needSign = 0;
        for (DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity hiddenListEntity : data.getHiddenList()) {
            if (hiddenListEntity.getId().equals("taskId")) {
                taskId = hiddenListEntity.getData();
            } else if (hiddenListEntity.getId().equals("needSign")) {
                needSign = Integer.parseInt(hiddenListEntity.getData());
            }
        }
        if (needSign == 1 && taskId != null && !taskId.isEmpty()) {
            RequestParams params = new RequestParams();
            params.put("taskId", taskId);
            HOST_DOCUMENT_TASK_SIGN = Global.HOST + API_DOCUMENT_TASK_SIGN + "?etc=" + Util.getTimestamp();
            postRequest(HOST_DOCUMENT_TASK_SIGN, params, HOST_DOCUMENT_TASK_SIGN);
        }
    }

    /**
     * Each reply first clears the refresh and progress state, then branches on the tag. Any
     * exception in a branch is printed and ends that branch.
     */
    @Override
    public void parseJson(int statusCode, JSONObject response,String tag) {

        isRefreshing = false;
        setRefreshing(false);
        dismissProgressContainer();
        try {
            String json = response + "";
            if(tag.equals(HOST_DATA)){
                // The detail is parsed from the "data" member with fastjson, while the other
                // branches parse the whole response with gson.
                data = JSON.parseObject(response.optString("data"), DocumentInquiryReceivedDetailItem.DataEntity.class);
                if(data!=null){
                    // Both are cleared first so a refresh does not duplicate actions.
                    mActionMenu.clear();
                    mToolbar.removeAllViews();

                    // Each server button becomes a menu item in group 0, whose id is its code's
                    // hashCode, and a toolbar button tagged with that id. A tap looks the item up
                    // by id and routes it through onOptionsItemSelected; for example, a code
                    // hashing to VIEW_ATTACHMENT calls getAttach.
                    for(DocumentInquiryReceivedDetailItem.DataEntity.ButtonListEntity button:data.getButtonList()){
                        CloudOALog.v("id = " + button.getCode() + ", id->code = " + button.getCode().hashCode() + ", name = " + button.getName());
                        mActionMenu.add(0,button.getCode().hashCode(),0,button.getName());
                        Button btn = new Button(context);
                        btn.setText(button.getName());
                        btn.setTag(Integer.valueOf(button.getCode().hashCode()));
                        btn.setOnClickListener(view->{
                            // 取出action的id
                            int id = Integer.valueOf(view.getTag().toString()).intValue();
                            onOptionsItemSelected(mActionMenu.findItem(id));
                        });
                        mToolbar.addView(btn);
                    }
                    // A hidden entry named status adds toolbar buttons: "Unsigned" adds sign-in
                    // and send-back, "Signed" adds only send-back, and any other value adds none.
                    for(DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity hiddenList:data.getHiddenList()){
                        if(hiddenList.getName().equals("status")){
                            if(hiddenList.getData().equals("Unsigned")){
                                Button btn = new Button(context);
                                btn.setText("签收");
                                btn.setOnClickListener(view->sign());
                                mToolbar.addView(btn);

                                Button btn2 = new Button(context);
                                btn2.setText("回退");
                                btn2.setOnClickListener(view->back());
                                mToolbar.addView(btn2);
                            }else  if(hiddenList.getData().equals("Signed")){
                                Button btn2 = new Button(context);
                                btn2.setText("回退");
                                btn2.setOnClickListener(view->back());
                                mToolbar.addView(btn2);
                            }
                        }
                    }
                }
                // The menu group is hidden so actions appear only as toolbar buttons. When data is
                // null, the next line throws and the outer catch ends this branch with the old
                // list adapter still in place.
                mActionMenu.setGroupVisible(0, false);

                documentDetailAdapter = new DocumentDealDetailAdapter(getActivity(), DocumentBaseDetailFragment.this, data.getFieldList());
                setListAdapter(documentDetailAdapter);
                // Both calls read data's hidden list, so they must follow the parse.
                postReadMessage();
                postTaskSign();
                try {
                    // 在开始加载数据之前，先保存recordId
                    recordId = getRecordId();
                    // 加载数据
                    loadFieldsData(fieldNames);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }else if (tag.equals(HOST_HISTORY)) {
                CloudOALog.v("HOST_HISTORY");
                // Status 1 shows the history; any other status shows the server's desc message.
                if(response.getInt("status")==1){
                    showHistory(gson.fromJson(json, DocumentHistory.class));
                }else{
                    ToastUtils.showShort(response.getString("desc"));
                }
            }
            else if (tag.equals(HOST_CROSS_UNIT_HISTORY)) {
                CloudOALog.v("HOST_CROSS_UNIT_HISTORY");
                if(response.getInt("status")==1){
                    showAllHistory(gson.fromJson(json, DocumentDealHistory.class));
                }else{
                    ToastUtils.showShort(response.getString("desc"));
                }
            }else if (tag.equals(HOST_CONTENT)) {

                CloudOALog.v("HOST_CONTENT = " + response.optString("data"));
                // This local string shadows the `data` field and holds the body's file path.
                // optString gives "" when the member is missing, so that case also shows the
                // no-body toast.
                String data = response.optString("data");
                if(data!=null && !TextUtils.isEmpty(data)){
                    // Editing opens the office servlet with the body id as a .doc; viewing
                    // downloads FILE_SERVER plus "/" plus the path.
                    if(isEditDoc){
                        String url_temp = Global.HOST_DESKTOP + "officeserverservlet?moduleCode=govFile";
                        iAppOfficeUtil.openWebFile(url_temp, getMainBodyId(), ".doc");

                    }else{
                        downloadFile(Global.FILE_SERVER + "/" + data);
                    }
                }else{
                    ToastUtils.showShort("无正文");
                }
            }
            else if (tag.equals(HOST_ATTACH)) {
                // A null or empty attachment list shows a toast instead of a dialog; the loop only
                // logs file names.
                DocumentAttachItem documentAttachItem = gson.fromJson(json, DocumentAttachItem.class);

                if(documentAttachItem.getData()!=null && documentAttachItem.getData().size()>0){

                    for(DocumentAttachItem.DataEntity itemModel: documentAttachItem.getData()){
                        CloudOALog.v("title = " + itemModel.getFileName());
                    }
                showAttach(documentAttachItem);
                }else{
                    ToastUtils.showShort("无附件");
                }

            }

            else if (tag.equals("sendBack")) {
                // Anything but status 1 shows nothing and leaves the screen open.
                if(response.optInt("status")==1){
                    ToastUtils.showShort("退回成功");
                    getActivity().finish();
                }

            }
            else if (tag.equals("signIn")) {
                if(response.optInt("status")==1){
                    ToastUtils.showShort("已签收");
                    getActivity().finish();
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a body id from the hidden list and shows a toast without one. It rebuilds HOST_CONTENT
     * so the tag compared in parseJson is the URL actually posted.
     */
    private void getContent() {
        if(TextUtils.isEmpty(getMainBodyId())){
            ToastUtils.showShort("无正文");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("pageSize", 10);
        params.put("recordId", getMainBodyId());
        HOST_CONTENT = Global.HOST + CONTENT_API + "?etc=" + Util.getTimestamp();
        postRequest(HOST_CONTENT, params, HOST_CONTENT);
    }

    /**
     * Returns the data of the first hidden entry named mainBodyId, or "" when data is null or no
     * entry matches; the next four getters follow the same rule for their own names.
     */
    private String getMainBodyId() {
        if(data!=null){
            for(DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity hiddenList:data.getHiddenList()){
                if(hiddenList.getName().equals("mainBodyId")){
                    return hiddenList.getData();
                }
            }
        }
        return "";
    }


    /**
     * Requests the process history log for the record and process instance; the reply takes the
     * HOST_HISTORY branch.
     */
    private void getHistory() {
        RequestParams params = new RequestParams();
        params.put("pageSize", 10);
        params.put("action","get_document_histLog");
        params.put("recordId", getRecordId());
        params.put("procInstId",getProcInsId());
        HOST_HISTORY = Global.HOST + "?etc=" + Util.getTimestamp();
        CloudOALog.d("HOST_DATA = " + HOST_DATA);
        postRequest(HOST_HISTORY, params, HOST_HISTORY);
    }
    /**
     * Requests the cross-unit receive log by receiveDocumentId; chosen when id2 is 0.
     */
    private void getAllHistory() {
        RequestParams params = new RequestParams();
        params.put("receiveDocumentId", getRecordId());
        HOST_CROSS_UNIT_HISTORY = Global.HOST_DESKTOP + GET_ALL_HISTORY_API + "?etc=" + Util.getTimestamp();
        postRequest(HOST_CROSS_UNIT_HISTORY, params, HOST_CROSS_UNIT_HISTORY);
    }
    private String getRecordId() {
        if(data!=null){
            for(DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity hiddenList:data.getHiddenList()){
                if(hiddenList.getName().equals("recordId")){
                    return hiddenList.getData();
                }
            }
        }
        return "";
    }
    private String getProcInsId() {
        if(data!=null){
            for(DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity hiddenList:data.getHiddenList()){
                if(hiddenList.getName().equals("procInstId")){
                    return hiddenList.getData();
                }
            }
        }
        return "";
    }
    /**
     * Requests attachments by caseId and caseType from the hidden list, sending "" for either when
     * it is absent.
     */
    private void getAttach() {
        RequestParams params = new RequestParams();
        params.put("pageSize", 10);
        params.put("action", "get_document_attach");
        params.put("caseId", getCaseId());
        params.put("caseType", getCaseType());
        HOST_ATTACH = Global.HOST + "?etc=" + Util.getTimestamp();
        postRequest(HOST_ATTACH, params, HOST_ATTACH);
    }
    private String getCaseId() {
        if(data!=null){
            for(DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity hiddenList:data.getHiddenList()){
                if(hiddenList.getName().equals("caseId")){
                    return hiddenList.getData();
                }
            }
        }
        return "";
    }
    private String getCaseType() {
        if(data!=null){
            for(DocumentInquiryReceivedDetailItem.DataEntity.HiddenListEntity hiddenList:data.getHiddenList()){
                if(hiddenList.getName().equals("caseType")){
                    return hiddenList.getData();
                }
            }
        }
        return "";
    }

    private static final String TAG = "WebRevisionExActivity";

    /**
     * Static, so it is shared by all instances; onDestroy clears it when it is non-null.
     */
    public static Map<String, FieldEntity> sFieldEntityMap;


    /**
     * Set to the activity in initIAppRevision; the detail branch builds its toolbar buttons with
     * it.
     */
    private Context context;
    /**
     * While true, the revision dialogs run in debug mode and getCacheDirPath uses external storage
     * instead of internal files.
     */
    private boolean isDebug = true; // 系统调试模式
    /**
     * Blocks a second loadFieldsData until the first one's finish callback clears it.
     */
    private boolean isLoadingFields = false; // 标记正在加载签批数据

    private String recordId; // 文件ID
    private String url; // 服务器地址
    private String userName; // 当前登录人员
    /**
     * With isPad, a value of "1" opens the tablet dialog in landscape.
     */
    private String mode_type = "1";
    /**
     * Set to 90% of screen width in initIAppRevision, because "xxx" is not "SendOut".
     */
    private int fieldWidth; //控件宽度
    private int fieldHeight; //控件高度

    /**
     * Filled in initIAppRevision; getShowBitmapSize and the grid line height use it, and they give
     * 0 before that.
     */
    protected DisplayMetrics dm = new DisplayMetrics();  //窗口大小基本信息


    /**
     * Field names whose revision images loadFieldsData requests; addFieldName appends without
     * removing duplicates.
     */
    final List<FieldEntity> fieldNames = new ArrayList<>();
    /**
     * Handwriting waiting to upload. prepareUploadData keeps at most one entry per field name, and
     * a successful save removes the entry and deletes its file.
     */
    private List<SavingRevisionEntity> fields = new ArrayList<>(); // 需要保存的签批数据类型
    /**
     * True while a finished handwriting image is being applied; both dialogs and saveDocument
     * refuse to start while it is set.
     */
    private boolean isBuildData = false;  // 判断是否在生成数据，控制一次只能打开一个弹窗
    private iAppRevisionSVGCommon appRevisionSVGCommon;


    /**
     * Appended to fields by saveDocument when it is non-null.
     */
    private SavingRevisionEntity toSaveRevisionEntity;
    public boolean isPad;

    /**
     * Both start as "empty"; showRevisionDialog moves the current id to oldFieldId before deriving
     * a new one.
     */
    String fieldId = "empty";
    String oldFieldId = "empty";
    // 当fieldId为WebSignId_xx格式时，保存fieldName时需要用到，去掉WebSignId_
    String fieldNameWithNoWebSignId = "";
    private iAppRevisionServer appRevisionServer;


    /**
     * 加载各签批区域的数据
     */
    private void loadFieldsData(List<FieldEntity> fieldEntities) {
        // url is set in initIAppRevision. If it is empty nothing loads, and isLoadingFields stays
        // false.
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "URL为空");
            return;
        }
        // Loading starts only if url is set and no load is running; the spinner cannot be
        // cancelled and closes in the finish callback.
        if (isLoadingFields) {
            CommonUtil.showToast(context, "已经在加载啦~");
            return;
        }
        isLoadingFields = true;
        final ProgressDialog mProgressDialog = new ProgressDialog(getContext());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("正在加载文档签批，请稍候");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.show();
        iAppRevision.isDebug = true;
        iAppRevisionUtil.setFontInfo(getTypeface());
        appRevisionSVGCommon.setStampAlign(getStampAlign());
        Log.d("iAppRevision", "url -> " + url);
        Log.d("iAppRevision", "recordId -> " + recordId);
        Log.d("iAppRevision", "fieldNames -> " + fieldEntities);
        Log.d("iAppRevision", "user_name -> " + userName);
        appRevisionSVGCommon.loadRevision(url, recordId, fieldEntities, userName, new iAppRevisionServer.iAppLoadCallBack() {
            @Override
            public void onLoadingState(String loadMessage) {
                mProgressDialog.setMessage(loadMessage);
            }

            @Override
            public void onLoadRevisionFinish(List<FieldEntity> loadedFields) {
                // Cleared first so a later load can start even if rendering below throws.
                isLoadingFields = false;
                mProgressDialog.setIndeterminateDrawable(null);
                // A loaded field with a bitmap is drawn into its rows. One without a bitmap but
                // with an error message raises a toast. Any other is logged as unknown, and an
                // empty or null result is only logged.
                if (loadedFields != null && loadedFields.size() > 0) {
                    for (FieldEntity fieldEntity : loadedFields) {
                        if (fieldEntity.getFieldBitmap() != null) {
                            mProgressDialog.setMessage("正在渲染数据，请稍候...");
                            updateElement(fieldEntity);
                            continue;
                        }
                        String errorMsg = fieldEntity.getErrorMsg();
                        if (!TextUtils.isEmpty(errorMsg)) {
                            CommonUtil.showToast(context, "文档数据获取异常:" + fieldEntity.getFieldName() + errorMsg);
                            continue;
                        }
                        CloudOALog.i("iApp load data: %s", "unknown error");
                    }
                } else {
                    Log.v(TAG, "没有返回数据");
                }
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Builds the office helper with the signed-in person's name; onDestroy releases it.
     */
    void initIAppOffice() {
        iAppOfficeUtil = new IAppOfficeUtil(getActivity(), Global.sPerson.getData().getPersonName());
    }

    // 开始初始化数据
    void initIAppRevision(){
        // 1.获取窗口大小基本信息
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // 2.控件的宽高
        fieldHeight = 100;
        // For example, on a 1080-pixel-wide screen this gives (int)(1080 × 0.9) = 972.
        fieldWidth = getShowBitmapSize("xxx");  // 控件的宽度
        // This servlet URL is used by both loadRevision and saveRevision.
        url = Global.HOST_DESKTOP + "webRevisionServlet?clientType=1";
        try{
            userName = Global.sPerson.getData().getPersonName();
        }catch (Exception e){
            e.printStackTrace();
        }

        // 3.初始化上下文
        context = getActivity();
        // 4.判断是手机还是平板
        isPad = isPad();
        // 5.初始化印章
        appRevisionSVGCommon = iAppRevisionSVGCommon
                .getInstance(getActivity());
    }

    /**
     * For every row, ImageView children of the row's multiedit group are shown with the loaded
     * bitmap when the group's tag string contains the field name. The match uses contains, so a
     * name that is part of a longer tag matches that tag too.
     */
    void updateElement(FieldEntity fieldEntity){
        for(int i = 0; i< documentDetailAdapter.getCount(); i++){
            DocumentDealDetailAdapter.ViewHolder viewHolder = documentDetailAdapter.getViewHolders().get(i);
            Log.d("GOA", "getFieldName -> " + fieldEntity.getFieldName());
            Log.d("GOA", "viewHolder.multiedit.getTag() -> " + viewHolder.multiedit.getTag());

            for (int j = 0; j < viewHolder.multiedit.getChildCount(); j++){
                View view = viewHolder.multiedit.getChildAt(j);
                Log.d("GOA", "view -> " + view);
                if(view instanceof ImageView && Util.formattedStr(viewHolder.multiedit.getTag()).contains(fieldEntity.getFieldName())){
                    view.setVisibility(View.VISIBLE);
                    ((ImageView) view).setImageBitmap(fieldEntity.getFieldBitmap());
                }
            }
        }
    }

    /**
     * Targets rows whose WEB_SIGN_ID tag contains fileId and expects the image third from last and
     * the date second from last. For example, with 5 children it replaces the image at index 2
     * when that child is an ImageView; otherwise it inserts a new ImageView at index 3, before the
     * date.
     */
    void updateElement(String fileId, Bitmap bitmap){
        ViewGroup.LayoutParams imageLP = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for(int i = 0; i< documentDetailAdapter.getCount(); i++){
            DocumentDealDetailAdapter.ViewHolder viewHolder = documentDetailAdapter.getViewHolders().get(i);
            Log.d("GOA", "fileId -> " + fileId);
            Log.d("GOA", "viewHolder.multiedit.getTag(WEB_SIGN_ID) -> " + viewHolder.multiedit.getTag(R.id.WEB_SIGN_ID));
            if(Util.formattedStr(viewHolder.multiedit.getTag(R.id.WEB_SIGN_ID)).contains(fileId)){
                int childs = viewHolder.multiedit.getChildCount();
                int imageIndex = viewHolder.multiedit.getChildCount() - 3;
                int dateIndex = viewHolder.multiedit.getChildCount() - 2;
                // getChildAt returns null for an out-of-range index, so with fewer than 3 children
                // the instanceof test fails and a new image is added instead.
                View view = viewHolder.multiedit.getChildAt(imageIndex);
                if(childs > 2 && view instanceof ImageView){
                    ((ImageView) view).setImageBitmap(bitmap);
                }else{
                    ImageView seal_imgview = new ImageView(getContext());
                    seal_imgview.setImageBitmap(bitmap);
                    viewHolder.multiedit.addView(seal_imgview, dateIndex, imageLP);
                }

            }

        }
    }


    /**
     * 获取可签批区域的宽度
     *
     * @param fieldName
     * @return
     */
    private int getShowBitmapSize(String fieldName) {
        // "SendOut" gets half the screen width and any other field gets 90%; on a 1080-pixel
        // screen that is 540 versus 972.
        int fieldWidth;

        if(fieldName.equals("SendOut")){
            fieldWidth = (int) (dm.widthPixels * 0.5);
        }else{
            fieldWidth = (int) (dm.widthPixels * 0.9); // 初始化印章元素时，这个宽度是必要的
        }
        return fieldWidth;
    }

    /**
     * 印章处理
     */
    protected void showRevisionDialog(DocumentInquiryReceivedDetailItem.DataEntity.FieldListEntity.HiddenElementEntity hiddenElement) {
        // A null hidden element keeps the previous fieldId. Otherwise the "webSignFieldId_" prefix
        // is stripped, and the result picks the width and stamp mode. Tablets get the normal
        // dialog in SIGN mode, and phones get the grid dialog.
        oldFieldId = fieldId;
        if (hiddenElement != null) {
            fieldId = hiddenElement.getId().replace("webSignFieldId_", "");
        }

        Log.d("iAppRevision", "oldFieldId = " + oldFieldId);
        Log.d("iAppRevision", "fieldId = " + fieldId);
        Log.d("iAppRevision", "fieldNameWithNoWebSignId = " + fieldNameWithNoWebSignId);
        if(isPad){
            showRevisionDialog(
            SVGRevisionNormalDialog.Mode.SIGN,
            fieldId, getShowBitmapSize(fieldId));
        }
        else{

            showGridRevisionDialog(fieldId, getShowBitmapSize(fieldId));
        }
    }

    /**
     * 公文文号和套红的对齐方式
     */
    private iAppRevisionSVGCommon.StampAlign getStampAlign() {
        // The same alignment is used for loading revisions and for both dialogs.
        return iAppRevisionSVGCommon.StampAlign.ALIGN_RIGHT;
    }

    private iAppRevisionFont getTypeface() {
        // Loads the font from the app's assets on every call.
        return new iAppRevisionFont("仿宋",Typeface.createFromAsset(getContext()
                .getAssets(), "fonts/fangsong_gb2312.ttf"));
    }

    /**
     * 根据签批区域和弹窗模式选择签批的类型
     */
    private StampMode getStampMode(String field, SVGRevisionNormalDialog.Mode mode) {
        // Field name is checked before mode: "SendOut" gives image only and "Consult" gives time
        // only. After that, SIGN gives text plus text and WORD gives image plus text. Anything
        // else, including the null mode passed by the grid dialog, keeps text plus text.
        StampMode stampMode = StampMode.TEXTTEXT; // 默认文字加文字

        if(field.equals("SendOut")){
            stampMode = StampMode.IMGNULL; // 只有图片
        }
        else if(field.equals("Consult")){
            stampMode = StampMode.NULLTEXT; // 无文字，只有时间
        }
        else if(mode == SVGRevisionNormalDialog.Mode.SIGN){
            stampMode = StampMode.TEXTTEXT; // 默认文字加文字
        }
        else if(mode == SVGRevisionNormalDialog.Mode.WORD){
            stampMode = StampMode.IMGTEXT; // 默认图片加文字
        }
        return stampMode;
    }

    private String getCacheStartName(){
        return "iAppRevision_";
    }
    /**
     * 印章文件的缓存位置（历史/签批）
     */
    private String getCacheDirPath(){
        // Since isDebug is true, the internal path is replaced by the external one. The directory
        // is created if missing, and a trailing separator is ensured so file names can be appended
        // directly.
        String cachePath = context.getFilesDir().getAbsolutePath() + File.separator + "iAppRevision_V4"; // 文件的缓存地址（内部存储）
        if (isDebug) {
            cachePath = Environment.getExternalStorageDirectory()
                    + File.separator + "iAppRevision_V4"; // 文件的缓存地址（SD卡）
        }

        File cacheFilePath = new File(cachePath);
        if (!cacheFilePath.exists()) {
            cacheFilePath.mkdirs();
        }

        // 添加分隔符
        if (!cachePath.endsWith(File.separator)) {
            cachePath += File.separator;
        }

        return cachePath;
    }
    /**
     * 当前印章历史记录保存的位置
     */
    private String getCacheHistoryPath(String fieldName){
        // For example, field "Consult" gives <cache dir>iAppRevision_Consult; the show path adds
        // "show" to that name.
        return getCacheDirPath() + getCacheStartName() + fieldName;
    }
    /**
     * 最终印章展示图片位置
     */
    private String getCacheShowPath(String fieldName){
        return getCacheDirPath() + getCacheStartName() + fieldName + "show";
    }

    /**
     * 当前签批图片的保存位置
     */
    private String getCacheCurrentPath(String fieldName){
        String cachePath = getCacheDirPath();
        File cacheFilePath = new File(cachePath);
        if (!cacheFilePath.exists()) {
            cacheFilePath.mkdirs();
        }

        // Adds the current millisecond time, so each dialog opening writes to its own file and
        // does not overwrite an earlier queued upload.
        String showPath =  cachePath + getCacheStartName() + fieldName + System.currentTimeMillis()+"current";

        return showPath;
    }

    /**
     * 保存图片
     * @param filePath
     * @param bitmap
     */
    private void saveBitmap(final String filePath, final Bitmap bitmap) {
        // Null bitmaps are ignored; the write runs on a new thread, so the file may not exist yet
        // when this method returns.
        if (bitmap == null) {
            return;
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                iAppRevisionUtil.overlapBitmapToFile(filePath, bitmap, false);
            }
        }).start();
    }




    /**
     * 是否是平板
     * @return
     */
    private boolean isPad() {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();

        display.getMetrics(dm);

        // Diagonal in inches from pixels over dpi on each axis. For example, 1200 × 1920 pixels at
        // 240 dpi gives sqrt(5² + 8²) ≈ 9.43, which counts as a pad; 7 inches is the cut-off.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);

        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

        // 屏幕尺寸
        double screenInches = Math.sqrt(x + y);

        // 大于等于7英寸则为Pad
        if (screenInches >= 7.0) {

            return true;
        }

        return false;
    }

    /**
     * 手机上使用的签批弹窗
     */
    private void showGridRevisionDialog(final String fieldName, final int bitmapSizeWidth) {
        // Refuses while a previous result is still being applied. The upload file path is fixed
        // now, when the dialog opens.
        if(isBuildData){
            Toast.makeText(context, "正在构建数据，暂时无法进行签批，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        final File file = new File(getCacheCurrentPath(fieldName));
        SVGRevisionGridDialog gridDialog = new SVGRevisionGridDialog(getActivity(), "IAPPREVISION_SN_PLACEHOLDER", userName,
                fieldName);
        gridDialog.setContentFontInfo(Color.BLACK, 0, getTypeface());
        gridDialog.setLineHeight((int) (dm.density * 50));
        gridDialog.setStampAlign(getStampAlign());
        gridDialog.setLoadBitmapSize(bitmapSizeWidth);
        gridDialog.setAddStamp(true);
        gridDialog.setBuildHistoryData(false);
        gridDialog.showRevisionWindow(isDebug, getStampMode(fieldName, null));
        gridDialog.setOnFinishListener(new OnFinishSVGListener() {
            @Override
            public void setOnFinish(View v, Bitmap result, String fullTime) {
                if (result != null) {
                    isBuildData = true;
                    // Results wider than the target are scaled down; for example, a 1200-wide
                    // bitmap with a 972 target gets a scale of 0.81.
                    if(result.getWidth() > bitmapSizeWidth){
                        // 期望图片大小和实际返回的大小不一致的处理
                        float scale = (float) bitmapSizeWidth /result.getWidth();
                        result = iAppRevisionUtil.scaleBitmap(result,scale);
                    }
                    // isBuildData is set around the row update, so other dialogs and saves wait
                    // until the image is placed.
                    updateElement(fieldName, result);
                    isBuildData = false;
                }else{
                    isBuildData = false;
                    Toast.makeText(getActivity(), "没有获取到签批数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void getUploadData(SavingRevisionEntity savingRevisionEntity) {
                // The library hands over the entity to upload, and it is queued with this dialog's
                // file.
                prepareUploadData(savingRevisionEntity, fieldName, file);
            }
        });
    }

    /**
     * 保存印章
     */
    protected void saveDocument(int stepId) {
        // Needs the revision server and refuses while a result is being applied. It then uploads
        // every queued entry, and filterSteps runs after the save callback or at once when nothing
        // is queued.
        if(getiAppRevisionServer() == null){
            CommonUtil.showToast(context, "iAppRevision没有初始化，无法保存");
            return;
        }

        if(isBuildData){
            CommonUtil.showToast(context, "正在生成需要上传的数据，请稍后重试");
            return;
        }

        if (toSaveRevisionEntity != null) {
            fields.add(toSaveRevisionEntity);
        }

        if(fields!=null && fields.size()>0){
            final ProgressDialog mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage("正在保存文档签批，请稍候");
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            getiAppRevisionServer().saveRevision(
                    url,
                    recordId,
                    userName,
                    fields, new iAppRevisionServer.iAppSaveCallBack() {

                        @Override
                        public void onSaveRevisionState(String saveMessage) {
                            mProgressDialog.setMessage(saveMessage);
                        }

                        @Override
                        public void onSaveRevisionFinish(List<SavingRevisionEntity> savingRevisionEntities) {
                            // Each successful field's show image is merged into its history file
                            // by an async task that then removes the queued entry; a failed field
                            // shows a toast and stays queued. The dialog closes and filterSteps
                            // runs without waiting for those merge tasks.
                            Log.d("GOA", "result -> "+ savingRevisionEntities.size());
                            for(SavingRevisionEntity entity : savingRevisionEntities){
                                if (entity.isSaveIsSuc()) {
                                    Bitmap curBitmap = iAppRevisionUtil.getBitmapFromFile(new File(getCacheShowPath(entity.getFieldName())));
                                    // 将展示结果融汇到历史图片中
                                    new OverlapBitmapTask(context,
                                            getCacheHistoryPath(entity.getFieldName()),
                                            curBitmap, false, new iAppRevisionUtil.OverlapBitmapCallBack() {

                                        @Override
                                        public void updateBitmap(Bitmap bitmap) {
                                            // 移除成功保存后的列表，以便进行二次签批
                                            removeSaveRevisionEntity(entity);
                                        }
                                    }).showMessage(false)
                                            .setDeleteExistFile(true)
                                            .execute();
                                } else {
                                    CommonUtil.showToast(context, entity.getFieldName()+"区域签批保存失败");
                                }
                            }
                            mProgressDialog.setMessage("全部保存完成！");
                            Log.d("GOA", "全部保存完成 -> "+ savingRevisionEntities.size());
                            if(mProgressDialog!=null && mProgressDialog.isShowing()){
                                mProgressDialog.dismiss();
                            }
                            filterSteps(stepId);
                        }
                    });
        }else{
            Log.d("iApp", "没有需要保存的手写签批数据");
            filterSteps(stepId);
        }
    }

    /**
     * These three hooks are the targets of filterSteps and do nothing here.
     */
    void postFinish(){

    }
    void postComplete(){

    }

    void prepareNextStep(){

    }
    /**
     * Maps a step id to one of the hooks above; an id that matches no case does nothing.
     */
    private void filterSteps(int stepId) {
        CloudOALog.d("stepId = ", stepId + "");
        switch (stepId) {
            case -1274442605:
                postFinish();
                break;
            case -599445191:
                postComplete();
                break;
            case 1344838790:

                prepareNextStep();
                break;
        }
    }
    /**
     * 移除待进行签批请求的一个表单
     *
     * @param savingRevisionEntity
     */
    private void removeSaveRevisionEntity(
            SavingRevisionEntity savingRevisionEntity) {
        // Deletes the entry's image file and drops it from the queue, so that field can be signed
        // again.
        File file = savingRevisionEntity.getFile();
        if (file.exists()) {
            file.delete(); // 删除图片文件
        }

        fields.remove(savingRevisionEntity);
    }
    /**
     * 平板上使用的签批弹窗
     */
    private void showRevisionDialog(SVGRevisionNormalDialog.Mode revisionMode, final String fileId,final int bitmapSizeWidth) {
        // Tablet counterpart of the grid dialog, with a stamp image and the landscape choice. Here
        // isBuildData stays true after a result until getUploadData reaches prepareUploadData,
        // which clears it.
        if(isBuildData){
            Toast.makeText(context, "正在构建数据，暂时无法进行签批，请稍后重试", Toast.LENGTH_SHORT).show();
            return;
        }

        boolean isLandscape = (isPad && mode_type.equals("1"));
        SVGRevisionNormalDialog handwritingDialog = new SVGRevisionNormalDialog(getActivity(),"IAPPREVISION_SN_PLACEHOLDER", userName,
                fileId, isLandscape);

        // 以下均为手写的自定义设置
        handwritingDialog.setStampBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.word_name_kg));
        // 用户名颜色，用户名字体大小，用户名字体
        handwritingDialog.setContentFontInfo(Color.BLACK, 0,getTypeface());
        handwritingDialog.setStampAlign(getStampAlign());
        // 加载图片的大小
        handwritingDialog.setLoadBitmapSize(bitmapSizeWidth);
        handwritingDialog.setAddStamp(true);
        if(fileId.equals("OBJ2") || fileId.equals("SendOut")){
            handwritingDialog.setBuildHistoryData(false);
        }else{
            handwritingDialog.setBuildHistoryData(false);
        }

        handwritingDialog.showRevisionWindow(revisionMode,isDebug, // 开发模式
                getStampMode(fileId, revisionMode), false);

        // The upload path is fixed when the dialog opens, so every result from this dialog is
        // saved to one timestamped file.
        final File file = new File(getCacheCurrentPath(fileId));

        handwritingDialog.setOnFinishListener(new OnFinishSVGListener() {
            @Override
            public void setOnFinish(View v, Bitmap result, String fullTime) {
                if (result != null) {
                    isBuildData = true;

                    if(result.getWidth() > bitmapSizeWidth){
                        // 期望图片大小和实际返回的大小不一致的处理
                        float scale = (float) bitmapSizeWidth /result.getWidth();
                        result = iAppRevisionUtil.scaleBitmap(result,scale);
                    }

                    updateElement(fileId, result);

                }else{
                    isBuildData = false;
                    Toast.makeText(getActivity(), "没有获取到签批数据", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void getUploadData(final SavingRevisionEntity savingRevisionEntity) {
                prepareUploadData(savingRevisionEntity, fileId,file);
            }
        });
    }

    /**
     * 准备上传数据
     * @param savingRevisionEntity
     * @param fieldName
     */
    private void prepareUploadData(SavingRevisionEntity savingRevisionEntity, String fieldName,File file) {
        // Clears the flag set when the result arrived. It then drops earlier queued entries with
        // the same field name, so only the latest handwriting per field is uploaded, marks the
        // entry as not covering history, and attaches its file.
        isBuildData = false;
        CloudOALog.d("fieldName -> %s", fieldName);
        if (fields.size() > 0) {
            // 已经覆盖的时候，先移除掉原来的手写记录
            Iterator<SavingRevisionEntity> iterator = fields.iterator();
            while (iterator.hasNext()) {
                SavingRevisionEntity fieldEntityOld = iterator.next();

                String fieldNameOld = fieldEntityOld.getFieldName();
                if (!TextUtils.isEmpty(fieldNameOld) && fieldNameOld.equals(fieldName)) {
                    CloudOALog.d("savedFieldName -> %s", fieldNameOld);
                    iterator.remove();
                }
            }
        }
        // 不覆盖历史签批记录
        savingRevisionEntity.setCoverHistory(false);

        // 提前设置好保存地址
        savingRevisionEntity.setFile(file);

        fields.add(savingRevisionEntity);
    }

    public void addFieldName(String fieldName) {
        // Registers a field for the next loadFieldsData, with a width from getShowBitmapSize.
        fieldNames.add(new FieldEntity(fieldName, false, getShowBitmapSize(fieldName)));
    }

    /**
     * 初始化iApp审批服务
     */
    private iAppRevisionServer getiAppRevisionServer(){
        // The server is created and registered once, then reused by every later save; an empty
        // serial makes this return null, and saveDocument then refuses to save.
        String mSNCode = "IAPPREVISION_SN_PLACEHOLDER";

        if(TextUtils.isEmpty(mSNCode)){
            return null;
        }

        if (appRevisionServer == null) {
            appRevisionServer = new iAppRevisionServer(getContext());
            String copyRight = "";
            appRevisionServer.setCopyRight(getActivity(), mSNCode, copyRight);
        }

        return appRevisionServer;
    }

}
