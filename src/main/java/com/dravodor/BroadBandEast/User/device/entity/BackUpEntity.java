/*
 * Holds one device's stored settings record as plain fields: ids that tie it to a device and an
 * account, a creation time as a long, and several list-type values, each kept as a single String.
 * Every field has a getter and a setter that assign and return the value with no checks, so null
 * or any string passes through unchanged.
 */
package com.dravodor.BroadBandEast.User.device.entity;

public class BackUpEntity {
   private String id;
   private String deviceAccount;
   private String deviceId;
   /**
    * A primitive long, so a record whose date was never set reads as 0 rather than null.
    */
   private long createDate;
   private String networkMode;
   /**
    * The list fields are plain Strings; this class never splits, parses or validates them, so
    * their format is whatever the code that fills them puts in.
    */
   private String backlist;
   private String whitelist;
   private String siteurlList;
   private String netseepconfigList;
   public String getId() {
       return id;
   }

   public void setId(String id) {
       this.id = id;
   }

   public String getDeviceId() {
       return deviceId;
   }

   public void setDeviceId(String deviceId) {
       this.deviceId = deviceId;
   }

   public long getCreateDate() {
       return createDate;
   }

   public void setCreateDate(long createDate) {
       this.createDate = createDate;
   }

   public String getNetworkMode() {
       return networkMode;
   }

   public void setNetworkMode(String networkMode) {
       this.networkMode = networkMode;
   }

   public String getBacklist() {
       return backlist;
   }

   public void setBacklist(String backlist) {
       this.backlist = backlist;
   }

   public String getWhitelist() {
       return whitelist;
   }

   public void setWhitelist(String whitelist) {
       this.whitelist = whitelist;
   }

   public String getSiteurlList() {
       return siteurlList;
   }

   public void setSiteurlList(String siteurlList) {
       this.siteurlList = siteurlList;
   }

   public String getNetseepconfigList() {
       return netseepconfigList;
   }

   public void setNetseepconfigList(String netseepconfigList) {
       this.netseepconfigList = netseepconfigList;
   }

   public String getDeviceAccount() {
       return deviceAccount;
   }

   public void setDeviceAccount(String deviceAccount) {
       this.deviceAccount = deviceAccount;
   }
}
