/*
 * Drives the file distribution module against the local test server: its inbox and outbox tabs,
 * the detail a row opens, attachment download and viewing, forwarding and replying. openModule
 * signs in and waits for both boxes to have their lists; box finds a tab by id1, tap clicks a row
 * by title and waits for the detail, and menu clicks a toolbar item and returns the dialog it
 * shows. Tests read the server's state through server.received and copyOf, and some change
 * server.data first to shape what the app sees. Forwarding goes through
 * SelectorPersonListFragment, whose static chosen-user map is shared across tests and so is
 * cleared before use.
 */
package cn.brilelix.goa.filedp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.ModuleActivity_;
import cn.brilelix.goa.R;
import cn.brilelix.goa.ServerTest;
import cn.brilelix.goa.contacts.SelectorPersonListFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import oaserver.OaServer;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class FileDpTest extends ServerTest {

    /**
     * Set by openModule; box, detail and menu all look through it, so openModule must run first.
     */
    private ModuleActivity_ activity;

    /** Signs in and opens the file distribution module, as the desktop does. */
    private void openModule() {
        signIn();
        activity = start(moduleIntent("文件分发"));
        // Both tabs load on their own, so the wait needs each fragment to exist and to have its
        // list.
        idleUntil(() -> box(0) != null && box(0).list != null && box(1) != null && box(1).list != null);
    }

    /** The inbox (0) or outbox (1) tab of the shown FileDPFragment. */
    private InboxListFragment box(int id1) {
        // Returns null while another fragment, such as a detail, is shown, which is why the waits
        // check box for null before reading its list.
        for (Fragment f : shown(activity).getChildFragmentManager().getFragments()) {
            if (f instanceof InboxListFragment && ((InboxListFragment) f).id1 == id1) return (InboxListFragment) f;
        }
        return null;
    }

    private static List<String> titles(InboxListFragment box) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < box.list.size(); i++) titles.add(box.list.get(i).getFileTitle());
        return titles;
    }

    /** Taps the row of that title and waits for the detail it opens. */
    private InboxDetailFragment tap(int id1, String title) {
        ListView list = box(id1).getListView();
        // The row index comes from the list's order of titles, so the ListView must show items in
        // the same order as box.list; an unknown title gives index -1.
        row(list, titles(box(id1)).indexOf(title)).performClick();
        // Waits until the shown fragment is the detail and its data has arrived, not just until
        // the click happened.
        idleUntil(() -> detail() != null && detail().data != null);
        return detail();
    }

    private InboxDetailFragment detail() {
        return shown(activity) instanceof InboxDetailFragment ? (InboxDetailFragment) shown(activity) : null;
    }

    private AlertDialog menu(int itemId) {
        shadowOf(activity).clickMenuItem(itemId);
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private JsonObject copyOf(int sendId, String uid) {
        // Returns the server's own JsonObject, not a copy, so adding to or removing it changes
        // what the server sees next; null when no entry has both sendId and uid.
        for (JsonElement e : server.data.getAsJsonObject("filedp").getAsJsonArray("received")) {
            JsonObject copy = e.getAsJsonObject();
            if (copy.get("sendId").getAsInt() == sendId && copy.get("uid").getAsString().equals(uid)) return copy;
        }
        return null;
    }

    @Test
    public void inboxAndOutboxListAndTapOpensTheFile() {
        openModule();
        assertEquals(2, box(0).list.size());
        assertEquals("关于报送一季度预算执行情况的函", box(0).list.get(0).getFileTitle());
        assertEquals("王五", box(0).list.get(0).getCreatePersonName());
        assertEquals(View.GONE, box(0).nodata.getVisibility());
        assertEquals(1, box(1).list.size());

        InboxDetailFragment sent = tap(1, "办公室四月份会议安排");
        // The outbox detail is keyed by sendId in id2 with id3 1, and the request it makes carries
        // that sendId.
        assertEquals(503, sent.id2);
        assertEquals(1, sent.id3);
        assertEquals("503", server.received("action:get_send_filedp_show").get(0).param("sendId"));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // An outbox file offers forward but no reply.
        assertNotNull(toolbar.getMenu().findItem(R.id.action_forward));
        assertNull(toolbar.getMenu().findItem(R.id.action_reply));

        // Back shows the lists again, reloaded once, not doubled.
        activity.onBackPressed();
        // Waiting for exactly two items with loading done shows the list was reloaded, not
        // appended to, on return.
        idleUntil(() -> box(0) != null && box(0).list != null && box(0).list.size() == 2 && !box(0).isLoading);
        InboxDetailFragment received = tap(0, "关于做好2024年清明节假期值班工作的通知");
        // The inbox detail holds the received copy's id in id1 and its sendId in id2, with id3 0;
        // its request is keyed by that id.
        assertEquals(9001, received.id1);
        assertEquals(501, received.id2);
        assertEquals(0, received.id3);
        assertEquals("9001", server.received("action:get_filedp_show").get(0).param("recFileId"));
        assertNotNull(toolbar.getMenu().findItem(R.id.action_reply));
    }

    @Test
    public void emptyInboxShowsNodata() {
        // Empties the received files before the module opens, so the first inbox load finds
        // nothing.
        server.data.getAsJsonObject("filedp").add("received", new JsonArray());
        openModule();
        assertEquals(View.VISIBLE, box(0).nodata.getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void detailShowsHeaderAndAttachmentsAndTapDownloadsAndOpens() throws Exception {
        openModule();
        InboxDetailFragment detail = tap(0, "关于做好2024年清明节假期值班工作的通知");
        View root = detail.getView();
        assertEquals("关于做好2024年清明节假期值班工作的通知", text(root, R.id.title));
        assertEquals("张三、王五", text(root, R.id.recPersonNames));
        assertEquals("李四", text(root, R.id.sendPersonName));
        assertEquals("2024-03-28 09:30", text(root, R.id.sendDate));
        String info = text(root, R.id.detailInfo);
        // The detail text keeps its content but no angle brackets, so markup in it is not shown as
        // text.
        assertTrue(info, info.contains("清明节假期为4月4日至6日") && !info.contains("<"));

        ListView list = detail.getListView();
        assertEquals(2, detail.getListAdapter().getCount());
        // A new row view from the adapter, not one taken from the laid-out list.
        View row = detail.getListAdapter().getView(0, null, list);
        assertEquals("值班安排表.txt", text(row, R.id.title));

        savePng(activity.findViewById(android.R.id.content), "filedp-detail");

        row.performClick();
        Intent[] opened = new Intent[1];
        // The assignment inside the condition keeps the intent found; the download runs in the
        // background, so the viewer starts only later.
        idleUntil(() -> (opened[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        File file = new File(opened[0].getData().getPath());
        // The viewer is given the downloaded file, whose UTF-8 content matches the attachment the
        // server holds.
        assertEquals("清明节值班安排：4月4日张三，4月5日李四，4月6日王五", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void leavingTheDetailWhileAnAttachmentDownloadsOpensNothing() {
        openModule();
        InboxDetailFragment detail = tap(0, "关于做好2024年清明节假期值班工作的通知");
        detail.getListAdapter().getView(0, null, detail.getListView()).performClick();
        // Leaving the detail before the download finishes must stop the viewer from being started.
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forwardNeedsAChoiceThenSendsTheReceiversWhoGetTheFile() {
        // The chosen-user map is static and survives from earlier tests, so it is cleared or old
        // picks would count as chosen.
        SelectorPersonListFragment.sChoosedUserMap.clear();
        openModule();
        InboxDetailFragment detail = tap(0, "关于报送一季度预算执行情况的函");
        AlertDialog dialog = menu(R.id.action_forward);

        // With no one chosen the confirm shows a toast, leaves the dialog open and sends nothing.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertToast("选人不能为空，请选择需要转发的人。");
        assertTrue(dialog.isShowing());
        assertTrue(server.received("action:forwardFile").isEmpty());

        TextView field = dialog.findViewById(R.id.choosed);
        field.performClick();
        // The person list sits two fragments deep: inside the detail's selectors fragment, in its
        // selector_container; its adapter comes only after the people are loaded.
        idleUntil(() -> {
            Fragment selector = detail.getChildFragmentManager().findFragmentByTag("selectors");
            return selector != null && selector.getChildFragmentManager().findFragmentById(R.id.selector_container) != null
                    && ((SelectorPersonListFragment) selector.getChildFragmentManager().findFragmentById(R.id.selector_container)).getListAdapter() != null;
        });
        Fragment selector = detail.getChildFragmentManager().findFragmentByTag("selectors");
        SelectorPersonListFragment people = (SelectorPersonListFragment) selector.getChildFragmentManager().findFragmentById(R.id.selector_container);
        ListView list = people.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("李四（市政府办公室）", list.getAdapter().getItem(0));
        list.performItemClick(row(list, 0), 0, 0);
        list.performItemClick(row(list, 1), 1, 1);
        // Each item click adds a person, and the field lists their names each followed by a comma
        // and a space, the last one too.
        assertEquals("李四, 王五, ", field.getText().toString());
        selector.getView().findViewById(R.id.selector_ok).performClick();
        idle();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !server.received("action:forwardFile").isEmpty());
        assertToast("转发成功!");
        assertFalse(dialog.isShowing());
        // After a successful forward the dialog closes and the static map is emptied again.
        assertTrue(SelectorPersonListFragment.sChoosedUserMap.isEmpty());

        OaServer.Request forward = server.received("action:forwardFile").get(0);
        assertEquals("502", forward.param("sendId"));
        // The receivers go as one JSON array string, in the order they were chosen, with userId,
        // personName and organId for each.
        JsonArray receivers = JsonParser.parseString(forward.param("receivers")).getAsJsonArray();
        assertEquals(2, receivers.size());
        JsonObject lisi = receivers.get(0).getAsJsonObject();
        assertEquals(2, lisi.get("userId").getAsInt());
        assertEquals("李四", lisi.get("personName").getAsString());
        assertEquals(101, lisi.get("organId").getAsInt());
        assertEquals(3, receivers.get(1).getAsJsonObject().get("userId").getAsInt());
        // The server made a received copy of file 502 for each of the two receivers.
        assertNotNull(copyOf(502, "lisi"));
        assertNotNull(copyOf(502, "wangwu"));
    }

    @Test
    public void replyRefusesEmptyAndOverlongTextAndShowsTheServersDesc() {
        openModule();
        tap(0, "关于做好2024年清明节假期值班工作的通知");

        // An empty reply is refused with a toast before any request.
        menu(R.id.action_reply).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertToast("回复内容不能为空");
        AlertDialog dialog = menu(R.id.action_reply);
        ((EditText) dialog.findViewById(R.id.reply)).setText(new String(new char[401]).replace('\0', '字'));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertToast("回复内容不能超过400字");
        // Neither refused reply reached the server.
        assertTrue(server.received("action:recReply").isEmpty());

        dialog = menu(R.id.action_reply);
        ((EditText) dialog.findViewById(R.id.reply)).setText("收到，已安排值班");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.received("action:recReply").size() == 1);
        assertToast("回复成功!");
        assertEquals("9001", server.received("action:recReply").get(0).param("recFileId"));
        // The server stored the reply on the received copy of file 501 that this detail shows.
        assertEquals("收到，已安排值班", copyOf(501, "zhangsan").getAsJsonArray("replies").get(0)
                .getAsJsonObject().get("replyContent").getAsString());

        // The file is withdrawn meanwhile: the server refuses and its desc is shown.
        server.data.getAsJsonObject("filedp").getAsJsonArray("received").remove(copyOf(501, "zhangsan"));
        dialog = menu(R.id.action_reply);
        ((EditText) dialog.findViewById(R.id.reply)).setText("再次回复");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> server.received("action:recReply").size() == 2);
        // The server's refusal text is shown as the toast.
        assertToast("文件不存在或已被删除");
    }
}
