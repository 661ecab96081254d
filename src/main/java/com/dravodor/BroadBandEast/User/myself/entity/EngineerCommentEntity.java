/*
 * Holds one comment left on an engineer: the text, the time as a long, and the mobile number and
 * avatar of the user who wrote it. Each field has a plain getter and setter, with no checks and no
 * defaults beyond Java's zero and null.
 */
package com.dravodor.BroadBandEast.User.myself.entity;

public class EngineerCommentEntity {
    private String content; //评论内容
    private long date; //评论时间
    private String userMobile;
    private String userAvatar;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
