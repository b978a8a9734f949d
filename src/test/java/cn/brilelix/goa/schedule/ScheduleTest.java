/*
 * Checks the schedule module: after sign-in it lists the three entries the server keeps for
 * zhangsan, each with a title and a time, and a refresh after those entries are removed from
 * server.data leaves an empty list and shows nodata.
 */
package cn.brilelix.goa.schedule;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import cn.brilelix.goa.ModuleActivity_;
import cn.brilelix.goa.R;
import cn.brilelix.goa.ServerTest;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class ScheduleTest extends ServerTest {
    static final String SCHEDULE = "action:get_schedule";

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsTheSignedInUsersEntriesAndRefreshShowsNodataOnceTheyAreGone() throws Exception {
        signIn();
        ModuleActivity_ activity = start(moduleIntent("日程安排"));
        ScheduleFragment fragment = (ScheduleFragment) shown(activity);
        ListView list = activity.findViewById(android.R.id.list);
        idleUntilAnswered(SCHEDULE, 1);

        assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("全市防汛工作会议", text(row(list, 0), android.R.id.text1));
        assertEquals("2024-04-08 09:00", text(row(list, 0), android.R.id.text2));
        assertEquals("接待省厅调研组", text(row(list, 2), android.R.id.text1));
        savePng(activity.findViewById(android.R.id.content), "schedule");

        // The user's key is removed outright. Unlike the empty notice categories, the adapter
        // stays set, with a count of 0.
        server.data.getAsJsonObject("schedule").remove("zhangsan");
        fragment.onRefresh();
        idleUntilAnswered(SCHEDULE, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }
}
