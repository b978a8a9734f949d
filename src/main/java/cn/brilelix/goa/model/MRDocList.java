/*
 * Wraps one page of a received-document list. Each row gives the title, document number, sending
 * unit, receive and send dates, current step and the receiveDocumentId.
 */
package cn.brilelix.goa.model;

public class MRDocList {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Page<DataEntity.Item> {
        public static class Item {
            private String docTitle;
            private String sendDocNum;
            private String sendUnitName;
            /**
             * Both dates are kept as text, so any sorting or comparison must parse them first.
             */
            private String receiveDate;
            private String sendDate;
            private String curStep;
            /**
             * An int key for the row that reads as 0 if the reply omits it.
             */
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
