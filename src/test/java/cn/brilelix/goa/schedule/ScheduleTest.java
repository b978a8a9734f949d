package cn.brilelix.goa.schedule;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.brilelix.goa.ModuleActivity_;
import cn.brilelix.goa.R;
import cn.brilelix.goa.ServerTest;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

public class ScheduleTest extends ServerTest {
    static final String SCHEDULE = "action:get_schedule";

    ModuleActivity_ activity;
    ScheduleFragment fragment;
    ListView list;

    void openSchedule() {
        Intent intent = ModuleActivity_.intent(RuntimeEnvironment.getApplication()).module("日程安排").get();
        activity = Robolectric.buildActivity(ModuleActivity_.class, intent).setup().get();
        fragment = (ScheduleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        list = activity.findViewById(android.R.id.list);
        idleUntil(() -> server.received(SCHEDULE).size() >= 1);
        idle();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listsTheSignedInUsersEntries() throws Exception {
        signIn();
        openSchedule();

        assertEquals("日程安排", activity.getTitle().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("全市防汛工作会议", text(row(0), android.R.id.text1));
        assertEquals("2024-04-08 09:00", text(row(0), android.R.id.text2));
        assertEquals("接待省厅调研组", text(row(2), android.R.id.text1));

        View root = activity.findViewById(android.R.id.content);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/schedule.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void refreshShowsNodataOnceTheEntriesAreGone() {
        signIn();
        openSchedule();
        assertEquals(3, list.getAdapter().getCount());

        server.data.getAsJsonObject("schedule").remove("zhangsan");
        fragment.onRefresh();
        idleUntil(() -> server.received(SCHEDULE).size() >= 2);
        idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.nodata).getVisibility());
        assertEquals(0, list.getAdapter().getCount());
    }
}
