/*
 * Wraps a plain list of the current user's organs, each pairing a string organId with its organ
 * name.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * The organs the current user belongs to (getAllPersons4CurrentUser reply).
 */
public class Persons4CurrentUser {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String organId;
        private String organName;

        public String getOrganId() {
            return organId;
        }

        public String getOrganName() {
            return organName;
        }
    }
}
