/*
 * Holds the detail of one file: title, recipient names, author, send date, body and attachment
 * list, all read through getters.
 */
package cn.brilelix.goa.model;

import java.util.List;

/**
 * The "data" object of a received (get_filedp_show) or sent (get_send_filedp_show) file.
 * detailInfo is HTML.
 */
public class FileDpInboxItemDetail {
    private String fileTitle;
    /**
     * Recipient names arrive as one string, not a list.
     */
    private String recPersonNames;
    private String createPersonName;
    private String sendDate;
    private String detailInfo;
    /**
     * Stays null if the reply omits it; each entry is an AttachesEntity.
     */
    private List<AttachesEntity> attachs;

    public String getFileTitle() {
        return fileTitle;
    }

    public String getRecPersonNames() {
        return recPersonNames;
    }

    public String getCreatePersonName() {
        return createPersonName;
    }

    public String getSendDate() {
        return sendDate;
    }

    public String getDetailInfo() {
        return detailInfo;
    }

    public List<AttachesEntity> getAttachs() {
        return attachs;
    }
}
