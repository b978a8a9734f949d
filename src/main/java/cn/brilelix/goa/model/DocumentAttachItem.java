/*
 * Wraps a document's attachment list as a plain list. Each entry holds a file name, a uri and a
 * size given as a number string plus its unit.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * The attachments of a document (get_document_attach); uri is relative to Global.FILE_SERVER and
 * fileSize is a number as text, in the given unit.
 */
public class DocumentAttachItem {

    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String fileName;
        private String uri;
        /**
         * Size and unit are both strings, so code that needs a numeric size must parse fileSize
         * and take unit into account itself.
         */
        private String fileSize;
        private String unit;

        public String getFileName() {
            return fileName;
        }

        public String getUri() {
            return uri;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getUnit() {
            return unit;
        }
    }
}
