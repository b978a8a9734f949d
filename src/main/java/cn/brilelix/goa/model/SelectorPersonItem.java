package cn.brilelix.goa.model;

import java.util.List;

/**
 * People offered by the person selector (get_selector_persons).
 */
public class SelectorPersonItem {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String name;
        private String mobile;
        private int organId;
        private String organName;
        private String unitName;
        private int userId;

        public void setName(String name) {
            this.name = name;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setOrganId(int organId) {
            this.organId = organId;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public String getOrganName() {
            return organName;
        }

        public int getUserId() {
            return userId;
        }

        /**
         * The reverse of PersonsEntity.toSelectorPerson: the same six fields, as the document
         * user the server takes in a receivers list.
         */
        public DocumentDealNextActivities.DataEntity.PersonsEntity toDocumentUser() {
            // Each call builds a new PersonsEntity, so changing the result leaves this entry
            // untouched. The name goes into personName because the two types call that field
            // differently.
            DocumentDealNextActivities.DataEntity.PersonsEntity user = new DocumentDealNextActivities.DataEntity.PersonsEntity();
            user.setPersonName(name);
            user.setMobile(mobile);
            user.setOrganId(organId);
            user.setOrganName(organName);
            user.setUnitName(unitName);
            user.setUserId(userId);
            return user;
        }
    }
}
