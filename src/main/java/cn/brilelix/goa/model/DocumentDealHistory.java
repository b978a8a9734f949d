/*
 * Groups a received document's log by unit, pairing each unit name with the DocumentHistory steps
 * taken there.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * The cross-unit log of a received document (getCasecadeReceiveLog): one group per unit, each
 * with its steps, oldest first.
 */
public class DocumentDealHistory {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String unitName;
        /**
         * Reuses DocumentHistory.DataEntity, so each step also carries its own unitName field
         * besides the group's.
         */
        private List<DocumentHistory.DataEntity> logs;

        public String getUnitName() {
            return unitName;
        }

        public List<DocumentHistory.DataEntity> getLogs() {
            return logs;
        }
    }
}
