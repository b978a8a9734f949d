/*
 * Holds one page of the announcement list. Each row carries a title, author name, creation date
 * and the numeric infoId of the announcement.
 */
package cn.brilelix.goa.model;

public class AnnounceThreadItem {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    /**
     * Extending Page supplies pageIndex, pageCount and the row list, so this class only has to
     * declare the row type.
     */
    public static class DataEntity extends Page<DataEntity.Item> {
        public static class Item {
            private String title;
            private int infoId;
            private String createDate;
            private String createPersonName;

            public String getTitle() {
                return title;
            }

            public int getInfoId() {
                return infoId;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getCreatePersonName() {
                return createPersonName;
            }
        }
    }
}
