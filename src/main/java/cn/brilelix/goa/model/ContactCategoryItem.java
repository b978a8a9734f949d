/*
 * Wraps a reply whose data is a plain list rather than a page. Each entry gives a type, name,
 * mobile number and id.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * Reply of the unit list and of the address-book tree: one entry per organ or person.
 */
public class ContactCategoryItem {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String type;
        private String name;
        private String mobile;
        /**
         * The id is text here, unlike the int ids of the group list, so it is compared as a
         * string.
         */
        private String id;

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getId() {
            return id;
        }
    }
}
