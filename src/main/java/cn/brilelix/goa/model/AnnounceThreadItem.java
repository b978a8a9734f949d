package cn.brilelix.goa.model;

import java.util.List;

public class AnnounceThreadItem {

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

        public static class Item {
            private String title;
            private int infoId;
            private String createDate;
            private String createPersonName;

            public String getTitle() {
                return title;
            }

            public int getInfoId() {
                return infoId;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getCreatePersonName() {
                return createPersonName;
            }
        }
    }
}
