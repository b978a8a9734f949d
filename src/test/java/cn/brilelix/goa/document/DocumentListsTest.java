/*
 * Drives the documents module against the local test server and checks its tabbed lists: the
 * to-do, handled and sign-in modules, and a fragment given another title or none. Each test calls
 * open, which signs in, starts the module and keeps the activity, then page, which polls until a
 * tab fragment of the wanted class and id has finished its first load. row binds any adapter
 * position without layout, tap clicks a row and takes the intent it started, and detail turns that
 * intent into a comparable list. search opens the menu's search dialog, and select picks spinner
 * entries in it. Some tests rewrite server.data before the module opens or before a refresh, to
 * shape what the lists get.
 */
package cn.brilelix.goa.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import cn.brilelix.goa.ModuleActivity_;
import cn.brilelix.goa.R;
import cn.brilelix.goa.ServerTest;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oaserver.OaServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

public class DocumentListsTest extends ServerTest {

    /**
     * Set by open and by anotherTitleShowsAllFourTabs, and read by tap and search: they go through
     * this activity's shadow for started intents and menu clicks, so it must be the activity
     * showing the fragment under test.
     */
    private ModuleActivity_ activity;

    /** Signs in and opens a documents module, as the desktop does. */
    private DocumentFragment open(String module) {
        signIn();
        activity = start(moduleIntent(module));
        idle();
        return (DocumentFragment) shown(activity);
    }

