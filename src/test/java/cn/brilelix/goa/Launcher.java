/*
 * Walks the app's start-up as a test. It asks the package manager for the launch intent and starts
 * that activity. It then keeps starting whichever activity the current one opened until the login
 * screen is reached, and draws that screen. It relies on ServerTest's per-test server and on its
 * start, follow, idle and savePng helpers.
 */
package cn.brilelix.goa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a phone does, with Robolectric as its host and the stand-in OA server (started
 * by ServerTest on 127.0.0.1) as its server: the manifest's launcher activity, then each screen it
 * opens, until the login screen shows; draws that screen into target/start.png.
 * Run: mvn -o -B test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends ServerTest {

    @Test
    public void start() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = start(intent);
        while (!(screen instanceof LoginActivity_)) {
            // The phone's clock runs on: animations end, timers fire.
            for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            screen = follow(screen);
        }
        idle();
        savePng(screen.getWindow().getDecorView(), "start");
        System.out.println("Launcher: " + screen.getClass().getSimpleName() + " shown, drawn into target/start.png");
    }
}
