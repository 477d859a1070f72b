/*
 * Plain mutable holder for the result of an update check: the newest version number, a title and
 * content text, whether an upgrade is forced, whether a newer version exists, and a download
 * location. Each getter and setter reads or writes its field directly, with no checks or defaults
 * beyond Java's zero, false and null.
 */
package com.ralmetor.func_network.model;

public class UpdateVersionBean {
    private long newest_version;
    private String title;
    private String content;
    /**
     * force_upgrade and has_new_version are independent fields; setting one never changes the
     * other.
     */
    private boolean force_upgrade;
    private boolean has_new_version;
    private String download_url;

    public long getNewest_version() {
        return newest_version;
    }

    public void setNewest_version(long newest_version) {
        this.newest_version = newest_version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isForce_upgrade() {
        return force_upgrade;
    }

    public void setForce_upgrade(boolean force_upgrade) {
        this.force_upgrade = force_upgrade;
    }

    public boolean isHas_new_version() {
        return has_new_version;
    }

    public void setHas_new_version(boolean has_new_version) {
        this.has_new_version = has_new_version;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }
}
