/*
 * Holds one phone contact for a contact list: display name, phone number, the pinyin of the name
 * used for first-letter sorting, and a selected flag the list can toggle. Getters and setters
 * store and return values unchanged.
 */
package com.dravodor.BroadBandEast.User.usermanager.entity;

/**
 * 手机联系人
 */
public class ContactEntity {
    private String desplayName;// 姓名
    private String phoneNum;// 手机号
    /**
     * sortKey, photoId and lookUpKey have setters but no getters, so within this class they can be
     * written but not read back.
     */
    private String sortKey;
    /**
     * Boxed Long, so it stays null until set.
     */
    private Long photoId;
    private String lookUpKey;
    private String pinyin;// 姓名拼音, 按首字母排序
    private boolean selected;// 是否选中

    public String getDesplayName() {
        return desplayName;
    }

    public void setDesplayName(String desplayName) {
        this.desplayName = desplayName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    public void setLookUpKey(String lookUpKey) {
        this.lookUpKey = lookUpKey;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
