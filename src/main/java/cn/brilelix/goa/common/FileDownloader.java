/*
 * Contract for anything that can start a download from a URL.
 */
package cn.brilelix.goa.common;

public interface FileDownloader {

    void downloadFile(String url);
}
