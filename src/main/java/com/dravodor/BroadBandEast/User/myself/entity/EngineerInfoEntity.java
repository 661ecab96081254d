/*
 * Holds one engineer's profile as plain mutable fields with matching getters and setters. No
 * method validates, converts or derives anything, so each getter returns exactly what its setter
 * last stored. A field that was never set reads null, 0 or 0.0f.
 */
package com.dravodor.BroadBandEast.User.myself.entity;

import java.io.Serializable;

/**
 * Serializable with no explicit serialVersionUID, so the JVM computes one from the class's shape.
 * Adding, removing or retyping a field changes that value, and instances serialized earlier will
 * then fail to deserialize.
 */
public class EngineerInfoEntity implements Serializable
{

    private String engineerAvatar;
    private String engineerId;
    private String engineerName;
    private String engineerCareer;
    private String engineerSkill;
    /**
     * Kept as an int, not a boolean, so the setter accepts any value; an instance whose flag was
     * never set reads 0.
     */
    private int isAuth;
    private String intro;
    private String mobile;
    private String orderid;//订单id

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getBasePrice()
    {
        return basePrice;
    }

    public void setBasePrice(String basePrice)
    {
        this.basePrice = basePrice;
    }

    /**
     * Declared after its accessors, which Java permits. Like the other text fields it is never
     * parsed as a number here and stays null until set.
     */
    private String basePrice;

    public String getEngineerId()
    {
        return engineerId;
    }

    public void setEngineerId(String engineerId)
    {
        this.engineerId = engineerId;
    }

    public String getEngineerAvatar()
    {
        return engineerAvatar;
    }
    public void setEngineerAvatar(String engineerAvatar)
    {
        this.engineerAvatar = engineerAvatar;
    }
    public String getEngineerName()
    {
        return engineerName;
    }
    public void setEngineerName(String engineerName)
    {
        this.engineerName = engineerName;
    }
    public String getEngineerCareer()
    {
        return engineerCareer;
    }
    public void setEngineerCareer(String engineerCareer)
    {
        this.engineerCareer = engineerCareer;
    }
    public String getEngineerSkill()
    {
        return engineerSkill;
    }
    public void setEngineerSkill(String engineerSkill)
    {
        this.engineerSkill = engineerSkill;
    }

    public int getIsAuth()
    {
        return isAuth;
    }

    public void setIsAuth(int isAuth)
    {
        this.isAuth = isAuth;
    }

    public String getIntro()
    {
        return intro;
    }

    public void setIntro(String intro)
    {
        this.intro = intro;
    }

    public String getMobile()
    {
        return mobile;
    }

    public void setMobile(String mobile)
    {
        this.mobile = mobile;
    }

    /**
     * Defaults to 0.0f when unset, so an engineer with no value looks the same as one whose
     * average is really zero.
     */
    private float avarageStar;

    public float getAvarageStar() {
        return avarageStar;
    }

    public void setAvarageStar(float avarageStar) {
        this.avarageStar = avarageStar;
    }
}
