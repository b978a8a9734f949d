/*
 * Holds the signed-in user under data: uid, organ and unit ids, name, mobile, organ name, and
 * office phone and address, all as strings.
 */
package cn.brilelix.goa.model;

/**
 * The signed-in user as the checkLogin and switchOrgan replies give it (Global.sPerson).
 */
public class Person {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        /**
         * organId and unitId are strings here, unlike the int organId in SelectorPersonItem, so
         * comparing across the two needs a conversion.
         */
        private String organId;
        private String unitId;
        private String personName;
        /**
         * mobile and officePhone are kept as text as sent.
         */
        private String mobile;
        private String organName;
        private String officePhone;
        private String officeAddress;

        public String getUid() {
            return uid;
        }

        public String getOrganId() {
            return organId;
        }

        public String getUnitId() {
            return unitId;
        }

        public String getPersonName() {
            return personName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getOrganName() {
            return organName;
        }

        public String getOfficePhone() {
            return officePhone;
        }

        public String getOfficeAddress() {
            return officeAddress;
        }
    }
}
