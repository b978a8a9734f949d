/*
 * Wraps a plain list of schedule entries, each with a title and a time kept as text.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * The signed-in user's schedule entries.
 */
public class ScheduleItem {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String title;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }
    }
}
