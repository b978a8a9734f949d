/*
 * Exercises the works desk, the first tab of the main screen: its module entries, its two to-do
 * tabs and its image banner. openWorks signs in, builds the main screen and fills main and works,
 * which every test uses afterwards. Entries and the "more" button open a module screen that is
 * checked for its title and its fragment type, and the banner test runs the main looper clock
 * until the images arrive and then samples a pixel of a screenshot.
 */
package cn.brilelix.goa.desktop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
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

import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A fixed phone-sized screen, so the screenshot and the pixel offsets in the banner test stay the
 * same on every run.
 */
@Config(qualifiers = "w360dp-h740dp")
public class WorksTest extends ServerTest {

    MainActivity main;
    WorksFragment works;

    /** Signs in and opens the main screen, whose first tab is the works desk; waits for the to-do lists. */
    void openWorks() {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first tab is already shown when setup returns, so the shown fragment is the works
        // desk.
        works = (WorksFragment) shown(main);
        // Waits for two to-do replies, matching the two to-do tabs checked below.
        idleUntilAnswered("action:get_document_todo", 2);
    }

    @Test
    public void deskEntryOpensItsModuleWithItsTitle() {
        openWorks();
        List<String> names = new ArrayList<>();
        // Desk entries are direct TextView children in display order, so index 5 below is the
        // sixth entry.
        for (int i = 0; i < works.desktop_items.getChildCount(); i++) {
            names.add(((TextView) works.desktop_items.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("通知公告", "公文待办", "公文已办", "收文签收", "文件分发", "日程安排"), names);

        works.desktop_items.getChildAt(5).performClick();
        ModuleActivity_ module = follow(main);
        assertEquals("日程安排", module.getTitle().toString());
        assertTrue(shown(module) instanceof ScheduleFragment);
    }

    @Test
    public void todoTabsListTheUsersDocumentsAndMoreOpensDocuments() {
        openWorks();
        assertEquals("待办收文", works.tabs.getTabAt(0).getText().toString());
        assertEquals("待办发文", works.tabs.getTabAt(1).getText().toString());

        // The received tab shows the signed-in user's received to-do documents, newest first.
        RecyclerView list = page(0).findViewById(R.id.recyclerview);
        // findViewByPosition returns a view only for a row already bound and laid out.
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("关于推进数字政府建设的实施意见", text(first, R.id.title));

        main.findViewById(R.id.document_more).performClick();
        ModuleActivity_ module = follow(main);
        assertEquals("公文待办", module.getTitle().toString());
        assertTrue(shown(module) instanceof DocumentFragment);
    }

    View page(int position) {
        // getView is non-null only if getItem hands back the fragment the pager has already added;
        // a newly made fragment would have no view yet.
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
        // One more second lets the fade-in finish, so the sampled pixel is the image's own colour
        // and not a blend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Bitmap bitmap = savePng(main.findViewById(android.R.id.content), "works-desk");
        int[] location = new int[2];
        works.banner_slider.getLocationInWindow(location);
        // Samples 10 pixels inside the banner's top-left corner in window coordinates and expects
        // an opaque colour.
        assertEquals(0xFF1E88E5, bitmap.getPixel(location[0] + 10, location[1] + 10));
    }
}
