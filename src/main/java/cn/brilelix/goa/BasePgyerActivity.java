/*
 * Base for screens that run an update check on creation and give it two seconds. A Timer fires on
 * its own thread after 2000 ms, unregisters the update manager and calls onNext as if the check
 * had finished. The updater reports back through onNext or onNew, and both cancel the timer;
 * onDestroy cancels it too.
 */
package cn.brilelix.goa;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.brilelix.goa.common.network.Updater;

import com.pgyersdk.update.PgyUpdateManager;

import java.util.Timer;
import java.util.TimerTask;

public class BasePgyerActivity extends AppCompatActivity implements Updater.OnCheckFinishedListener {

    private Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Updater updater = new Updater(this);
        updater.setOnCheckFinishedListener(this);
        updater.checkUpdate();

        // Give the update check a limited time before moving on
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.e("update", "超时");
                PgyUpdateManager.unRegister();
                onNext();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PgyUpdateManager.unRegister();
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    @Override
    public void onNext() {
        timer.cancel();
    }

    /**
     * Also drops the timer reference; onDestroy tolerates the null.
     */
    @Override
    public void onNew() {
        timer.cancel();
        timer = null;
    }
}
