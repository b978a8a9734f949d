/*
 * Drives the notice module against the test server: the category screen in ModuleActivity_, the
 * paged list in NoticeListActivity and the detail screen in NoticeDetailActivity. Each test signs
 * in, opens a screen from a built intent, then waits on a running total of answered requests
 * before it checks views and the requests the server received. The totals count from the start of
 * the test, so every screen opened or page asked for adds one, and any change to the order of
 * requests shifts every later total.
 */
package cn.brilelix.goa.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.ModuleActivity_;
import cn.brilelix.goa.R;
import cn.brilelix.goa.ServerTest;

import com.google.gson.JsonArray;

import java.util.List;

import oaserver.OaServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

public class NoticeTest extends ServerTest {

    /**
     * Records the request count before the activity is built, so the wait ends once exactly one
     * more request is answered, whatever was sent earlier. The controller is returned so a test
     * can pause and resume the module to make it reload.
     */
    private ActivityController<ModuleActivity_> openModule() {
        int asked = server.received().size();
        Intent intent = moduleIntent(RuntimeEnvironment.getApplication().getString(R.string.notice));
        ActivityController<ModuleActivity_> controller = Robolectric.buildActivity(ModuleActivity_.class, intent).setup();
        idleUntilAnswered(asked + 1);
        return controller;
    }

    /**
     * Uses the same extras keys that a category row puts on the intent it starts, so a list can be
     * opened without going through the category screen.
     */
    private static Intent listIntent(int id1, String code, String title) {
        return new Intent(RuntimeEnvironment.getApplication(), NoticeListActivity.class).putExtra("id1", id1).putExtra("code", code).putExtra("title", title);
    }

    /**
     * NATIVE graphics mode makes Robolectric actually draw the views, which savePng needs. Row 2
     * shows "0 >", so a zero unread count is still written out. Tapping row 3 must start the list
     * with that category's id 4, code and title.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void categoriesShowIconAndUnreadCountAndOpenTheList() throws Exception {
        signIn();
        ModuleActivity_ activity = openModule().get();
        ListView list = activity.findViewById(android.R.id.list);

        assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(5, list.getAdapter().getCount());
        View personal = row(list, 0);
        assertEquals("个人收件箱", text(personal, R.id.title));
        assertEquals("8 >", text(personal, R.id.unReadNum));
        assertEquals(R.drawable.ic_notice_personal_inbox,
                shadowOf(((ImageView) personal.findViewById(R.id.category_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("0 >", text(row(list, 2), R.id.unReadNum));
        View announcements = row(list, 3);
        assertEquals(R.drawable.ic_announce_list,
                shadowOf(((ImageView) announcements.findViewById(R.id.category_icon)).getDrawable()).getCreatedFromResId());

        savePng(activity.findViewById(android.R.id.content), "notice-categories");

        announcements.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, started.getIntExtra("id1", 0));
        assertEquals("Announcement_view", started.getStringExtra("code"));
        assertEquals("公告浏览", started.getStringExtra("title"));
    }

    @Test
    public void noCategoriesShowNodata() {
        // Emptying the categories before signIn gives the module's request an empty array; the
        // screen then shows nodata and never sets an adapter, so getAdapter is null rather than
        // empty.
        server.data.getAsJsonObject("notices").add("categories", new JsonArray());
        signIn();
        ModuleActivity_ activity = openModule().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        assertNull(((ListView) activity.findViewById(android.R.id.list)).getAdapter());
    }

    /**
     * Pages hold ten entries: the first answer gives 10 of the 12 announcements and keeps the
     * footer, the footer asks for the page that brings the last 2, and a page shorter than ten
     * removes the footer.
     */
    @Test
    public void announcementListPagesByTenAndRefreshesAfterPause() {
        signIn();
        ActivityController<NoticeListActivity> controller =
                Robolectric.buildActivity(NoticeListActivity.class, listIntent(4, "Announcement_view", "公告浏览")).setup();
        NoticeListActivity activity = controller.get();
        AnnounceListFragment fragment = (AnnounceListFragment) shown(activity);
        idleUntilAnswered(2);
        ListView list = fragment.getListView();

        assertEquals(10, fragment.list.size());
        assertEquals(1, list.getFooterViewsCount());
        fragment.footer.performClick();
        idleUntilAnswered(3);
        assertEquals(12, fragment.list.size());
        assertEquals(0, list.getFooterViewsCount());
        // received filters by action, so index 1 is the second list request, the footer's;
        // pageIndex counts from 0.
        List<OaServer.Request> asked = server.received("action:get_notice_list");
        assertEquals("1", asked.get(1).param("pageIndex"));
        assertEquals("Announcement_view", asked.get(1).param("code"));

        // Pausing and resuming reloads from page 0, replacing the 12 entries with the first 10 and
        // putting the footer back.
        controller.pause().resume();
        idleUntilAnswered(4);
        assertEquals("0", server.received("action:get_notice_list").get(2).param("pageIndex"));
        assertEquals(10, fragment.list.size());
        assertEquals(1, list.getFooterViewsCount());

        // A pull while the next page is on its way: the refresh is sent and the late page dropped.
        fragment.footer.performClick();
        fragment.onRefresh();
        // Total 6 covers both the footer's request and the refresh. The footer tap that follows
        // asks for pageIndex 1 again, so the refresh reset the paging position.
        idleUntilAnswered(6);
        assertEquals(10, fragment.list.size());
        assertEquals(1, list.getFooterViewsCount());
        fragment.footer.performClick();
        idleUntilAnswered(7);
        assertEquals("1", last("action:get_notice_list").param("pageIndex"));
        assertEquals(12, fragment.list.size());

        // Rows run newest first, so row 0 is announcement 12 with id 412; its date goes to the
        // detail screen as the createDate extra.
        View first = row(list, 0);
        assertEquals("公告12", text(first, R.id.title));
        assertEquals("王五", text(first, R.id.startDate));
        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoticeDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(412, started.getIntExtra("id1", 0));
        assertEquals("Announcement_view", started.getStringExtra("code"));
        assertEquals("2024-02-24", started.getStringExtra("createDate"));
    }

