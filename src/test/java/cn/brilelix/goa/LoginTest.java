/*
 * Drives the login screen against the test server. The activity's uid and password fields are
 * filled and the login button is clicked. The test then checks saved account data, toasts, the
 * requests the server received and the activity opened next.
 */
package cn.brilelix.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import cn.brilelix.goa.model.AccountInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends ServerTest {

    private LoginActivity_ login;

    /**
     * setup() runs create, start and resume, so the form is already filled from the saved account
     * when the test reads it.
     */
    private static LoginActivity_ open() {
        return Robolectric.buildActivity(LoginActivity_.class).setup().get();
    }

    private void submit(String uid, String password) {
        login.uid.setText(uid);
        login.password.setText(password);
        login.findViewById(R.id.login).performClick();
        idle();
    }

    @Test
    public void savedAccountFillsTheFormAndRememberPasswordKeepsTheNextOne() {
        AccountInfo.saveAccount("lisi", "654321");
        AccountInfo.rememberPassword(false);
        login = open();
        assertEquals("lisi", login.uid.getText().toString());
        assertEquals("654321", login.password.getText().toString());
        assertFalse(login.rememberPassword.isChecked());

        // An empty password stops the login before anything is saved, so the stored uid stays
        // lisi.
        submit("zhangsan", "");
        assertEquals("lisi", AccountInfo.getAccount().uid);

        // Checked: the values are kept as the button is pressed.
        login.rememberPassword.performClick();
        submit("", "123456");
        // A new instance shows what was saved at that press, including the empty uid, and the box
        // is still checked.
        LoginActivity_ again = open();
        assertEquals("", again.uid.getText().toString());
        assertEquals("123456", again.password.getText().toString());
        assertTrue(again.rememberPassword.isChecked());
    }

    @Test
    public void emptyFieldOrNoNetworkShowsItsToastAndSendsNothing() {
        login = open();
        submit("zhangsan", "");
        assertToast("密码不能为空");
        submit("", "123456");
        assertToast("用户名不能为空");

        ConnectivityManager connectivity = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app has to refuse before sending anything; this is checked
        // by the server having received no request.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        submit("zhangsan", "123456");
        assertToast("设备未联网");
        assertTrue(server.received().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersTextAndTheRightOneOpensMain() {
        // FILE_SERVER is first set to another value, so the last assertion proves that a
        // successful login overwrites it with the server's address.
        Global.FILE_SERVER = "http://old.example";
        login = open();
        submit("zhangsan", "000000");
        // idleUntilAnswered counts all requests the server has received, so it waits for 1 here
        // and for 2 after the second submit.
        idleUntilAnswered(1);
        assertToast("用户名或密码错误");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(Global.sPerson);

        submit("zhangsan", "123456");
        idleUntilAnswered(2);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("张三", Global.sPerson.getData().getPersonName());
        assertEquals("101", Global.sPerson.getData().getOrganId());
        assertEquals(server.url(), Global.FILE_SERVER);
    }
}
