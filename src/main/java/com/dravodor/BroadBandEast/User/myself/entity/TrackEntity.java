/*
 * One progress entry with its text and creation time. The class is also its own Comparator, so any
 * instance can be passed to a sort to put entries newest first.
 */
package com.dravodor.BroadBandEast.User.myself.entity;

import java.util.Comparator;

public class TrackEntity implements Comparator<TrackEntity> {
    private String content; //进度内容
    private long createdate; //时间

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatedate() {
        return createdate;
    }

    public void setCreatedate(long createdate) {
        this.createdate = createdate;
    }

    //按时间排序，最新的在前
    @Override
    public int compare(TrackEntity lhs, TrackEntity rhs) {
        // The arguments are swapped to get descending order: for entries at 100 and 200,
        // compare(entry100, entry200) is Long.compare(200, 100) = 1, so the newer entry sorts
        // first.
        return Long.compare(rhs.createdate, lhs.createdate);
    }
}
