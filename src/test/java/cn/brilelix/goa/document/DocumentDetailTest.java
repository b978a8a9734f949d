/*
 * Opens the document detail screen with the same extras the lists send and checks its form, its
 * toolbar buttons and what each button asks of the test server. open can be called several times
 * in one test and replaces activity and detail each time; sign-in happens only once. click waits
 * for any requests that a button causes, and document reads the server's live data, so a test can
 * change what later replies contain or check changes made on the server side. The final test calls
 * the signing steps directly because the licence check refuses the normal path.
 */
package cn.brilelix.goa.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.R;
import cn.brilelix.goa.ServerTest;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kinggrid.iapprevision.SavingRevisionEntity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oaserver.OaServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics give real bitmaps for the screenshot and for the signature drawable checks.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentDetailTest extends ServerTest {

    private DocumentDetailActivity activity;
    private DocumentBaseDetailFragment detail;

    /** Signs in (once) and opens the detail of a document as the lists do; waits for its form. */
    private void open(int id, int kind) {
        // A person already set means this test has signed in, so later opens reuse the session.
        if (Global.sPerson == null) signIn();
        // id1 is the document id; id2 picks the list, 0 for received documents and 1 for sent
        // ones, as the document lookups in the tests match.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocumentDetailActivity.class)
                .putExtra("title", "公文").putExtra("id1", id).putExtra("id2", kind);
        // The server answers once the screen is up (its menu is made when it shows), as over a network.
        synchronized (server) {
            activity = start(intent);
        }
        detail = (DocumentBaseDetailFragment) shown(activity);
        // The adapter appears once the form reply has been handled; the idle afterwards lets the
        // later posted steps, such as building buttons and marking the task read, finish.
        idleUntil(() -> detail.documentDetailAdapter != null);
        idle();
    }

    private List<String> toolbar() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < detail.mToolbar.getChildCount(); i++) names.add(((Button) detail.mToolbar.getChildAt(i)).getText().toString());
        return names;
    }

    /** Clicks the toolbar button of that name and waits for the requests it causes. */
    private void click(String name) {
        // Counts the log before the click, so it waits only when the click sent something; clicks
        // that just open a dialog or show a toast only idle.
        int before = server.received().size();
        detail.mToolbar.getChildAt(toolbar().indexOf(name)).performClick();
        idle();
        if (server.received().size() > before) idleUntilAnswered(server.received().size());
    }

    private JsonObject document(String kind, int id) {
        // Searches the server's own data for the kind, such as received or sent, and returns null
        // when no document has that id.
        for (JsonElement e : server.data.getAsJsonObject("documents").getAsJsonArray(kind)) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void openShowsFormButtonsAndSignsTheTask() throws Exception {
        open(2001, 0);
        DocumentDealDetailAdapter form = detail.documentDetailAdapter;
        // Six fields; only the last one, the opinion, carries a web-sign id and shows up in
        // fieldNames.
        assertEquals(6, form.getCount());
        assertEquals("标题", form.getViewHolders().get(0).name.getText().toString());
        assertEquals("关于做好2024年春季防汛工作的通知", form.getViewHolders().get(0).value.getText().toString());
        assertEquals("拟办意见", form.getViewHolders().get(5).name.getText().toString());
        assertEquals("webSignFieldId_Consult", form.getViewHolders().get(5).multiedit.getTag(R.id.WEB_SIGN_ID));
        assertEquals(1, detail.fieldNames.size());
        assertEquals("Consult", detail.fieldNames.get(0).getFieldName());
        // One button per server button; a to-do document has no sign-in status.
        assertEquals(List.of("正文", "附件", "流程", "批注"), toolbar());
        // Opening marks the message read and signs the task, both keyed by the task id 7001 rather
        // than the document id.
        assertEquals("7001", server.received("/messageCall/readMessage").get(0).param("resourceId"));
        assertEquals("document", server.received("/messageCall/readMessage").get(0).param("module"));
        assertEquals("7001", server.received("/mobile/document/process/taskSign").get(0).param("taskId"));

        savePng(activity.getWindow().getDecorView(), "document-detail");

        // The task is signed now: needSign is 0 and nothing more is posted.
        open(2001, 0);
        assertEquals(1, server.received("/messageCall/readMessage").size());
        assertEquals(1, server.received("/mobile/document/process/taskSign").size());
    }

    @Test
    public void statusGivesSignInAndSendBackButtons() {
        open(2027, 0);
        // The buttons follow each document's status: 2027 allows send-back, 2024 allows both
        // sign-in and send-back, and 2013 allows neither.
        assertEquals(List.of("正文", "附件", "流程", "回退"), toolbar());
        open(2013, 0);
        assertFalse(toolbar().contains("回退") || toolbar().contains("签收"));
        open(2024, 0);
        assertEquals(List.of("正文", "附件", "签收", "回退"), toolbar());

        click("签收");
        assertEquals("2024", server.received("action:signIn").get(0).param("receiveDocumentId"));
        assertToast("已签收");
        assertTrue(activity.isFinishing());
        // Sign-in closes the screen and changes the user's state in the server data itself.
        assertEquals("signed", document("received", 2024).getAsJsonObject("users").getAsJsonObject("zhangsan").get("state").getAsString());
    }

    @Test
    public void sendBackNeedsAReason() {
        open(2027, 0);
        click("回退");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty reason only shows a toast: nothing is posted and the screen
        // stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertToast("原因不能为空");
        assertTrue(server.received("action:sendBack").isEmpty());
        assertFalse(activity.isFinishing());

        click("回退");
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        views(dialog.getWindow().getDecorView(), EditText.class).get(0).setText("不属于本单位");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One request more than the log already holds: the sendBack itself.
        idleUntilAnswered(server.received().size() + 1);
        OaServer.Request sent = server.received("action:sendBack").get(0);
        assertEquals("2027", sent.param("receiveDocumentId"));
        assertEquals("不属于本单位", sent.param("reason"));
        assertToast("退回成功");
        assertTrue(activity.isFinishing());
        // A successful send-back removes the user from the document's users on the server.
        assertFalse(document("received", 2027).getAsJsonObject("users").has("zhangsan"));
    }

    @Test
    public void viewBodyDownloadsOnceAndOpens() throws Exception {
        open(2001, 0);
        click("正文");
        // The body is found in two steps: a path lookup by the body's record id, then the file
        // download.
        assertEquals("MB2001", server.received("/mobile/getGovFilePath").get(0).param("recordId"));
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        File file = new File(view.getData().getPath());
        assertEquals("正文：关于做好2024年春季防汛工作的通知", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, server.received("/files/body2001.txt").size());

        click("正文");
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // A second click opens the same file and does not download it again.
        assertEquals(view.getData(), shadowOf(activity).getNextStartedActivity().getData());
        assertEquals(1, server.received("/files/body2001.txt").size());

        // With no body id in the data, clicking the body button only shows a toast.
        document("received", 2002).remove("mainBodyId");
        open(2002, 0);
        click("正文");
        assertToast("无正文");
        assertEquals(2, server.received("/mobile/getGovFilePath").size());
    }

    @Test
    public void editAndCommentOpenTheBodyInTheOfficeEditor() {
        open(3001, 1);
        click("编辑正文");
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, edit.getAction());
        // Editing hands the body to the office editor as an edit intent with the servlet address,
        // the record id and the file type.
        assertEquals(Global.HOST_DESKTOP + "officeserverservlet?moduleCode=govFile", edit.getDataString());
        assertEquals("MB3001", edit.getStringExtra("recordId"));
        assertEquals(".doc", edit.getStringExtra("fileType"));

        open(2001, 0);
        click("批注");
        assertEquals("MB2001", shadowOf(activity).getNextStartedActivity().getStringExtra("recordId"));
    }

    @Test
    public void historyIsAListOrForReceivedTheUnitsLog() {
        open(3001, 1);
        click("流程");
        // For a sent document the history is looked up by process instance id and shown as a
        // one-row list.
        assertEquals("P3001", server.received("action:get_document_histLog").get(0).param("procInstId"));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("拟稿  李四", text(row, R.id.step));
        assertEquals("请审核", text(row, R.id.opinion));

        // A failed reply shows its desc.
        document("sent", 3001).addProperty("procInstId", "P-other");
        click("流程");
        assertToast("没有找到流程记录");

        open(2001, 0);
        click("流程");
        // For a received document the history is the cascade log, grouped by unit and with every
        // group already expanded.
        assertEquals("2001", server.received("/document/cascadeReceive/getCasecadeReceiveLog").get(0).param("receiveDocumentId"));
        ExpandableListView units = ShadowDialog.getLatestDialog().findViewById(R.id.list);
        assertEquals(2, units.getExpandableListAdapter().getGroupCount());
        assertTrue(units.isGroupExpanded(0) && units.isGroupExpanded(1));
        assertEquals("市财政局", ((TextView) units.getExpandableListAdapter().getGroupView(0, true, null, units)).getText().toString());
    }

    @Test
    public void attachmentsDialogDownloadsTheTappedOne() throws Exception {
        open(2001, 0);
        click("附件");
        // Attachments are looked up by case id; tapping a row downloads that file and opens it.
        assertEquals("C2001", server.received("action:get_document_attach").get(0).param("caseId"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("附件2001.txt", text(row, R.id.title));
        row.performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        File file = new File(shadowOf(activity).getNextStartedActivity().getData().getPath());
        assertEquals("附件内容：关于做好2024年春季防汛工作的通知", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));

        open(2002, 0);
        click("附件");
        assertToast("无附件");
    }

    @Test
    public void signingIsRefusedByTheLicenceCheck() throws Exception {
        open(2001, 0);
        ViewGroup sign = detail.documentDetailAdapter.getViewHolders().get(5).multiedit;
        // Child 1 of the sign area is the image that holds the signature; it starts empty.
        ImageView image = (ImageView) sign.getChildAt(1);
        assertNull(image.getDrawable());
        sign.performClick();
        idle();
        // The licence check refuses, so the tap ends with a toast and no signature.
        assertToast("没有获取到签批数据");

        // What follows a signature, begun behind the refused check.
        Bitmap signature = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // updateElement puts the bitmap into the field with that name only; the field at index 4
        // keeps its empty image.
        detail.updateElement("Consult", signature);
        assertSame(signature, ((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals(4, sign.getChildCount());
        assertNull(((ImageView) detail.documentDetailAdapter.getViewHolders().get(4).multiedit.getChildAt(1)).getDrawable());

        // prepareUploadData is private, so it is reached by reflection.
        Method prepare = DocumentBaseDetailFragment.class.getDeclaredMethod("prepareUploadData", SavingRevisionEntity.class, String.class, File.class);
        prepare.setAccessible(true);
        // Signing a field again replaces its pending signature; saving reports it unsaved once.
        prepare.invoke(detail, new SavingRevisionEntity("Consult"), "Consult", new File("a"));
        prepare.invoke(detail, new SavingRevisionEntity("Consult"), "Consult", new File("b"));
        int toasts = ShadowToast.shownToastCount();
        detail.saveDocument(0);
        idle();
        assertToast("Consult区域签批保存失败");
        // Two prepares for the same field leave one pending signature, so saving shows exactly one
        // failure toast.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
