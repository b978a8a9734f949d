/*
 * Carries one attachment's name, path and size and has only getters, so its values come from the
 * reply it is parsed from.
 */
package cn.brilelix.goa.model;

/**
 * One attachment of a distributed file (FileDpInboxItemDetail.attachs); filePath is relative to
 * Global.FILE_SERVER and fileSize is in bytes.
 */
public class AttachesEntity {
    private String fileName;
    private String filePath;
    private long fileSize;

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getFileSize() {
        return fileSize;
    }
}
