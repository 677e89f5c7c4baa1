// Stand-in for Umeng share (com.umeng.socialize.media.UMMin): a WeChat mini program card to share.
package com.umeng.socialize.media;

public class UMMin {

    private final String url;
    private String title;
    private String description;
    private String userName;
    private String path;
    private UMImage thumb;

    /** url: the page shown where mini programs are not supported. */
    public UMMin(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** The mini program's original id. */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    /** The page of the mini program to open. */
    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
