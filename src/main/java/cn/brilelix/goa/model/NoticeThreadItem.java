/*
 * Wraps one page of notices in a category. Each row gives the infoId, title, author name and
 * creation date.
 */
package cn.brilelix.goa.model;

import java.io.Serializable;
public class NoticeThreadItem {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Page<DataEntity.Item> {
        /**
         * Serializable because the list hands the tapped row to the detail screen as the "notice"
         * extra.
         */
        public static class Item implements Serializable {
            /**
             * infoId is the numeric key of the notice; all fields are kept in the serialized row,
             * so the detail screen gets them without another lookup.
             */
            private int infoId;
            private String title;
            private String createPersonName;
            private String createDate;

            public int getInfoId() {
                return infoId;
            }

            public String getTitle() {
                return title;
            }

            public String getCreatePersonName() {
                return createPersonName;
            }

            public String getCreateDate() {
                return createDate;
            }
        }
    }
}
