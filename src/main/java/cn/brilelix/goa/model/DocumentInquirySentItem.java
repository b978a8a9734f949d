/*
 * Wraps one page of the sent-document inquiry list. Each row gives the title, kind, document
 * number, handling time, current activity name and the sendDocId.
 */
package cn.brilelix.goa.model;

public class DocumentInquirySentItem {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Page<DataEntity.Item> {
        public static class Item {
            private String docTitle;
            private String docKind;
            /**
             * sendDocNum is the document number as text, not a numeric id.
             */
            private String sendDocNum;
            private String dealTime;
            private String curActivityName;
            /**
             * An int that reads as 0 when the reply omits it.
             */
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
