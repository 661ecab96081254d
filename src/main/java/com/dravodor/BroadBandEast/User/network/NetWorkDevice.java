/*
 * Wraps the user-side device, alarm, site and message endpoints as one-call request methods on top
 * of BaseNetWork. Each public method hands PostStringRequest a request code, a true flag, an
 * endpoint and an anonymous BaseNetCallBack whose getParams builds the form fields, usually
 * starting from getPublicHasMap and adding the call's own keys. On success the callback forwards
 * one of four things: only the code, the raw response string, a Gson-parsed entity or list, or
 * values the caller passed in. On failure it forwards the code and the raw data. All results reach
 * the caller through the inherited listener, so the request code is what lets one listener tell
 * the calls apart.
 */
package com.dravodor.BroadBandEast.User.network;

import android.content.Context;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dravodor.BroadBandEast.User.device.entity.BackUpEntity;
import com.dravodor.BroadBandEast.User.device.entity.DeviceEntity;
import com.dravodor.BroadBandEast.User.device.entity.SadetyEntity;
import com.dravodor.BroadBandEast.User.message.MessageEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//用户AP相关操作接口
public class NetWorkDevice extends BaseNetWork{

    //实例化
    public NetWorkDevice(Context mContext,NetworkListener listener) {
        // Both the context and the listener are kept by BaseNetWork; every callback in this class
        // reports through that inherited listener field.
        super(mContext,listener);
    }

    //绑定设备
    public void BundDevice(final int requestCode, final String SeriesBumber, final String ticket){
        // Parameters are final because the anonymous callback captures them and reads them later,
        // when getParams and success run.
        PostStringRequest(requestCode,true,"http://service.example/api/user/device/bind",new BaseNetCallBack(){

            @Override
            public void success(int requestCode, String data) {
                // The raw response string is forwarded unparsed, so the caller decides how to read
                // the bind result.
                listener.OnNetworkSuccess(requestCode,data);
            }

            @Override
            public void fail(int requestCode, String data) {
                // Failure forwards the raw data unchanged; every method in this class handles
                // failure this way, the two paged ones also passing their PageType.
                listener.OnNetworkFail(requestCode,data);
            }

            @Override
            public Map<String, String> getParams() {
                // Unlike every other method here, the map starts empty instead of from
                // getPublicHasMap, so only the ticket and serial number fields are sent.
                Map<String,String> map = new HashMap<>();
                map.put("ticket",ticket);
                map.put("sn",SeriesBumber);
                return map;
            }
        });
    }

