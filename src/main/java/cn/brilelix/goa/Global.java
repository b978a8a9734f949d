/*
 * Holds process-wide settings and session state: server addresses, feature switches and the
 * logged-in Person, which login assigns for use anywhere in the app.
 */
package cn.brilelix.goa;

import android.content.Intent;

import cn.brilelix.goa.common.network.MyAsyncHttpClient;
import cn.brilelix.goa.model.AccountInfo;
import cn.brilelix.goa.model.Person;

public class Global {

    public static final String TAG = "GOA";

    public static String    HOST = "http://203.0.113.10:8011/mobile";

    public static String    HOST_DESKTOP = "http://203.0.113.10:8011/";

    /**
     * Replaced by the downLoadIp value of a successful login response.
     */
    public static String FILE_SERVER = "http://10.12.4.56:8000";


    /**
     * 登陆成功之后就赋值，
     * 方便app在任何位置都能拿到对象。
     */
    public static Person sPerson;


    public static final String PRF_NAME = "cn.brilelix.goa";

    public static final boolean isDebug = true;

    //文件是否可以在线预览。
    public static final boolean canOnLinePreview = false;

    public static final boolean DISABLE_POP_MENU = true;


    public static final boolean isIAppRevisionEnabled = true;

    public static void logout() {
        AccountInfo.logout();
        MyAsyncHttpClient.clear();
        Intent intent = new Intent(App.getContext(), LoginActivity_.class);
        // NEW_TASK is needed because the start uses the application context rather than an
        // activity; CLEAR_TASK drops every open screen so only login remains.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        App.getContext().startActivity(intent);
    }

    public static void exit() {
        AccountInfo.logout();
        MyAsyncHttpClient.clear();
    }
}
