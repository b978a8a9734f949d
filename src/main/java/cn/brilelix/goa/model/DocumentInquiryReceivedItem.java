/*
 * Wraps one page of the received-document inquiry list. Each row gives the title, type name,
 * sending unit, handling time, current step and the receiveDocumentId.
 */
package cn.brilelix.goa.model;

public class DocumentInquiryReceivedItem {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Page<DataEntity.Item> {
        public static class Item {
            private String docTitle;
            private String docTypeName;
            private String sendUnitName;
            /**
             * dealTime and curStep are text as sent, shown without parsing.
             */
            private String dealTime;
            private String curStep;
            /**
             * An int, so a row whose reply omits it reads as 0 rather than null.
             */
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
