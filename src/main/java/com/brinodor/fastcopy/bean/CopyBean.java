/*
 * Plain holder for one stored copy: its row id, text, addtime, the md5 of the text and fav. The
 * getters and setters enforce no rules.
 */
package com.brinodor.fastcopy.bean;

/**
 * One row of the copys table.
 */
public class CopyBean {
    private long id;
    private String content;
    private long addtime;
    private String md5;
    /**
     * The tests set 1 for a favourite and leave 0 otherwise.
     */
    private long fav;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getFav() {
        return fav;
    }

    public void setFav(long fav) {
        this.fav = fav;
    }
}
