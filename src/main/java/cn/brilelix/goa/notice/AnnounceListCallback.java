/*
 * Receives the chosen announcement's title, id and creation date from a list row.
 */
package cn.brilelix.goa.notice;

public interface AnnounceListCallback {
    void onItemSelected(String title, int id, String createDate);
}
