/*
 * Wraps one page of distributed files for the inbox or the outbox. Each row gives two ids, the
 * title, the author name and the send date.
 */
package cn.brilelix.goa.model;

/**
 * One page of the inbox or outbox list (get_filedp_list). Outbox items carry no recFileId.
 */
public class FileDpInboxItem {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Page<DataEntity.Item> {
        public static class Item {
            /**
             * For outbox rows recFileId stays 0, since the reply has no such field and int fields
             * default to 0.
             */
            private int recFileId;
            private int sendId;
            private String fileTitle;
            private String createPersonName;
            /**
             * The send date stays as the text sent.
             */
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
