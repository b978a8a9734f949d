package cn.brilelix.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.brilelix.goa.desktop.PicassoImageLoadingService;

import com.blankj.utilcode.util.Utils;
import com.loopj.android.http.PersistentCookieStore;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.PgyUpdateManager;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import ss.com.bannerslider.Slider;

/** App start and the entrance screen. */
public class StartTest extends ServerTest {

    @Test
    public void appStartInitialisesTheLibrariesAndTerminateEndsTheSession() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, Utils.getApp());
        Field loader = Slider.class.getDeclaredField("imageLoadingService");
        loader.setAccessible(true);
        assertTrue(loader.get(null) instanceof PicassoImageLoadingService);
        assertTrue(PgyCrashManager.isRegistered());

        signIn();
        assertFalse(new PersistentCookieStore(app).getCookies().isEmpty());
        app.onTerminate();
        assertTrue(new PersistentCookieStore(app).getCookies().isEmpty());
    }

    @Test
    public void entranceOpensLoginOnceAnimationAndUpdateCheckHaveEnded() {
        // Animation frames run only as the clock is moved on.
        ShadowChoreographer.setPaused(true);
        EntranceActivity_ entrance = Robolectric.buildActivity(EntranceActivity_.class).setup().get();
        idle();
        // The update check has answered "no update"; the animation is still running.
        assertNull(shadowOf(entrance).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(entrance).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(entrance.isFinishing());

        // With a new version the check does not move on, though the animation ends.
        PgyUpdateManager.setNewVersion("2.0");
        EntranceActivity_ updating = Robolectric.buildActivity(EntranceActivity_.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        idle();
        assertNull(shadowOf(updating).getNextStartedActivity());
        assertFalse(updating.isFinishing());
    }
}
