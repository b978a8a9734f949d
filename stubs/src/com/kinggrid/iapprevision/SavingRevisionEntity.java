/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): one field's
 * signature waiting to be saved, and whether saving it succeeded.
 */
package com.kinggrid.iapprevision;

import java.io.File;

public class SavingRevisionEntity {
    private final String fieldName;
    private boolean saveIsSuc;
    private File file;
    private boolean coverHistory;

    public SavingRevisionEntity(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    public boolean isSaveIsSuc() {
        return saveIsSuc;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setCoverHistory(boolean coverHistory) {
        this.coverHistory = coverHistory;
    }
}
