/*
 * Carries one speed-limit request: the limit type, the page type, the target user id for a
 * single-user limit, and the speed value.
 */
package com.dravodor.BroadBandEast.User.netmanager.entity;

public class SetSpeedEntity {
	/**
	 * 限速类型 0：全部限速 1：单独限速
	 * */
	private int speedType;
	/**白名单1，访客2*/
	private int pageType;
	/**
	 * In the guest list's all-users branch this stays unset.
	 */
	private String userId;
	private long speed;

	public int getSpeedType() {
		return speedType;
	}

	public void setSpeedType(int speedType) {
		this.speedType = speedType;
	}

	public int getPageType() {
		return pageType;
	}

	public void setPageType(int pageType) {
		this.pageType = pageType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getSpeed() {
		return speed;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

}
