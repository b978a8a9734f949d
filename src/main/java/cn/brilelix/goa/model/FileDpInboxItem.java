package cn.brilelix.goa.model;

import java.util.List;

/**
 * One page of the inbox or outbox list (get_filedp_list). Outbox items carry no recFileId.
 */
public class FileDpInboxItem {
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
            private int recFileId;
            private int sendId;
            private String fileTitle;
            private String createPersonName;
            private String sendDate;

            public int getRecFileId() {
                return recFileId;
            }

            public int getSendId() {
                return sendId;
            }

            public String getFileTitle() {
                return fileTitle;
            }

            public String getCreatePersonName() {
                return createPersonName;
            }

            public String getSendDate() {
                return sendDate;
            }
        }
    }
}
