/*
 * Holds one selectable option: a display text, a numeric id and a chosen flag. The constructors
 * set the text and id, with the flag either passed in or left false, and the setters change all
 * three later.
 */
package com.belritia.xxjcy.common;

public class CommonSelectBean {
    private String content;
    private int id;
    /**
     * False unless the three-argument constructor or setIsChooseed sets it.
     */
    private boolean isChooseed;


    public boolean isChooseed() {
        return isChooseed;
    }

    public void setIsChooseed(boolean isChooseed) {
        this.isChooseed = isChooseed;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CommonSelectBean() {
    }

    public CommonSelectBean(String content, int id) {
        this.content = content;
        this.id = id;
    }

    public CommonSelectBean(String content, int id, boolean isChooseed) {
        this.content = content;
        this.id = id;
        this.isChooseed = isChooseed;
    }
}
