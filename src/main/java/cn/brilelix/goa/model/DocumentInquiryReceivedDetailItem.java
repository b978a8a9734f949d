/*
 * Models the detail of a received document. The outer class has no fields of its own; DataEntity
 * is what gets filled from the reply. It holds three lists: toolbar buttons, hidden values and
 * form fields. Every level has setters as well as getters, so a parser can fill it through its
 * bean properties. Buttons pair a code with a name. Hidden values carry an id, name and data
 * string. Fields carry an id, name, value and an optional hiddenElement that links them to hand
 * signing.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * The detail of a document (get_document_show), parsed with fastjson from the reply's data:
 * toolbar buttons, hidden values and form fields.
 */
public class DocumentInquiryReceivedDetailItem {

    /**
     * Static so it can be created without an enclosing instance, which a parser building it
     * straight from the data object needs.
     */
    public static class DataEntity {
        private List<ButtonListEntity> buttonList;
        private List<HiddenListEntity> hiddenList;
        private List<FieldListEntity> fieldList;

        public List<ButtonListEntity> getButtonList() {
            return buttonList;
        }

        public void setButtonList(List<ButtonListEntity> buttonList) {
            this.buttonList = buttonList;
        }

        public List<HiddenListEntity> getHiddenList() {
            return hiddenList;
        }

        public void setHiddenList(List<HiddenListEntity> hiddenList) {
            this.hiddenList = hiddenList;
        }

        public List<FieldListEntity> getFieldList() {
            return fieldList;
        }

        public void setFieldList(List<FieldListEntity> fieldList) {
            this.fieldList = fieldList;
        }

        /**
         * Both code and name are kept as plain strings; code is the value to compare when deciding
         * what a button does, name is its text.
         */
        public static class ButtonListEntity {
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Each hidden entry keeps its id, name and data as strings with no interpretation here.
         */
        public static class HiddenListEntity {
            private String id;
            private String name;
            private String data;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getData() {
                return data;
            }

            public void setData(String data) {
                this.data = data;
            }
        }

        /**
         * One form row. A field the user may sign by hand carries a hiddenElement whose id is
         * "webSignFieldId_" + the field's id.
         */
        public static class FieldListEntity {
            private String id;
            private String name;
            /**
             * value holds the field's current content as text.
             */
            private String value;
            /**
             * Stays null when the reply gives no hiddenElement for the field, so callers must
             * check it before reading its id.
             */
            private HiddenElementEntity hiddenElement;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public HiddenElementEntity getHiddenElement() {
                return hiddenElement;
            }

            public void setHiddenElement(HiddenElementEntity hiddenElement) {
                this.hiddenElement = hiddenElement;
            }

            /**
             * For a signable field with id f1, getId here returns webSignFieldId_f1, which ties
             * the signature back to that field.
             */
            public static class HiddenElementEntity {
                private String id;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }
            }
        }
    }
}
