package com.dravodor.BroadBandEast.User.usermanager.entity;

/**
 * 手动输入添加的手机号
 */
public class AddPhoneEntity {
}
