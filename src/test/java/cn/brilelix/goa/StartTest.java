/*
 * Checks the application's start-up wiring and its first screen under Robolectric. The first test
 * reads static library fields by reflection to see that app start registered the app, the slider's
 * image loader and the crash manager, then shows that onTerminate clears the cookies a sign-in
 * stored. The second builds the entrance screen three times: moving on to login needs both the
 * entrance animation to have ended and the update check to have found nothing new, so each
 * condition is held back in turn.
 */
package cn.brilelix.goa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.brilelix.goa.desktop.PicassoImageLoadingService;

import com.blankj.utilcode.util.Utils;
import com.loopj.android.http.PersistentCookieStore;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.update.PgyUpdateManager;

import java.lang.reflect.Field;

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
        // Read the field itself: Utils.getApp() would find the app on its own.
        Field utilsApp = Utils.class.getDeclaredField("sApp");
        utilsApp.setAccessible(true);
        assertSame(app, utilsApp.get(null));
        // The loader is static and read with get(null), so this sees what app start installed
        // before any slider view exists.
        Field loader = Slider.class.getDeclaredField("imageLoadingService");
        loader.setAccessible(true);
        assertTrue(loader.get(null) instanceof PicassoImageLoadingService);
        assertTrue(PgyCrashManager.isRegistered());

        signIn();
        // A freshly made store loads what was persisted, so a non-empty list shows that sign-in
        // saved its cookies to storage and not only to memory.
        assertFalse(new PersistentCookieStore(app).getCookies().isEmpty());
        app.onTerminate();
        // Another fresh store, so an empty list means onTerminate removed the persisted cookies
        // themselves.
        assertTrue(new PersistentCookieStore(app).getCookies().isEmpty());
    }

    @Test
    public void entranceOpensLoginOnceAnimationAndUpdateCheckHaveEnded() {
        // Robolectric runs the animation's frames to the end while the screen starts.
        EntranceActivity_ entrance = Robolectric.buildActivity(EntranceActivity_.class).setup().get();
        // Runs the queued main-thread work, so the end of the animation and the result of the
        // update check can start the next screen.
        idle();
        Intent next = shadowOf(entrance).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue(entrance.isFinishing());

        // A new version: the animation ends but the check does not move on.
        PgyUpdateManager.setNewVersion("2.0");
        EntranceActivity_ updating = Robolectric.buildActivity(EntranceActivity_.class).setup().get();
        idle();
        // The animation has ended and still no activity was started, which leaves the pending
        // update as the only thing holding the move.
        assertTrue(updating.entrance.hasEnded());
        assertNull(shadowOf(updating).getNextStartedActivity());

        // No update, but the animation's frames are held: no move either.
        ShadowChoreographer.setPaused(true);
        EntranceActivity_ animating = Robolectric.buildActivity(EntranceActivity_.class).setup().get();
        idle();
        assertFalse(animating.entrance.hasEnded());
        assertNull(shadowOf(animating).getNextStartedActivity());
        assertFalse(animating.isFinishing());
    }
}