    /**
     * Notice_personal gets NoticeListFragment rather than AnnounceListFragment, with the same
     * ten-per-page rule: 11 notices give 10, then 1 after the footer, which then goes. Row 10 is
     * notice 1, the oldest.
     */
    @Test
    public void noticeCodesGetTheNoticeListWithItsOwnPaging() {
        signIn();
        NoticeListActivity activity = start(listIntent(1, "Notice_personal", "个人收件箱"));
        NoticeListFragment fragment = (NoticeListFragment) shown(activity);
        idleUntilAnswered(2);

        assertEquals(10, fragment.list.size());
        assertEquals(1, fragment.getListView().getFooterViewsCount());
        fragment.footer.performClick();
        idleUntilAnswered(3);
        assertEquals(11, fragment.list.size());
        assertEquals(0, fragment.getListView().getFooterViewsCount());
        assertEquals("个人通知1", text(row(fragment.getListView(), 10), R.id.title));
    }

    /**
     * The title and date shown match the extras passed in. The body is HTML turned into styled
     * text, so the check trims it and counts one StyleSpan from the markup. Id 412 has no body and
     * shows 无正文 in md_grey_500.
     */
    @Test
    public void announcementDetailShowsHtmlOrGreyNoText() {
        signIn();
        NoticeDetailActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class)
                .putExtra("id1", 411).putExtra("code", "Announcement_view").putExtra("title", "公告11").putExtra("createDate", "2024-02-23"));
        idleUntilAnswered(2);
        assertTrue(shown(activity) instanceof AnnounceDetailFragment);
        assertEquals("公告11", text(activity.getWindow().getDecorView(), R.id.title));
        assertEquals("2024-02-23", text(activity.getWindow().getDecorView(), R.id.date));
        TextView content = activity.findViewById(R.id.content);
        assertEquals("第11号公告正文", content.getText().toString().trim());
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), StyleSpan.class).length);

        NoticeDetailActivity empty = start(new Intent(RuntimeEnvironment.getApplication(), NoticeDetailActivity.class)
                .putExtra("id1", 412).putExtra("code", "Announcement_view").putExtra("title", "公告12").putExtra("createDate", "2024-02-24"));
        idleUntilAnswered(3);
        TextView none = empty.findViewById(R.id.content);
        assertEquals("无正文", none.getText().toString());
        assertEquals(empty.getResources().getColor(R.color.md_grey_500), none.getCurrentTextColor());
    }

    /**
     * Totals: sign-in 1, categories 2, personal list 3, show request 4, the module's reload on
     * resume 5. Showing row 0 sends its id 311, and afterwards the reloaded categories give row 0
     * an unread count one lower, 7 instead of 8.
     */
    @Test
    public void readingANoticeShowsItAndLowersTheUnreadCount() {
        signIn();
        ActivityController<ModuleActivity_> module = openModule();
        ListView categories = module.get().findViewById(android.R.id.list);
        assertEquals("8 >", text(row(categories, 0), R.id.unReadNum));

        NoticeListActivity list = start(listIntent(1, "Notice_personal", "个人收件箱"));
        idleUntilAnswered(3);
        row(((NoticeListFragment) shown(list)).getListView(), 0).performClick();
        NoticeDetailActivity detail = follow(list);
        assertTrue(shown(detail) instanceof NoticeDetailFragment);
        assertEquals("个人通知11", text(detail.getWindow().getDecorView(), R.id.title));
        idleUntilAnswered(4);
        assertEquals("311", server.received("action:get_notice_show").get(0).param("id"));
        assertEquals("请于本周内完成第11项工作。", text(detail.getWindow().getDecorView(), R.id.content).trim());

        module.pause().resume();
        idleUntilAnswered(5);
        assertEquals("7 >", text(row(categories, 0), R.id.unReadNum));
    }
}
