/*
 * Tests the main screen after a real sign-in against the test server. It checks which fragment
 * each bottom tab shows and that the push account follows the activity's life. It also checks that
 * a recreated screen without a user goes back to login, and that logging out reaches the server
 * once and clears the saved account and cookies.
 */
package cn.brilelix.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import cn.brilelix.goa.contacts.BottomBarContactsFragment_;
import cn.brilelix.goa.desktop.WorksFragment_;
import cn.brilelix.goa.model.AccountInfo;
import cn.brilelix.goa.personal.BottomBarPersonalFragment_;

import com.loopj.android.http.PersistentCookieStore;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The main screen and logging out. */
public class MainActivityTest extends ServerTest {

    /**
     * Clicks the tab, lets the fragment transaction run, and returns the fragment now shown.
     */
    private static Fragment tab(MainActivity main, int id) {
        main.findViewById(id).performClick();
        idle();
        return shown(main);
    }

    @Test
    public void worksTabFirstAndEachTabMadeOnceWhilePushFollowsTheScreen() {
        signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        idle();
        // The push account is bound to the signed-in uid once the screen is up, and it is cleared
        // when the screen is destroyed.
        assertEquals("zhangsan", XGPushManager.getAccount());
        Fragment works = shown(main);
        assertTrue(works instanceof WorksFragment_);

        Fragment contacts = tab(main, R.id.navigation_contacts);
        assertTrue(contacts instanceof BottomBarContactsFragment_);
        Fragment personal = tab(main, R.id.navigation_dashboard);
        assertTrue(personal instanceof BottomBarPersonalFragment_);
        // navigation_notifications is the works tab. assertSame checks that each tab's fragment is
        // reused on a second visit rather than made again.
        assertSame(works, tab(main, R.id.navigation_notifications));
        assertSame(contacts, tab(main, R.id.navigation_contacts));
        assertSame(personal, tab(main, R.id.navigation_dashboard));

        controller.pause().stop().destroy();
        assertNull(XGPushManager.getAccount());
    }

    @Test
    public void recreatedWithoutAUserAsAfterTheProcessWasKilledSendsToLogin() {
        signIn();
        Bundle saved = new Bundle();
        // Saving state from a first instance and then clearing sPerson mimics a process that was
        // killed and restored: the second instance gets the saved bundle but no user.
        Robolectric.buildActivity(MainActivity.class).setup().saveInstanceState(saved);
        Global.sPerson = null;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create(saved).get();
        assertTrue(main.isFinishing());
        assertEquals(LoginActivity_.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backConfirmedLogsOutAndCloses() {
        signIn();
        AccountInfo.saveAccount("zhangsan", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back only asks for confirmation; nothing goes to the server until the positive button is
        // pressed.
        assertTrue(server.received("/mobile/logout").isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper keeps running until the activity finishes, which gives the logout
        // request time to reach the server.
        idleUntil(main::isFinishing);
        assertEquals(1, server.received("/mobile/logout").size());
        assertEquals("", AccountInfo.getAccount().uid);
        assertTrue(new PersistentCookieStore(main).getCookies().isEmpty());
    }

    @Test
    public void globalLogoutOpensLoginInANewTask() {
        Global.logout();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly these two, so that the login screen replaces every screen of
        // the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
