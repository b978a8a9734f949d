package cn.brilelix.goa.model;

import java.util.List;

public class DocumentInquirySentItem {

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
            private String docTitle;
            private String docKind;
            private String sendDocNum;
            private String dealTime;
            private String curActivityName;
            private int sendDocId;

            public String getDocTitle() {
                return docTitle;
            }

            public String getDocKind() {
                return docKind;
            }

            public String getSendDocNum() {
                return sendDocNum;
            }

            public String getDealTime() {
                return dealTime;
            }

            public String getCurActivityName() {
                return curActivityName;
            }

            public int getSendDocId() {
                return sendDocId;
            }
        }
    }
}