    //解绑设备
    public void UnbundlingDevice(final int requestCode,final String DeviceId){
        PostStringRequest(requestCode,true,"http://service.example/api/user/device/removeBinding",new BaseNetCallBack(){

            @Override
            public void success(int requestCode, String data) {
                // Success reports only the request code; the response body is not passed on.
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode,data);
            }

            @Override
            public Map<String, String> getParams() {
                // getPublicHasMap supplies the shared fields and deviceId is added on top of them.
                Map<String,String> map = getPublicHasMap();
                map.put("deviceId",DeviceId);
                return map;
            }
        });
    }

    //获取设备列表
    public void getApList(final int requestCode){
        PostStringRequest(requestCode,true,"http://service.example/api/user/device/list",new BaseNetCallBack(){

            @Override
            public void success(int requestCode, String data) {
                // The anonymous TypeToken subclass keeps the generic type ArrayList<DeviceEntity>
                // at run time, which a plain class literal cannot, so Gson builds DeviceEntity
                // elements instead of generic maps.
                ArrayList<DeviceEntity> list = mGson.fromJson(data,new TypeToken<ArrayList<DeviceEntity>>(){}.getType());
                listener.OnNetworkSuccess(requestCode,list);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode,data);
            }

            @Override
            public Map<String, String> getParams() {
                // No device-specific field is needed; the list request sends only the shared
                // fields.
                Map<String,String> map = getPublicHasMap();
                return map;
            }
        });
    }

    //获取设备详情
    public void getDeviceDetail(final int requestCode, final String DeviceId){
        PostStringRequest(requestCode,true,"http://service.example/api/user/device/detail",new BaseNetCallBack(){

            @Override
            public void success(int requestCode, String data) {
                // A single object is expected here, so the response must be a JSON object matching
                // DeviceEntity rather than an array.
                DeviceEntity mDeviceEntity = mGson.fromJson(data,new TypeToken<DeviceEntity>(){}.getType());
                listener.OnNetworkSuccess(requestCode,mDeviceEntity);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode,data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = getPublicHasMap();
                // The detail endpoint takes the key "id", whereas the other device calls send the
                // same value as "deviceId".
                map.put("id",DeviceId);
                return map;
            }
        });
    }

    //修改地址
    public void submitSetUpAdress(final int requestCode,final String deviceId, final String address){
        PostStringRequest(requestCode,true,"http://service.example/api/user/device/setAddress",new BaseNetCallBack(){

            @Override
            public void success(int requestCode, String data) {
                // The server reply is ignored and the submitted address is echoed back, so the
                // caller can show the new value without another detail request.
                listener.OnNetworkSuccess(requestCode,address);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode,data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String,String> map = getPublicHasMap();
                map.put("deviceId",deviceId);
                map.put("address",address);
                return map;
            }
        });
    }

    //设备布撤防获取报警用户
    public void getDeviceAlarm(final int requestCode,final  String deviceId){
        // Reads who receives alarm pushes for the device and whether pushing is on, reported as a
        // name plus a 0/1 state.
        PostStringRequest(requestCode, true, "http://service.example/api/user/setting/getAlarmUser", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // These defaults apply when a key is missing: an empty name and state 0.
                String name = "";
                int alarmState = 0;
                // The response is parsed again for every check; each parse must yield a JSON
                // object, since getAsJsonObject throws IllegalStateException for arrays or
                // primitives.
                if (new JsonParser().parse(data).getAsJsonObject().has("username")){
                    name = new JsonParser().parse(data).getAsJsonObject().get("username").getAsString();
                }
                if (new JsonParser().parse(data).getAsJsonObject().has("switchValue")){
                    // Only the suffix is tested: "on" gives 1, while "off" ends in "ff" and gives
                    // 0, as does any other value.
                    if (new JsonParser().parse(data).getAsJsonObject().get("switchValue").getAsString().endsWith("on")){
                        alarmState = 1;
                    } else {
                        alarmState = 0;
                    }
                }
                // Three-argument overload of the listener: request code, the user name and the 0/1
                // alarm state.
                listener.OnNetworkSuccess(requestCode,name,alarmState);

            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("deviceId",deviceId);
                return map;
            }
        });
    }

    //设置推送用户
    public void setAlarmUser(final int requestCode,final  String deviceAdminId,final  String deviceId){
        // Sends the chosen admin id together with the device id; the admin id is what the server
        // stores as the push receiver.
        PostStringRequest(requestCode, true, "http://service.example/api/user/setting/setAlarmUser", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // Success reports only the request code, so the caller keeps its own record of the
                // chosen receiver.
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("deviceAdminId",deviceAdminId);
                map.put("deviceId",deviceId);
                return map;
            }
        });
    }

    //设置推送开关
    public void setAlarmSwitch(final int requestCode,final String switchValue){
        PostStringRequest(requestCode, true, "http://service.example/api/user/setting/setAlarmOnOff", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                // Only the switch value and the shared fields are sent; this request carries no
                // device id.
                Map<String, String> map = getPublicHasMap();
                map.put("switchValue", switchValue);
                return map;
            }
        });
    }

    //备份设备设置项
    public void backUpDeviceSetting(final int requestCode,final  String deviceId){
        // Asks the server to store a backup of the device's settings; the stored entries are read
        // back through getDeviceBackUp.
        PostStringRequest(requestCode, true, "http://service.example/api/user/device/settingbackup/add", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("deviceId",deviceId);
                return map;
            }
        });
    }

    //设置设备模式
    public void setDeviceMode(final int requestCode, final String deviceId, final int switchValue){
        PostStringRequest(requestCode, true, "http://service.example/api/user/device/setModeSwitch", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("deviceId",deviceId);
                // The int is sent as its decimal text, e.g. switchValue 1 becomes "1".
                map.put("switchValue",""+switchValue);
                return map;
            }
        });
    }

    //设置远程管理开关
    public void setRemoteManager(final int requestCode, final String deviceId, final int switchValue){
        // Same shape as setDeviceMode with a different endpoint; success again reports only the
        // request code.
        PostStringRequest(requestCode, true, "http://service.example/api/user/device/setRemoteManageSwitch", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("deviceId",deviceId);
                // The int switch value goes out as text, e.g. 0 becomes "0".
                map.put("switchValue",""+switchValue);
                return map;
            }
        });
    }

    //获取站点列表
    public void getSadetyManagerList(final int requestCode,final String deviceId, final int pageIndex, final int pageSize, final PageType type){
        PostStringRequest(requestCode, true, "http://service.example/api/user/device/site/list", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                //从json解析站点列表
                ArrayList<SadetyEntity> mSadetyList = mGson.fromJson(data,new TypeToken<ArrayList<SadetyEntity>>(){}.getType());
                // The PageType passed in is returned untouched on both success and failure, so the
                // listener knows which kind of page load this response belongs to.
                listener.OnNetworkSuccess(requestCode, mSadetyList, type);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data, type);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("deviceId",deviceId);
                // This list uses the keys "page" and "pagesize", while getMessageList uses
                // "pageIndex" and "pageSize", so the two builders are not interchangeable.
                map.put("page",""+pageIndex);
                map.put("pagesize",""+pageSize);
                return map;
            }
        });
    }

    //添加新站点
    public void addNewSadety(final int requestCode,final String deviceId,final String url){
        PostStringRequest(requestCode, true, "http://service.example/api/user/device/site/add", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // The reply is parsed as one SadetyEntity, so the caller receives the site as the
                // server returned it rather than just the submitted url.
                SadetyEntity mSadetyEntity = mGson.fromJson(data,new TypeToken<SadetyEntity>(){}.getType());
                listener.OnNetworkSuccess(requestCode,mSadetyEntity);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("deviceId",deviceId);
                map.put("url",url);
                return map;
            }
        });
    }

    //编辑站点
    public void editSadety(final int requestCode,final String urlId, final String url, final int positoion){
        PostStringRequest(requestCode, true, "http://service.example/api/user/device/site/update", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // Success echoes the new url and the list position; the position is never sent to
                // the server and only lets the caller update that row. Editing row 3 calls back
                // with (code, url, 3).
                listener.OnNetworkSuccess(requestCode,url,positoion);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("urlId",urlId);
                map.put("url",url);
                return map;
            }
        });
    }

    //删除站点
    public void deleteSadety(final int requestCode,final String urlIds, final String deviceId){
        PostStringRequest(requestCode, true, "http://service.example/api/user/device/site/delete", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // urlIds travels as one string both ways; success hands the same string back so
                // the caller can drop those entries locally.
                listener.OnNetworkSuccess(requestCode,urlIds);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("urlIds",urlIds);
                map.put("deviceId",deviceId);
                return map;
            }
        });
    }



    //获取消息列表
    public void getMessageList(final int requestCode, final int pageIndex, final int pageSize,final PageType type){
        PostStringRequest(requestCode, true, "http://service.example/api/user/message/list", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                //从json解析消息列表用于展示
                ArrayList<MessageEntity> mMessageList = mGson.fromJson(data,new TypeToken<ArrayList<MessageEntity>>(){}.getType());
                // Like the site list, the caller's PageType is passed back with the parsed
                // MessageEntity list.
                listener.OnNetworkSuccess(requestCode, mMessageList, type);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data, type);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                // Page index and size are sent as text, e.g. page 2 of size 20 becomes "2" and
                // "20".
                map.put("pageIndex",""+pageIndex);
                map.put("pageSize",""+pageSize);
                return map;
            }
        });
    }

    //删除消息
    public void DeleteMessage(final int requestCode,final MessageEntity entity){
        PostStringRequest(requestCode, true, "http://service.example/api/user/message/delete", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // entity is dereferenced both here and in getParams, so a null entity ends in a
                // NullPointerException; success returns the message id so the caller can remove
                // that message.
                listener.OnNetworkSuccess(requestCode,entity.getMessageId());
            }

            @Override
            public void fail(int requestCode, String data) {

                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("messageId",entity.getMessageId());
                return map;
            }
        });
    }

    //设置账号和密码
    public void setNetAccountAndPwd(final int requestCode,final String account ,final String password){
        PostStringRequest(requestCode, true, "http://service.example/api/user/device/updateAccountInfo", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                // The account goes under "name" and the password under "pwd"; no device id is
                // added, only the shared fields.
                map.put("name",account);
                map.put("pwd",password);
                return map;
            }
        });
    }

    //获取设备备份设置
    public void getDeviceBackUp(final int requestCode ,final String deviceId){
        PostStringRequest(requestCode, true, "http://service.example/api/user/device/settingbackup/list", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                //从json解析备份数据列表用于展示
                ArrayList<BackUpEntity> mList = mGson.fromJson(data,new TypeToken<ArrayList<BackUpEntity>>(){}.getType());
                // Both the parsed BackUpEntity list and the raw JSON string are passed on, so the
                // listener can display the entries and still keep the original text.
                listener.OnNetworkSuccess(requestCode, mList,data);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("deviceId",deviceId);
                return map;
            }
        });
    }
}
