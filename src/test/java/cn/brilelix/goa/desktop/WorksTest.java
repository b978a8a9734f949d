package cn.brilelix.goa.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brilelix.goa.MainActivity;
import cn.brilelix.goa.ModuleActivity_;
import cn.brilelix.goa.R;
import cn.brilelix.goa.ServerTest;
import cn.brilelix.goa.document.DocumentFragment;
import cn.brilelix.goa.schedule.ScheduleFragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@Config(qualifiers = "w360dp-h740dp")
public class WorksTest extends ServerTest {
    static final String TODO = "action:get_document_todo";

    MainActivity main;
    WorksFragment works;

    /** Signs in and opens the main screen, whose first tab is the works desk; waits for the to-do lists. */
    void openWorks() {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        works = (WorksFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        idleUntil(() -> server.received(TODO).size() >= 2);
        idle();
    }

    /** Starts the activity the given tap launched, as the system would. */
    static ModuleActivity_ follow(Intent started) {
        assertEquals(ModuleActivity_.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ModuleActivity_.class, started).setup().get();
    }

    static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void deskEntryOpensItsModuleWithItsTitle() {
        openWorks();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < works.desktop_items.getChildCount(); i++) {
            names.add(((TextView) works.desktop_items.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("通知公告", "公文待办", "公文已办", "收文签收", "文件分发", "日程安排"), names);

        works.desktop_items.getChildAt(5).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("日程安排", started.getStringExtra("module"));
        ModuleActivity_ module = follow(started);
        assertEquals("日程安排", module.getTitle().toString());
        assertTrue(shown(module) instanceof ScheduleFragment);
    }

    @Test
    public void todoTabsListTheUsersDocumentsAndMoreOpensDocuments() {
        openWorks();
        assertEquals("待办收文", works.tabs.getTabAt(0).getText().toString());
        assertEquals("待办发文", works.tabs.getTabAt(1).getText().toString());

        // The received tab shows the signed-in user's received to-do documents, newest first.
        String newest = null, newestDate = "";
        for (JsonElement e : server.data.getAsJsonObject("documents").getAsJsonArray("received")) {
            JsonObject user = e.getAsJsonObject().getAsJsonObject("users").getAsJsonObject("zhangsan");
            if (user != null && user.get("state").getAsString().equals("todo") && user.get("arriveDate").getAsString().compareTo(newestDate) > 0) {
                newestDate = user.get("arriveDate").getAsString();
                newest = e.getAsJsonObject().get("title").getAsString();
            }
        }
        assertNotNull(newest);
        RecyclerView list = page(0).findViewById(R.id.recyclerview);
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals(newest, ((TextView) first.findViewById(R.id.title)).getText().toString());

        main.findViewById(R.id.document_more).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals("公文待办", started.getStringExtra("module"));
        ModuleActivity_ module = follow(started);
        assertEquals("公文待办", module.getTitle().toString());
        assertTrue(shown(module) instanceof DocumentFragment);
    }

    View page(int position) {
        return ((FragmentPagerAdapter) works.viewpager.getAdapter()).getItem(position).getView();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bannerShowsItsSlides() throws Exception {
        openWorks();
        assertEquals(3, works.banner_slider.getAdapter().getCount());
        ImageView slide = (ImageView) works.banner_slider.getChildAt(0);
        // Picasso batches its results after a delay and fades them in: let the clock run.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return slide.getDrawable() != null;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View root = main.findViewById(android.R.id.content);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/works-desk.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        int[] location = new int[2];
        works.banner_slider.getLocationInWindow(location);
        assertEquals(0xFF1E88E5, bitmap.getPixel(location[0] + 10, location[1] + 10));
    }
}