    /** The shown tab page of that class whose id1 (or isSign) is the given value, once its first page came. */
    private <T extends Fragment> T page(DocumentFragment doc, Class<T> type, int which) {
        // A one-element array because the lambda cannot assign a local; if several fragments
        // match, the last one in the manager's list is returned.
        Object[] found = new Object[1];
        idleUntil(() -> {
            for (Fragment f : doc.getChildFragmentManager().getFragments()) {
                // The && order means which and loaded only ever see fragments of the requested
                // class, so their casts match what page asked for.
                if (type.isInstance(f) && which(f) == which && loaded(f)) found[0] = f;
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static int which(Fragment f) {
        if (f instanceof CategoryListFragment) return ((CategoryListFragment) f).id1;
        if (f instanceof CategoryInquiryListFragment) return ((CategoryInquiryListFragment) f).id1;
        // Any fragment not of the two classes above is cast as an MRCCategoryListFragment, and
        // isSign true maps to 1, so the signed tab is asked for with 1 and the pending one with 0.
        return ((MRCCategoryListFragment) f).isSign ? 1 : 0;
    }

    private static boolean loaded(Fragment f) {
        if (f instanceof CategoryListFragment) {
            CategoryListFragment l = (CategoryListFragment) f;
            // Only this class counts a visible nodata view as a finished load, so an empty first
            // page ends the wait; the other two classes need data to have arrived.
            return !l.isLoading && (l.receivedData != null || l.sendData != null || l.nodata.getVisibility() == View.VISIBLE);
        }
        if (f instanceof CategoryInquiryListFragment) {
            CategoryInquiryListFragment l = (CategoryInquiryListFragment) f;
            return !l.isLoading && (l.receivedData != null || l.sendData != null);
        }
        MRCCategoryListFragment l = (MRCCategoryListFragment) f;
        return !l.isLoading && l.receivedData != null;
    }

    private static TabLayout tabs(DocumentFragment doc) {
        return doc.getView().findViewById(R.id.tabs);
    }

    private static List<String> tabTitles(DocumentFragment doc) {
        List<String> titles = new ArrayList<>();
        // String.valueOf makes a tab without text come out as "null" instead of throwing, so a
        // wrong tab fails the title comparison.
        for (int i = 0; i < tabs(doc).getTabCount(); i++) titles.add(String.valueOf(tabs(doc).getTabAt(i).getText()));
        return titles;
    }

    private static void showTab(DocumentFragment doc, int position) {
        ((ViewPager) doc.getView().findViewById(R.id.viewpager)).setCurrentItem(position);
    }

    /** Binds row position of the list and returns its view. */
    private static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a new holder rather than asking the RecyclerView for a laid-out child,
        // so any position can be read even if it was never laid out or scrolled into view.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private Intent tap(RecyclerView list, int position) {
        row(list, position).performClick();
        // Returns null when the click started nothing; each call consumes one recorded intent, so
        // a later call sees only later starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The title, id1, id2 and id3 (null when missing) of the document detail the intent opens. */
    private static List<Object> detail(Intent intent) {
        assertEquals(DocumentDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The -1 defaults keep a missing id1 or id2 visible in the compared list, while id3 is
        // null when the extra is absent, which is not the same as any value it was given.
        return Arrays.asList(intent.getStringExtra("title"), intent.getIntExtra("id1", -1), intent.getIntExtra("id2", -1),
                intent.hasExtra("id3") ? intent.getIntExtra("id3", -1) : null);
    }

    private AlertDialog search() {
        shadowOf(activity).clickMenuItem(R.id.action_search);
        idle();
        // Takes the newest dialog of the whole run, so it relies on the search item opening one;
        // if it opened none, a dialog from an earlier step would come back.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void select(Spinner spinner, String label) {
        // Every match sets the selection, so with duplicate labels the last one wins; the
        // assertion after the loop fails when no entry has the label.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(spinner.getAdapter().getItem(i)))) spinner.setSelection(i);
        }
        assertEquals(label, String.valueOf(spinner.getSelectedItem()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void todoListsArePagedRefreshedAndEmptyShowsNodata() throws Exception {
        DocumentFragment doc = open("公文待办");
        assertEquals(Arrays.asList("待办收文", "待办发文"), tabTitles(doc));
        assertEquals(View.VISIBLE, tabs(doc).getVisibility());

        CategoryListFragment received = page(doc, CategoryListFragment.class, 0);
        // Ten documents but eleven adapter items: the extra item is the footer, kept while more
        // pages may follow.
        assertEquals(10, received.receivedData.size());
        assertEquals(11, received.recyclerview.getAdapter().getItemCount());
        View first = row(received.recyclerview, 0);
        assertEquals("关于推进数字政府建设的实施意见", text(first, R.id.title));
        assertEquals("市教育局", text(first, R.id.sendUnitName));
        assertEquals("发送时间：2024-10-12 09:12", text(first, R.id.arriveDate));
        // The first load asks for page 0.
        assertEquals("0", last("action:get_document_todo").param("pageIndex"));

        // The NATIVE graphics mode on this test lets the screenshot hold rendered pixels instead
        // of blank views.
        savePng(activity.findViewById(android.R.id.content), "document-todo-list");

        // The footer loads the second page and goes away at the last one.
        received.footer.performClick();
        // Waits on both the size and isLoading, so the request and item-count checks below see a
        // finished load, not one still running.
        idleUntil(() -> received.receivedData.size() == 12 && !received.isLoading);
        assertEquals("1", last("action:get_document_todo").param("pageIndex"));
        assertEquals("0", last("action:get_document_todo").param("typeId"));
        // The second page brought two more, 10 + 2 = 12, and the item count is also 12: the footer
        // is gone after the last page.
        assertEquals(12, received.recyclerview.getAdapter().getItemCount());

        CategoryListFragment sent = page(doc, CategoryListFragment.class, 1);
        assertEquals(3, sent.sendData.size());
        // Three documents, fewer than the ten of a full page, give three items and no footer.
        assertEquals(3, sent.recyclerview.getAdapter().getItemCount());
        View sentRow = row(sent.recyclerview, 0);
        assertEquals("政发〔2024〕3号", text(sentRow, R.id.sendDate));
        assertEquals("李四", text(sentRow, R.id.sendUnitName));

        // Refreshing starts again at page 0; with nothing left to do the list shows nodata.
        server.data.getAsJsonObject("documents").add("received", new JsonArray());
        received.onRefresh();
        idleUntil(() -> received.nodata.getVisibility() == View.VISIBLE);
        assertEquals("0", last("action:get_document_todo").param("pageIndex"));
        // With no data the list itself is hidden, not just left empty, while nodata shows.
        assertEquals(View.GONE, received.recyclerview.getVisibility());
    }

    @Test
    public void handledListsSearchWithFiltersAndResetKeepsTheDialog() {
        DocumentFragment doc = open("公文已办");
        assertEquals(Arrays.asList("已办收文", "已办发文"), tabTitles(doc));
        CategoryInquiryListFragment received = page(doc, CategoryInquiryListFragment.class, 0);
        assertEquals(10, received.receivedData.size());
        // The handled list shows the same ten-plus-footer first page as the to-do list.
        assertEquals(11, received.recyclerview.getAdapter().getItemCount());
        assertEquals("办理时间：2024-09-19 10:30", text(row(received.recyclerview, 0), R.id.arriveDate));

        AlertDialog dialog = search();
        // The dialog's spinner options come later than the dialog itself; selecting before the
        // adapter exists would find no entries.
        idleUntil(() -> received.dtoSpinner.getAdapter() != null);
        received.sTitle.setText("通知");
        select(received.dtoSpinner, "上级来文");
        select(received.yearSpinner, "2024");
        // The start-date field reacts to an ACTION_UP touch rather than a click; the picker it
        // opens is a DialogFragment tagged datePicker in the list fragment's child manager.
        received.startdate.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        DatePickerDialog picker = (DatePickerDialog) ((android.support.v4.app.DialogFragment) received
                .getChildFragmentManager().findFragmentByTag("datePicker")).getDialog();
        // DatePicker months count from 0, so month 1 is written into the field as 2, with no zero
        // padding on month or day.
        picker.updateDate(2024, 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("2024-2-1", received.startdate.getText().toString());

        // Searching asks for page 0 with the chosen filters; the chosen source option goes out as
        // docTypeId 1, and the single result gives one adapter item, so no footer.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> received.receivedData != null && received.receivedData.size() == 1);
        OaServer.Request query = last("action:get_document_handled");
        assertEquals("0", query.param("pageIndex"));
        assertEquals("1", query.param("docTypeId"));
        assertEquals("2024", query.param("sendYear"));
        assertEquals("关于做好森林防火工作的紧急通知", received.receivedData.get(0).getDocTitle());
        assertEquals(1, received.recyclerview.getAdapter().getItemCount());

        // A refresh leaves the search: the footer then pages the plain list.
        received.onRefresh();
        idleUntil(() -> received.receivedData != null && received.receivedData.size() == 10);
        received.footer.performClick();
        idleUntil(() -> received.receivedData.size() == 11);
        assertEquals("1", last("action:get_document_handled").param("pageIndex"));
        // docTitle is absent from the paging request, so the title filter was dropped along with
        // the search.
        assertEquals(null, last("action:get_document_handled").param("docTitle"));

        dialog = search();
        // The neutral button resets the title, date and both spinners to empty or position 0 but
        // leaves the dialog open, so it has to be dismissed by hand.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(dialog.isShowing());
        assertEquals("", received.sTitle.getText().toString());
        assertEquals("", received.startdate.getText().toString());
        assertEquals(0, received.dtoSpinner.getSelectedItemPosition());
        assertEquals(0, received.yearSpinner.getSelectedItemPosition());
        dialog.dismiss();

        showTab(doc, 1);
        CategoryInquiryListFragment sent = page(doc, CategoryInquiryListFragment.class, 1);
        assertEquals(4, sent.sendData.size());
        dialog = search();
        // The two sent-tab spinners get their options from separate requests, so the test waits
        // for both.
        idleUntil(() -> sent.dkoSpinner.getAdapter() != null && sent.gwoSpinner.getAdapter() != null);
        // Position 0 of the kind spinner holds a label, not a real kind.
        assertEquals("文种", String.valueOf(sent.dkoSpinner.getAdapter().getItem(0)));
        select(sent.dkoSpinner, "通知");
        select(sent.gwoSpinner, "政办发");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> sent.sendData != null && sent.sendData.size() == 2);
        query = last("action:get_document_handled");
        // The chosen kind and word each go out as id 1, and the two matches come back in the order
        // the list then keeps.
        assertEquals("1", query.param("docKind"));
        assertEquals("1", query.param("organGenerationWordId"));
        assertEquals("关于转发上级文件的通知", sent.sendData.get(0).getDocTitle());
        assertEquals("关于机关作风建设的实施方案", sent.sendData.get(1).getDocTitle());
    }

    @Test
    public void sentSearchOpensWhenTheKindOptionsFail() {
        // Makes the kind-options request fail for the whole test, before the module opens.
        server.route("/mobile/getDocKindOptions", r -> OaServer.fail("服务器忙"));
        DocumentFragment doc = open("公文已办");
        showTab(doc, 1);
        CategoryInquiryListFragment sent = page(doc, CategoryInquiryListFragment.class, 1);
        assertTrue(search().isShowing());
        idleUntil(() -> sent.gwoSpinner.getAdapter() != null);
        // A failed kind request only leaves dkoSpinner without an adapter: the dialog still opens
        // and the word options still load.
        assertEquals(null, sent.dkoSpinner.getAdapter());
    }

    @Test
    public void signInListsAndSignedSearchStartsAtPageZero() {
        // Twenty-three more signed documents give the signed list three pages; one to sign has no date.
        for (JsonElement e : server.data.getAsJsonObject("documents").getAsJsonArray("received")) {
            // The per-user entry under users that the code takes as mine; only its state and
            // receiveDate are changed below.
            JsonObject mine = e.getAsJsonObject().getAsJsonObject("users").getAsJsonObject("zhangsan");
            if (e.getAsJsonObject().get("title").getAsString().equals("关于开展信访矛盾排查的通知")) e.getAsJsonObject().addProperty("sendDate", "");
            // Both handled and to-do entries become signed and get a receive date, which is what
            // fills the signed tab past ten rows.
            if (mine.get("state").getAsString().matches("handled|todo")) {
                mine.addProperty("state", "signed");
                mine.addProperty("receiveDate", "2024-10-01 08:00");
            }
        }
        DocumentFragment doc = open("收文签收");
        assertEquals(Arrays.asList("待签收文", "签收"), tabTitles(doc));
        MRCCategoryListFragment pending = page(doc, MRCCategoryListFragment.class, 0);
        assertEquals(3, pending.receivedData.size());
        MRCCategoryListFragment signed = page(doc, MRCCategoryListFragment.class, 1);
        assertEquals(10, signed.receivedData.size());
        View first = row(signed.recyclerview, 0);
        assertEquals("关于做好秋季开学准备工作的通知", text(first, R.id.title));
        assertEquals("签收时间：2024-10-08 14:00", text(first, R.id.arriveDate));
        // After one page of ten the signed list expects page 1 next.
        assertEquals(1, signed.nextPage);
        // The pending and signed tabs open the detail with different titles and id1 values, with
        // id2 0 and id3 -2 in both cases.
        assertEquals(Arrays.asList("待签收文", 2026, 0, -2), detail(tap(pending.recyclerview, 0)));
        assertEquals(Arrays.asList("已签收文", 2028, 0, -2), detail(tap(signed.recyclerview, 0)));

        // A row without a date shows none, not that of the row its view showed before.
        RecyclerView.ViewHolder holder = pending.recyclerview.getAdapter().createViewHolder(pending.recyclerview, 0);
        // Row 0 has a date, so the holder first shows a send-time text; it is then rebound to row
        // 2, whose date was blanked above.
        pending.recyclerview.getAdapter().bindViewHolder(holder, 0);
        assertTrue(text(holder.itemView, R.id.arriveDate).startsWith("发送时间："));
        pending.recyclerview.getAdapter().bindViewHolder(holder, 2);
        assertEquals("关于开展信访矛盾排查的通知", text(holder.itemView, R.id.title));
        assertEquals("", text(holder.itemView, R.id.arriveDate));

        showTab(doc, 1);
        AlertDialog dialog = search();
        ((TextView) dialog.findViewById(R.id.title)).setText("档案");
        // This title search matches one signed document.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> signed.receivedData != null && signed.receivedData.size() == 1);
        OaServer.Request query = last("action:get_sign_rec");
        // Although nextPage was 1, the search starts at page 0, and the signed tab sends isSign
        // true.
        assertEquals("0", query.param("pageIndex"));
        assertEquals("true", query.param("isSign"));
        assertEquals("关于加强档案管理工作的通知", signed.receivedData.get(0).getDocTitle());

        // A search of two pages: the footer's page keeps its filters.
        ((TextView) dialog.findViewById(R.id.title)).setText("");
        // The year spinner is reached through the dialog's own layout, and the title was cleared
        // above so only the year filters now.
        select(dialog.findViewById(R.id.year_spinner), "2024");
        // search() clicks the menu item again and takes the newest dialog, then confirms the
        // search with the year kept.
        search().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> signed.receivedData != null && signed.receivedData.size() == 10);
        signed.footer.performClick();
        idleUntil(() -> signed.receivedData.size() > 10);
        assertEquals("1", last("action:get_sign_rec").param("pageIndex"));
        assertEquals("2024", last("action:get_sign_rec").param("sendYear"));
        // Ten from the first page plus nine from the second make 19, so the second page was still
        // filtered by year.
        assertEquals(19, signed.receivedData.size());
    }

    @Test
    public void anotherTitleShowsAllFourTabs() {
        signIn();
        // Built without a module intent, so the fragment gets its title straight from the builder.
        activity = Robolectric.buildActivity(ModuleActivity_.class).setup().get();
        DocumentFragment doc = DocumentFragment_.builder().title("公文").build();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.container, doc).commitNow();
        // A title that is neither module's gives all four tabs with the bar shown, and the
        // activity takes the fragment's title.
        assertEquals(Arrays.asList("待办收文", "待办发文", "已办收文", "已办发文"), tabTitles(doc));
        assertEquals(View.VISIBLE, tabs(doc).getVisibility());
        assertEquals("公文", String.valueOf(activity.getTitle()));

        // A fragment with no title at all still shows four tabs but sets the activity title to the
        // one the to-do module opens with.
        DocumentFragment untitled = new DocumentFragment_();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, untitled).commitNow();
        assertEquals(Arrays.asList("待办收文", "待办发文", "已办收文", "已办发文"), tabTitles(untitled));
        assertEquals("公文待办", String.valueOf(activity.getTitle()));
    }

    @Test
    public void tappingRowsOpensTheDocumentDetail() {
        DocumentFragment doc = open("公文待办");
        // Row 0 of the received tab and row 2 of the sent tab both pass three ids to the detail,
        // with id2 0 for received and 1 for sent.
        assertEquals(Arrays.asList("待办收文", 2012, 0, 7012), detail(tap(page(doc, CategoryListFragment.class, 0).recyclerview, 0)));
        assertEquals(Arrays.asList("待办发文", 3001, 1, 8001), detail(tap(page(doc, CategoryListFragment.class, 1).recyclerview, 2)));

        DocumentFragment handled = open("公文已办");
        showTab(handled, 1);
        // A handled sent row opens the detail without any id3 extra.
        assertEquals(Arrays.asList("已办发文", 3007, 1, null), detail(tap(page(handled, CategoryInquiryListFragment.class, 1).recyclerview, 0)));
    }
}
