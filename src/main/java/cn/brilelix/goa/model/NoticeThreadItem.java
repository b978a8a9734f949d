package cn.brilelix.goa.model;

import java.io.Serializable;
import java.util.List;

public class NoticeThreadItem {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private int pageIndex;
        private int pageCount;
        private List<Item> data;

        public int getPageIndex() {
            return pageIndex;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<Item> getData() {
            return data;
        }

        /**
         * Serializable because the list hands the tapped row to the detail screen as the "notice"
         * extra.
         */
        public static class Item implements Serializable {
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
