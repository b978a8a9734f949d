/*
 * Wraps a plain list of choices, each pairing a value with a display text.
 */
package cn.brilelix.goa.model;

import java.util.List;

public class Options {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String value;
        private String text;

        public String getValue() {
            return value;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            // Returning text makes any list widget that calls toString show the label, while
            // getValue gives what is sent.
            return text;
        }
    }
}
