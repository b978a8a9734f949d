/*
 * Wraps a plain list, not a page, of the entries under one node. Each gives a user id, type, unit
 * name, name and mobile.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * Reply of the node children request: the people and sub-units (type "IN_SYSTEM_UNIT") under a
 * node.
 */
public class PersonItem {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        /**
         * An int that reads as 0 when the reply omits it, which is to be expected for unit
         * entries.
         */
        private int userId;
        private String type;
        private String unitName;
        private String name;
        private String mobile;

        public int getUserId() {
            return userId;
        }

        public String getType() {
            return type;
        }

        public String getUnitName() {
            return unitName;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
