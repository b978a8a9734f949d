/*
 * Splash screen that plays the entrance animation on the container and waits for both the
 * animation and the inherited update check before opening the login screen. Each event sets its
 * own flag and calls toLogin, so whichever finishes second performs the navigation. This holds
 * whether the check ends normally or by the two-second timeout.
 */
package cn.brilelix.goa;

import android.content.Intent;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import cn.brilelix.goa.common.network.Updater;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.AnimationRes;

@EActivity(R.layout.activity_entrance)
public class EntranceActivity extends BasePgyerActivity implements Updater.OnCheckFinishedListener {

    @ViewById
    RelativeLayout container;

    @AnimationRes
    Animation entrance;

    private boolean animationEnd = false;
    private boolean updateChecked = false;

    @AfterViews
    void init() {
        entrance.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // For example, if the animation ends at 1.5 s and the check times out at 2 s, this
                // call does nothing and the later onNext call navigates.
                animationEnd = true;
                Log.d("Entrance", "wait for the Pgyer Update Check");
                toLogin();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(entrance);
    }

    @Override
    public void onNext() {
        super.onNext();
        // The check's timeout calls this on the timer's thread; the flags are kept on the main thread.
        runOnUiThread(() -> {
            updateChecked = true;
            toLogin();
        });
    }



    // Proceeds only once both the animation and the update check are done
    public void toLogin() {
        if (animationEnd && updateChecked) {
            Intent intent = new Intent(this, LoginActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
            // Finishing removes the splash from the back stack.
            finish();
        }
    }
}
