/*
 * Wraps the notice category reply. data.list holds categories, each with a numeric id, a code, a
 * title and an unread count.
 */
package cn.brilelix.goa.model;

import java.util.List;

public class NoticeCategoryItem {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private int id;
            /**
             * code and id both identify a category; id is numeric, code is text.
             */
            private String code;
            private String title;
            /**
             * An int, so a category the reply gives no count for shows 0 unread.
             */
            private int unReadNum;

            public int getId() {
                return id;
            }

            public String getCode() {
                return code;
            }

            public String getTitle() {
                return title;
            }

            public int getUnReadNum() {
                return unReadNum;
            }
        }
    }
}
