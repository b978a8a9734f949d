/*
 * Models a reply that pairs a status code and a description with a list of activity entries, where
 * each entry carries its own flags and two lists of handler entries. Every class is a plain holder
 * of private fields with setters and getters and no checks, so null lists, null strings and zero
 * numbers pass through unchanged. The only logic is toSelectorPerson, which copies a handler entry
 * into the person type of SelectorPersonItem.
 */
package cn.brilelix.goa.model;

import java.util.List;

public class DocumentDealNextActivities extends BaseModel {

    /**
     * Stays null until setData is called, and getData then returns null rather than an empty list,
     * so callers must check before iterating.
     */
    private List<DataEntity> data;
    private int status;
    private String desc;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * One activity entry. Its two lists, handlePersons and handleOrgans, are both typed as
     * PersonsEntity, so entries in either list expose the same fields.
     */
    public static class DataEntity {
        private String elementId;
        private String participation;
        private String transactScope;
        /**
         * Stored as an int, unlike the boolean flags beside it, and read back by
         * isCanPeriodicAgent, which returns the int unchanged.
         */
        private int canPeriodicAgent;
        private String name;
        private boolean hasTransact;
        private boolean isLimit;
        private String defaultTransact;
        private List<PersonsEntity> handlePersons;
        private List<PersonsEntity> handleOrgans;
        private boolean isEndActivity;
        private boolean canAgent;

        public void setElementId(String elementId) {
            this.elementId = elementId;
        }

        public void setParticipation(String participation) {
            this.participation = participation;
        }

        public void setTransactScope(String transactScope) {
            this.transactScope = transactScope;
        }

        public void setCanPeriodicAgent(int canPeriodicAgent) {
            this.canPeriodicAgent = canPeriodicAgent;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setHasTransact(boolean hasTransact) {
            this.hasTransact = hasTransact;
        }

        /**
         * The accessors for isLimit and isEndActivity keep the field's "is" in their names, giving
         * setIsLimit with isIsLimit and setIsEndActivity with isIsEndActivity.
         */
        public void setIsLimit(boolean isLimit) {
            this.isLimit = isLimit;
        }

        public void setDefaultTransact(String defaultTransact) {
            this.defaultTransact = defaultTransact;
        }

        public void setHandlePersons(List<PersonsEntity> handlePersons) {
            this.handlePersons = handlePersons;
        }

        public void setIsEndActivity(boolean isEndActivity) {
            this.isEndActivity = isEndActivity;
        }

        public void setCanAgent(boolean canAgent) {
            this.canAgent = canAgent;
        }

        public String getElementId() {
            return elementId;
        }

        public String getParticipation() {
            return participation;
        }

        public String getTransactScope() {
            return transactScope;
        }

        /**
         * Despite the "is" prefix, this returns the stored int, not a boolean, and it is 0 when
         * never set.
         */
        public int isCanPeriodicAgent() {
            return canPeriodicAgent;
        }

        public String getName() {
            return name;
        }

        public boolean isHasTransact() {
            return hasTransact;
        }

        public boolean isIsLimit() {
            return isLimit;
        }

        public String getDefaultTransact() {
            return defaultTransact;
        }

        public List<PersonsEntity> getHandlePersons() {
            return handlePersons;
        }

        public boolean isIsEndActivity() {
            return isEndActivity;
        }

        public boolean isCanAgent() {
            return canAgent;
        }

        public List<PersonsEntity> getHandleOrgans() {
            return handleOrgans;
        }

        public void setHandleOrgans(List<PersonsEntity> handleOrgans) {
            this.handleOrgans = handleOrgans;
        }

        /**
         * One handler entry. organId and userId default to 0 and the string fields to null when
         * they are not set, and no accessor checks them.
         */
        public static class PersonsEntity {
            /**
             * The one field without private access, so classes in this package can read or write
             * it directly as well as through isChecked and setIsChecked.
             */
            boolean isChecked;
            private String personName;
            private String organName;
            private String unitName;
            private String mobile;
            private String unitId;
            private int organId;
            private String dn;
            private boolean externalPerson;
            private int userId;
            private String platformCode;

            public boolean isChecked() {
                return isChecked;
            }

            public void setIsChecked(boolean isChecked) {
                this.isChecked = isChecked;
            }

            public void setPersonName(String personName) {
                this.personName = personName;
            }

            public void setOrganName(String organName) {
                this.organName = organName;
            }

            public void setUnitName(String unitName) {
                this.unitName = unitName;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setUnitId(String unitId) {
                this.unitId = unitId;
            }

            public void setOrganId(int organId) {
                this.organId = organId;
            }

            public void setDn(String dn) {
                this.dn = dn;
            }

            public void setExternalPerson(boolean externalPerson) {
                this.externalPerson = externalPerson;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public void setPlatformCode(String platformCode) {
                this.platformCode = platformCode;
            }

            public String getPersonName() {
                return personName;
            }

            public String getOrganName() {
                return organName;
            }

            public String getUnitName() {
                return unitName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getUnitId() {
                return unitId;
            }

            public int getOrganId() {
                return organId;
            }

            public String getDn() {
                return dn;
            }

            public boolean isExternalPerson() {
                return externalPerson;
            }

            public int getUserId() {
                return userId;
            }

            public String getPlatformCode() {
                return platformCode;
            }

            /**
             * Builds a new SelectorPersonItem.DataEntity on each call and passes it six values
             * read through this entry's getters: personName as the name, then mobile, organId,
             * organName, unitName and userId. unitId, dn, externalPerson, platformCode and
             * isChecked are not passed to the result.
             */
            public SelectorPersonItem.DataEntity toSelectorPerson() {
                SelectorPersonItem.DataEntity person = new SelectorPersonItem.DataEntity();
                person.setName(getPersonName());
                person.setMobile(getMobile());
                person.setOrganId(getOrganId());
                person.setOrganName(getOrganName());
                person.setUnitName(getUnitName());
                person.setUserId(getUserId());
                return person;
            }
        }
    }
}
