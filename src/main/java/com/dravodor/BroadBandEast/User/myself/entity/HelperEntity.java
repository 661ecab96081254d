/*
 * Immutable question-and-answer pair for the help page: both values are set once in the
 * constructor and only getters are exposed, and the class is Serializable so Java serialization
 * can write it.
 */
package com.dravodor.BroadBandEast.User.myself.entity;

import java.io.Serializable;

/**
 * 帮助页面的一条问答
 */
public class HelperEntity implements Serializable {
    private String title;// 问题
    private String content;// 回答

    public HelperEntity(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
