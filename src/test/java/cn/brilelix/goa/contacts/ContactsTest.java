/*
 * Drives the contacts tab and the screens it opens against the test server, checking both the
 * requests sent and the rows shown. Every test first calls openTab, which signs in and fills main.
 * The static helpers lay out a window by hand and then find, read and tap visible TextViews, so
 * the tests can work with rows by their text. The server's request log is counted cumulatively, so
 * each later wait for a key passes a running total.
 */
package cn.brilelix.goa.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.MainActivity;
import cn.brilelix.goa.ModuleActivity_;
import cn.brilelix.goa.R;
import cn.brilelix.goa.ServerTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

public class ContactsTest extends ServerTest {
    /**
     * Some keys are request paths and others name an action; all are passed to received, last and
     * idleUntilAnswered to pick out one kind of request.
     */
    static final String UNITS = "/mobile/getUnitPersons";
    static final String NODES = "/treeNode/getNodes";
    static final String GROUPS = "action:get_addressbook_listgroup";
    static final String MEMBERS = "action:get_addressbook_contactList";
    static final String SEARCH = "/mobile/getListPages";

    /**
     * Set by openTab; null until a test has called it.
     */
    MainActivity main;

    /** Signs in, opens the main screen on the contacts tab and waits for its unit list. */
    void openTab() {
        signIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the contacts item is what sends the first UNITS request awaited below.
        main.bottomNavigationView.setSelectedItemId(R.id.navigation_contacts);
        idleUntilAnswered(UNITS, 1);
        // A tall layout lets the list bind all three units as views, so the tests can find them by
        // their text.
        layout(main, 1600);
    }

