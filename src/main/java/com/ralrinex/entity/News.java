/*
 * Holds one news item as a plain mutable bean of six strings (title, content, image path, creation
 * time, link and editor). No field is checked, converted or given a default.
 */
package com.ralrinex.entity;

/**
 * 新闻: one item of the news lists; blink is the link address.
 */
public class News {
    private String title;
    private String content;
    private String imgPath;
    /**
     * Kept as text exactly as set; nothing here parses or formats it.
     */
    private String createTime;
    private String blink;
    private String editor;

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

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getBlink() {
        return blink;
    }

    public void setBlink(String blink) {
        this.blink = blink;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }
}
