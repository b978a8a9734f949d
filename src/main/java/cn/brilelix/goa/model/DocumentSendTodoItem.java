/*
 * Wraps one page of outgoing documents awaiting handling. Each row gives the title, kind, previous
 * handler name, document number, arrival date, a name, and two ids.
 */
package cn.brilelix.goa.model;

public class DocumentSendTodoItem {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Page<DataEntity.Item> {
        public static class Item {
            private String title;
            private String docKind;
            /**
             * prevName is text as sent, not a link to a person record.
             */
            private String prevName;
            private String sendDocNum;
            private String arriveDate;
            private String name;
            /**
             * recordId and taskId are ints; each stays 0 when the reply leaves it out.
             */
            private int recordId;
            private int taskId;

            public String getTitle() {
                return title;
            }

            public String getDocKind() {
                return docKind;
            }

            public String getPrevName() {
                return prevName;
            }

            public String getSendDocNum() {
                return sendDocNum;
            }

            public String getArriveDate() {
                return arriveDate;
            }

            public String getName() {
                return name;
            }

            public int getRecordId() {
                return recordId;
            }

            public int getTaskId() {
                return taskId;
            }
        }
    }
}
