/*
 * Holds the reply for one announcement: the title, content and author name under data, exposed
 * through getters only.
 */
package cn.brilelix.goa.model;

public class AnnounceItem {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String title;
        private String content;
        private String createPersonName;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreatePersonName() {
            return createPersonName;
        }
    }
}
