/*
 * Tests the personal tab of MainActivity and the screens it opens: profile and document counts,
 * pull to reload, organ switching, share, logout, cache clearing, about, and the edit page for
 * office phone and password. Each test signs in and opens the tab, which waits until the counts
 * request has been answered a given number of times and then returns the view of the fragment
 * shown. Tests change the server's zhangsan record or server.data before acting, so the views must
 * reflect the change, and they check the requests the server received, filtered by path or action.
 */
package cn.brilelix.goa.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.brilelix.goa.Global;
import cn.brilelix.goa.MainActivity;
import cn.brilelix.goa.ModuleActivity_;
import cn.brilelix.goa.R;
import cn.brilelix.goa.ServerTest;
import cn.brilelix.goa.common.network.MyAsyncHttpClient;
import cn.brilelix.goa.model.AccountInfo;

import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class PersonalTest extends ServerTest {
    static final String COUNTS = "action:get_document_statuc_count";
    static final String LOGIN = "/mobile/checkLogin";

    /**
     * Set by startMain; the later helpers and tests use its bottom navigation and the intents it
     * starts.
     */
    MainActivity main;

    /** Opens the main screen and lets its first tab's requests be answered. */
    void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // n starts at -1, so at least one idle runs. The loop ends once an idle passes with no new
        // request received, so requests started by earlier replies are also waited for.
        for (int n = -1; n != server.received().size(); ) {
            n = server.received().size();
            idle();
        }
    }

    /** Opens the main screen and taps the personal tab; waits for the counts reply. */
    View openPersonalTab() {
        startMain();
        return tapPersonalTab();
    }

    /**
     * Selecting navigation_dashboard shows the personal tab, which asks for the counts.
     */
    View tapPersonalTab() {
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_dashboard);
        return waitForTab(1);
    }

    /**
     * counts is a running total: 1 after the tab first opens, 2 after a reload or an organ switch
     * rebuilds it.
     */
    View waitForTab(int counts) {
        idleUntilAnswered(COUNTS, counts);
        return shown(main).getView();
    }

    /**
     * Returns the server's own record, so changing it changes what later requests are answered
     * with.
     */
    JsonObject user() {
        return server.findUser("zhangsan");
    }

    /**
     * Handling one received to-do for zhangsan moves it from one count to the other: 12 to-do and
     * 11 received become 11 and 12.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabShowsProfileAndCountsAndPullReloadsThem() throws Exception {
        signIn();
        View tab = openPersonalTab();
        assertEquals("张三", text(tab, R.id.members_user_name));
        assertEquals("13800000001", text(tab, R.id.mobile));
        assertEquals("市政府办公室", text(tab, R.id.unit));
        assertEquals("12", text(tab, R.id.todo_received_doc));
        assertEquals("11", text(tab, R.id.received_doc));
        assertEquals("3", text(tab, R.id.todo_sent_doc));
        assertEquals("4", text(tab, R.id.sent_doc));

        savePng(main.getWindow().getDecorView(), "personal_tab");

        // One received to-do gets handled; a pull on the list reloads the counts and stops the spinner.
        JsonObject record = server.data.getAsJsonObject("documents").getAsJsonArray("received").get(0)
                .getAsJsonObject().getAsJsonObject("users").getAsJsonObject("zhangsan");
        record.addProperty("state", "handled");
        record.addProperty("dealTime", "2024-06-01 10:00");
        SwipeRefreshLayout swipe = tab.findViewById(R.id.swipe_refresh);
        swipe.setRefreshing(true);
        // The pull gesture is replaced by calling the layout's private mListener through
        // reflection, and setRefreshing(true) first lets the test check that the reload turns the
        // spinner off. If the support library names the field differently, getDeclaredField throws
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitForTab(2);
        assertEquals("11", text(tab, R.id.todo_received_doc));
        assertEquals("12", text(tab, R.id.received_doc));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void countsFailureShowsDesc() {
        signIn();
        startMain();
        // The client is cleared only after the main screen has loaded, so only the counts request
        // fails; its desc is toasted and the counts stay at 0.
        MyAsyncHttpClient.clear();
        View tab = tapPersonalTab();
        assertToast("请先登录");
        assertEquals("0", text(tab, R.id.todo_received_doc));
    }

    /**
     * The dialog lists both organs with the current one checked. Confirming the second sends
     * switchOrgan with organId 102 and rebuilds the tab, which asks for the counts a second time.
     */
    @Test
    public void switchOrganRebuildsTabAndCurrentOneSendsNothing() {
        signIn();
        openPersonalTab().findViewById(R.id.switch_org).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<RadioButton> organs = views(dialog.getWindow().getDecorView(), RadioButton.class);
        assertEquals(2, organs.size());
        assertEquals("市政府办公室", organs.get(0).getText().toString());
        assertTrue(organs.get(0).isChecked());
        organs.get(1).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        View tab = waitForTab(2);
        assertEquals("102", server.received("/mobile/switchOrgan").get(0).param("organId"));
        assertEquals("市财政局", text(tab, R.id.unit));

        // The dialog again, now with the new organ checked: confirming it sends nothing.
        tab.findViewById(R.id.switch_org).performClick();
        // The != dialog check keeps the wait from ending on the first dialog, which stays the
        // latest until the new one shows.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog() != dialog);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(views(again.getWindow().getDecorView(), RadioButton.class).get(1).isChecked());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, server.received("/mobile/switchOrgan").size());
    }

    /**
     * Only the share intent and the logout question are checked; the dialog is never answered, so
     * nothing signs out.
     */
    @Test
    public void shareOpensChooserAndLogoutAsksFirst() {
        signIn();
        View tab = openPersonalTab();
        tab.findViewById(R.id.member_share).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("推荐您使用移动办公"));

        tab.findViewById(R.id.personal_logout_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("确定退出？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void clearCacheCleansAndToasts() throws Exception {
        signIn();
        View tab = openPersonalTab();
        // createNewFile returning true shows the file was new, so its absence afterwards is the
        // clean-up's doing.
        File cached = new File(main.getCacheDir(), "old.tmp");
        assertTrue(cached.createNewFile());
        tab.findViewById(R.id.members_clear).performClick();
        idle();
        assertFalse(cached.exists());
        assertToast("清理完毕");
    }

    @Test
    public void aboutShowsNameAndVersion() {
        signIn();
        openPersonalTab().findViewById(R.id.members_about).performClick();
        ModuleActivity_ about = follow(main);
        idle();
        View page = about.findViewById(R.id.container);
        assertEquals("关于", about.getTitle().toString());
        assertEquals("移动办公", text(page, R.id.about_name));
        assertEquals("版本 1.0", text(page, R.id.about_version));
    }

    /** Opens the edit page as the tab's settings row does. */
    PersonalInfoEditActivity_ openEditPage() {
        // Stores zhangsan's account with 123456, which passwordChangeRules expects to read back
        // unchanged after a refused change and replaced after an accepted one.
        AccountInfo.saveAccount("zhangsan", "123456");
        openPersonalTab().findViewById(R.id.member_settings).performClick();
        return follow(main);
    }

    @Test
    public void editOfficePhoneSavesAndLogsInAgain() {
        // phone is set to a different number so the test shows that the edit page reads
        // officePhone, 0571-8000001, not phone.
        user().addProperty("phone", "0571-9999999");
        signIn();
        PersonalInfoEditActivity_ edit = openEditPage();
        assertEquals("0571-8000001", text(edit.mainPage, R.id.phone));
        edit.findViewById(R.id.member_phone).performClick();
        assertEquals(View.VISIBLE, edit.changePhone.getVisibility());
        assertEquals("0571-8000001", edit.changePhone.getText().toString());

        edit.changePhone.setText("0571-7777777");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Waits until the global person record holds the new number, then idles once more so the
        // toast and the return to mainPage have run before the checks.
        idleUntil(() -> "0571-7777777".equals(Global.sPerson.getData().getOfficePhone()));
        idle();
        assertEquals("0571-7777777", user().get("officePhone").getAsString());
        assertToast("保存成功");
        assertEquals(View.VISIBLE, edit.mainPage.getVisibility());
        assertEquals("0571-7777777", text(edit.mainPage, R.id.phone));
    }

    @Test
    public void passwordChangeRules() {
        signIn();
        PersonalInfoEditActivity_ edit = openEditPage();
        edit.findViewById(R.id.member_password).performClick();
        EditText oldPassword = edit.findViewById(R.id.oldPassword), newPassword = edit.findViewById(R.id.newPassword);

        // Blank new password: refused without a request.
        oldPassword.setText("123456");
        // Since " abc " is accepted below, the blank check runs on the trimmed text, which here is
        // empty.
        newPassword.setText("   ");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        idle();
        assertToast("不支持空格或者空密码");
        assertTrue(server.received("/mobile/updateUserPass").isEmpty());

        // Wrong old password: the server's desc, nothing stored.
        oldPassword.setText("654321");
        newPassword.setText("abc");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertToast("原密码错误");
        // A refusal leaves the stored password at 123456 and the password page open.
        assertEquals("123456", AccountInfo.getAccount().password);
        assertEquals(View.VISIBLE, edit.changePassword.getVisibility());

        // Right old password: the trimmed new one is stored and used to log in again.
        oldPassword.setText("123456");
        newPassword.setText(" abc ");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // The sign-in made the first LOGIN, so the second is the new login with the changed
        // password; the extra idle lets the return to mainPage run.
        idleUntil(() -> server.received(LOGIN).size() == 2);
        idle();
        assertEquals("abc", user().get("password").getAsString());
        assertEquals("abc", AccountInfo.getAccount().password);
        assertEquals("abc", server.received(LOGIN).get(1).param("password"));
        assertEquals(View.VISIBLE, edit.mainPage.getVisibility());
    }
}
