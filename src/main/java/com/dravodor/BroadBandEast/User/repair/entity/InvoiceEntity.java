/*
 * Holds one invoice title with its id, an int default flag and a boolean selected flag, each with
 * a plain getter and setter.
 */
package com.dravodor.BroadBandEast.User.repair.entity;

public class InvoiceEntity {
    private String id;
    private String name; //发票抬头
    /**
     * An int flag, unlike the boolean selected, so it is tested by value rather than as true or
     * false.
     */
    private int isdefault;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
