package cn.brilelix.goa.model;

import java.util.List;

/**
 * One page of a group's members: a person, or a whole unit (contactType "IN_SYSTEM_UNIT").
 */
public class PersonGroupItem {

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
            private int id;
            private String name;
            private String mobile;
            private String contactType;
            private String unitName;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }

            public String getContactType() {
                return contactType;
            }

            public String getUnitName() {
                return unitName;
            }
        }
    }
}
