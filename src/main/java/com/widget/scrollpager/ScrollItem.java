/*
 * Holds one entry of a scrolling view as read-only values. The constructor sets the image address,
 * title and content; createTime and editor have getters only.
 */
package com.widget.scrollpager;

/**
 * 滚动视图的一项: 图片地址、标题和内容.
 */
public class ScrollItem {

    private String url;

    private String title;

    private String content;

    private String createTime;

    private String editor;

    /**
     * No other values are set here, and no setters exist for these three fields.
     */
    public ScrollItem(String url, String title, String content) {
        this.url = url;
        this.title = title;
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEditor() {
        return editor;
    }
}
