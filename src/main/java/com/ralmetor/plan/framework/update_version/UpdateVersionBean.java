package com.ralmetor.plan.framework.update_version;

public class UpdateVersionBean {
    /**
     * newest_version : 2
     * title : 版本升级
     * content : 1、该升级内容
     * 2、该升级内容
     * force_upgrade : false
     * has_new_version : true
     * download_url : http://xxx
     */

    private long newest_version;
    private String title;
    private String content;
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
