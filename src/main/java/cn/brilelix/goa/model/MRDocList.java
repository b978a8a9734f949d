package cn.brilelix.goa.model;

import java.util.List;

public class MRDocList {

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
            private String sendDocNum;
            private String sendUnitName;
            private String receiveDate;
            private String sendDate;
            private String curStep;
            private int receiveDocumentId;

            public String getDocTitle() {
                return docTitle;
            }

            public String getSendDocNum() {
                return sendDocNum;
            }

            public String getSendUnitName() {
                return sendUnitName;
            }

            public String getReceiveDate() {
                return receiveDate;
            }

            public String getSendDate() {
                return sendDate;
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
