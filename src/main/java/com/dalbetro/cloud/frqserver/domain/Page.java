/*
 * Serializable bean that a caller fills and passes whole as the Intent extra "page", where the
 * page screens read it back. Every field is a String, boolean or int, so default Java
 * serialization carries the object through the Intent unchanged.
 */
package com.dalbetro.cloud.frqserver.domain;

import java.io.Serializable;

/**
 * A web page to open (Intent extra "page"): its file or URL, title, the article and favourite
 * ids, whether it shows as a tab (no title bar) and which buttons it shows.
 */
public class Page implements Serializable {
    /**
     * A local file name or a full URL, used as given.
     */
    private String fileName;
    private String title;
    private String titleId;
    private String collectId;
    private String pageType;
    /** "1": favourite and share, "2": share, "3": favourite, else neither. */
    private String shareType = "";
    /**
     * True shows the page as a tab, without the title bar; false by default.
     */
    private boolean tab;
    private int position;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getPageType() {
        return pageType;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public boolean isTab() {
        return tab;
    }

    public void setTab(boolean tab) {
        this.tab = tab;
    }

    public int getPosition() {
        return position;
    }
}