    /**
     * Measures and lays out the decor view at an exact 480-pixel width and the given height;
     * without real bounds a RecyclerView binds no rows, and findViewByPosition and isShown then
     * find nothing.
     */
    static void layout(Activity activity, int height) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, height);
    }

    /** The texts of the shown TextViews in the view of that id, in order. */
    static List<String> texts(Activity activity, int id) {
        // Lays out again first, so rows bound since the last change exist as views before they are
        // read.
        layout(activity, 1600);
        List<String> texts = new ArrayList<>();
        for (TextView view : views(activity.findViewById(id), TextView.class)) {
            // isShown drops rows and fields that are hidden, which is how a number set INVISIBLE
            // stays out of the list, as the sendback-free address book test relies on with its
            // desk number.
            if (view.isShown()) texts.add(view.getText().toString());
        }
        return texts;
    }

    /** The shown TextView under root with that text. */
    static View withText(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            // Returns the first match in tree order, or null when no shown view has that text.
            if (view.isShown() && text.equals(view.getText().toString())) return view;
        }
        return null;
    }

    /** Taps the row showing text: the nearest view with a click listener. */
    static void tap(Activity activity, String text) {
        layout(activity, 1600);
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** Taps the call (or SMS) icon of a row; returns the intent it sent. */
    static Intent dial(Activity activity, View row, int icon) {
        // getNextStartedActivity also removes that intent from the queue, so each call returns
        // only the intent sent by its own click.
        row.findViewById(icon).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void unitsOpenTheirPeopleWithCallOnlyForLongMobiles() throws Exception {
        openTab();
        // The item count comes from the adapter, so units that are not yet bound still count.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.contacts_list)).getAdapter().getItemCount());
        assertTrue(texts(main, R.id.contacts_list).containsAll(Arrays.asList("市政府办公室", "市财政局", "市教育局")));

        // Shrinks to a phone height just for the screenshot; tap lays the window out at 1600 again
        // afterwards.
        layout(main, 800);
        savePng(main.getWindow().getDecorView(), "contacts_tab");

        tap(main, "市政府办公室");
        PersonListActivity people = follow(main);
        idleUntilAnswered(NODES, 1);
        assertEquals("市政府办公室", people.getTitle().toString());
        // The tapped unit's id becomes parentId, and this screen uses the owner-unit action rather
        // than the common one that the address book sends.
        assertEquals("11", last(NODES).param("parentId"));
        assertEquals("get_addressbook_ownerUnit", last(NODES).param("action"));

        ListView list = people.findViewById(android.R.id.list);
        // Sub-units and people share this one list: rows 0 and 1 are sub-units, later rows are
        // people.
        assertEquals(8, list.getAdapter().getCount());
        // A sub-unit shows its name only; a person with a full mobile can be called and texted.
        PersonListAdapter.ViewHolder unit = (PersonListAdapter.ViewHolder) row(list, 0).getTag();
        assertEquals("秘书科", unit.mName.getText().toString());
        // A sub-unit row keeps its call icon INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, unit.mCall.getVisibility());
        View row = row(list, 2);
        PersonListAdapter.ViewHolder person = (PersonListAdapter.ViewHolder) row.getTag();
        assertEquals("郑一", person.mName.getText().toString());
        assertEquals(View.VISIBLE, person.mCall.getVisibility());
        assertEquals("tel:13800000009", dial(people, row, R.id.call).getData().toString());
        assertEquals("sms:13800000009", dial(people, row, R.id.msg).getData().toString());
        // The last row's number is not a full mobile, so the number and both icons are hidden
        // together; only rows with a long mobile can be dialled.
        PersonListAdapter.ViewHolder desk = (PersonListAdapter.ViewHolder) row(list, 7).getTag();
        assertEquals("值班室", desk.mName.getText().toString());
        assertEquals(View.INVISIBLE, desk.mMobile.getVisibility());
        assertEquals(View.INVISIBLE, desk.mCall.getVisibility());
        assertEquals(View.INVISIBLE, desk.mSms.getVisibility());
    }

    @Test
    public void addressBookDrillsInAndPopsBackToTheRoot() {
        openTab();
        main.findViewById(R.id.public_contacts).performClick();
        ModuleActivity_ book = follow(main);
        idleUntilAnswered(NODES, 1);
        assertEquals("get_addressbook_common", last(NODES).param("action"));
        // An empty parentId asks for the root level of the book.
        assertEquals("", last(NODES).param("parentId"));
        View pop = book.findViewById(R.id.pop);
        assertEquals(Arrays.asList("市人民政府"), texts(book, R.id.recyclerview));
        // The pop button is GONE at the root and VISIBLE at every level below it.
        assertEquals(View.GONE, pop.getVisibility());

        tap(book, "市人民政府");
        idleUntilAnswered(NODES, 2);
        assertEquals("1", last(NODES).param("parentId"));
        assertEquals(Arrays.asList("市政府办公室", "市财政局", "市教育局"), texts(book, R.id.recyclerview));
        assertEquals(View.VISIBLE, pop.getVisibility());

        tap(book, "市政府办公室");
        idleUntilAnswered(NODES, 3);
        List<String> level = texts(book, R.id.recyclerview);
        // This level mixes sub-units and people; a person's mobile shows as its own TextView.
        assertTrue(level.containsAll(Arrays.asList("秘书科", "综合科", "郑一", "13800000009", "值班室")));
        assertFalse(level.contains("6688123"));
        // The name label's direct parent is the row holding the call and message icons.
        View row = (View) withText(book.findViewById(R.id.recyclerview), "郑一").getParent();
        assertEquals("tel:13800000009", dial(book, row, R.id.call).getData().toString());

        // Going up sends a new NODES request for the parent level instead of reusing the earlier
        // list, so the running count rises to 4 and then to 5.
        pop.performClick();
        idleUntilAnswered(NODES, 4);
        assertEquals("1", last(NODES).param("parentId"));
        assertEquals(Arrays.asList("市政府办公室", "市财政局", "市教育局"), texts(book, R.id.recyclerview));
        assertEquals(View.VISIBLE, pop.getVisibility());
        pop.performClick();
        idleUntilAnswered(NODES, 5);
        assertEquals(Arrays.asList("市人民政府"), texts(book, R.id.recyclerview));
        assertEquals(View.GONE, pop.getVisibility());
    }

    @Test
    public void groupMembersPageTenAtATimeAndRefreshStartsOver() {
        openTab();
        main.findViewById(R.id.my_contacts).performClick();
        Activity own = follow(main);
        idleUntilAnswered(GROUPS, 1);
        // The same group request carries type PERSON for own contacts and UNIT for unit contacts.
        assertEquals("PERSON", last(GROUPS).param("type"));
        assertEquals(Arrays.asList("常用联系人"), texts(own, R.id.recyclerview));

        main.findViewById(R.id.unit_contacts).performClick();
        Activity unit = follow(main);
        idleUntilAnswered(GROUPS, 2);
        assertEquals("UNIT", last(GROUPS).param("type"));
        assertEquals(Arrays.asList("办公室全体", "应急小组"), texts(unit, R.id.recyclerview));

        tap(unit, "办公室全体");
        PersonListGroupActivity group = follow(unit);
        idleUntilAnswered(MEMBERS, 1);
        assertEquals("办公室全体", group.getTitle().toString());
        assertEquals("21", last(MEMBERS).param("groupId"));
        // Pages count from 0.
        assertEquals("0", last(MEMBERS).param("pageIndex"));
        ListView list = group.findViewById(android.R.id.list);
        // The group holds 12 members: the first page brings 10, and the footer stays attached
        // while more remain.
        assertEquals(10, group.mAdapter.getCount());
        assertEquals(1, list.getFooterViewsCount());
        // The adapter builds the view directly, so the holder can be checked without the list
        // laying it out.
        PersonListGroupAdapter.ViewHolder first = (PersonListGroupAdapter.ViewHolder) group.mAdapter.getView(0, null, list).getTag();
        assertEquals("市财政局", first.mName.getText().toString());
        // The first member is a unit, so like a sub-unit row it has no call icon.
        assertEquals(View.INVISIBLE, first.mCall.getVisibility());

        group.footer.performClick();
        idleUntilAnswered(MEMBERS, 2);
        assertEquals("1", last(MEMBERS).param("pageIndex"));
        assertEquals(12, group.mAdapter.getCount());
        // The second page brings the last 2, giving 12, and the footer is removed once nothing is
        // left to load.
        assertEquals(0, list.getFooterViewsCount());

        // Refreshing asks again for page 0 and replaces the list rather than appending to it, so
        // the count goes back to 10 with the footer restored.
        group.onRefresh();
        idleUntilAnswered(MEMBERS, 3);
        assertEquals("0", last(MEMBERS).param("pageIndex"));
        assertEquals(10, group.mAdapter.getCount());
        assertEquals(1, list.getFooterViewsCount());

        // A pull while the next page is on its way: the refresh is sent and the late page dropped.
        group.footer.performClick();
        group.onRefresh();
        // Two requests were sent, page 1 and the refresh, so the running total jumps from 3 to 5;
        // a count of 10 shows the late page 1 was dropped rather than appended.
        idleUntilAnswered(MEMBERS, 5);
        assertEquals(10, group.mAdapter.getCount());
        group.footer.performClick();
        idleUntilAnswered(MEMBERS, 6);
        // After the dropped page the footer asks for page 1 again, so paging picks up correctly
        // from the refreshed first page.
        assertEquals("1", last(MEMBERS).param("pageIndex"));
        assertEquals(12, group.mAdapter.getCount());
    }

    @Test
    public void searchPagesByFifteenAndShowsNodata() {
        openTab();
        shadowOf(main).clickMenuItem(R.id.action_search);
        ContactSearchActivity search = follow(main);
        SearchView box = search.findViewById(R.id.search_view);
        RecyclerView list = search.findViewById(R.id.list);
        View nodata = search.findViewById(R.id.nodata);

        box.setQuery("138", true);
        idleUntilAnswered(SEARCH, 1);
        assertEquals("138", last(SEARCH).param("keyWord"));
        // Paging values go as strings; this screen asks for 15 rows per page against 10 for
        // groups.
        assertEquals("15", last(SEARCH).param("pageSize"));
        // 15 rows and the load-more footer; after the last page the footer is gone.
        assertEquals(16, list.getAdapter().getItemCount());
        assertEquals(View.GONE, nodata.getVisibility());

        // A second tap before the page arrives asks for nothing more.
        search.footer.performClick();
        search.footer.performClick();
        idleUntilAnswered(SEARCH, 2);
        // The running total shows that the second tap made no request while the first page was
        // still loading.
        assertEquals(2, server.received(SEARCH).size());
        assertEquals("1", last(SEARCH).param("pageIndex"));
        // The second page adds the remaining 5, giving 15 + 5 = 20, and the footer is gone because
        // no page follows.
        assertEquals(20, list.getAdapter().getItemCount());

        box.setQuery("不存在", true);
        idleUntilAnswered(SEARCH, 3);
        // A new query resets paging to page 0; with no results both the rows and the footer go,
        // and nodata is shown.
        assertEquals("0", last(SEARCH).param("pageIndex"));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, nodata.getVisibility());
    }
}
