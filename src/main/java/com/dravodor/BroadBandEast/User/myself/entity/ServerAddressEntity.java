/*
 * Holds one service address: an id, the address text, latitude and longitude, and a default flag,
 * each with a plain getter and setter.
 */
package com.dravodor.BroadBandEast.User.myself.entity;

public class ServerAddressEntity {
    private String id;
    private String address;
    /**
     * Latitude and longitude are kept as strings, so they must be parsed before any numeric use.
     */
    private String lat;
    private String lng;
    private int isdefault; //1:默认地址

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }
}
