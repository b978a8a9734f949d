package cn.brilelix.goa.model;

import java.util.List;

public class DocumentInquiryReceivedItem {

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
            private String docTypeName;
            private String sendUnitName;
            private String dealTime;
            private String curStep;
            private int receiveDocumentId;

            public String getDocTitle() {
                return docTitle;
            }

            public String getDocTypeName() {
                return docTypeName;
            }

            public String getSendUnitName() {
                return sendUnitName;
            }

            public String getDealTime() {
                return dealTime;
            }

            public String getCurStep() {
                return curStep;
            }

            public int getReceiveDocumentId() {
                return receiveDocumentId;
            }
        }
    }
}
