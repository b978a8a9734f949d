/*
 * Wraps the group list reply: data holds a list of groups, each with a numeric id and a display
 * name.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * Reply of the address-book group list: data.list holds the groups.
 */
public class ContactCategoryGroupItem {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            /**
             * The group id is an int here, while ContactCategoryItem keeps its ids as strings.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
