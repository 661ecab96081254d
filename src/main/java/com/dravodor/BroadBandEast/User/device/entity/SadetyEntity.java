/*
 * Plain holder for one safety site: an id, the site address and a selected flag, exposed through
 * getters and setters with no checks.
 */
package com.dravodor.BroadBandEast.User.device.entity;

//安全站点
public class SadetyEntity {
    private String id;
    private String url; //站点地址
    /**
     * False until set.
     */
    private boolean selected; //是否选中

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
