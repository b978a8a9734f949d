/*
 * Wraps a document's step history as a plain list. Each step names the unit, step, person, time
 * and opinion, all as strings.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * The process history of a document (get_document_histLog), one entry per step, oldest first.
 */
public class DocumentHistory {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String unitName;
        private String step;
        private String personName;
        /**
         * time stays as the text sent and nothing here parses it, so order comes from the list
         * position alone.
         */
        private String time;
        /**
         * opinion holds the text entered at that step.
         */
        private String opinion;

        public String getUnitName() {
            return unitName;
        }

        public String getStep() {
            return step;
        }

        public String getPersonName() {
            return personName;
        }

        public String getTime() {
            return time;
        }

        public String getOpinion() {
            return opinion;
        }
    }
}
