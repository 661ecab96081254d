/*
 * Plain holder for one message: its id, title, body and creation time. MessageListActivity shows
 * the title, content and formatted time, and it matches delete replies against the message id.
 */
package com.dravodor.BroadBandEast.User.message;

public class MessageEntity {
    private String messageId;
    private String title;
    private String content;
    /**
     * Passed to DateUtils for display; it is 0 when never set.
     */
    private long createDate;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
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

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
