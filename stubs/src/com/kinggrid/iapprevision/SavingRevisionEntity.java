/*
 * Stand-in for the Kinggrid iAppRevision SDK (licensed, not served by any registry): one field's
 * signature waiting to be saved, and whether saving it succeeded.
 */
package com.kinggrid.iapprevision;

import java.io.File;

public class SavingRevisionEntity {
    private final String fieldName;
    private File file;

    public SavingRevisionEntity(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** Saving is refused (see iAppRevisionServer), so none succeeds. */
    public boolean isSaveIsSuc() {
        return false;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setCoverHistory(boolean coverHistory) {
    }
}
