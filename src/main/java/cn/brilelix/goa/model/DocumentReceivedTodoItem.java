/*
 * Wraps one page of received documents awaiting handling. Each row gives the title, type name,
 * sending unit, send and arrival dates, a name, and two ids.
 */
package cn.brilelix.goa.model;

public class DocumentReceivedTodoItem {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Page<DataEntity.Item> {
        public static class Item {
            private String title;
            private String docTypeName;
            private String sendUnitName;
            /**
             * Both dates are kept as the text sent, so nothing here compares or reformats them.
             */
            private String sendDate;
            private String arriveDate;
            private String name;
            /**
             * Each row carries two int ids, recordId and taskId; either stays 0 if the reply
             * leaves it out, so both must be checked before use.
             */
            private int recordId;
            private int taskId;

            public String getTitle() {
                return title;
            }

            public String getDocTypeName() {
                return docTypeName;
            }

            public String getSendUnitName() {
                return sendUnitName;
            }

            public String getSendDate() {
                return sendDate;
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
