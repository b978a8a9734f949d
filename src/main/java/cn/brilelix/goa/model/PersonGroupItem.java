/*
 * Wraps one page of a group's members. Each row gives an id, name, mobile, contact type and unit
 * name.
 */
package cn.brilelix.goa.model;

/**
 * One page of a group's members: a person, or a whole unit (contactType "IN_SYSTEM_UNIT").
 */
public class PersonGroupItem {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity extends Page<DataEntity.Item> {
        public static class Item {
            private int id;
            private String name;
            private String mobile;
            /**
             * contactType decides whether a row is a person or a whole unit; it is compared as a
             * string.
             */
            private String contactType;
            /**
             * unitName is text as sent and may be the only label worth showing for a unit row.
             */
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
