/*
 * Wraps the user-center endpoints for terminal lists, admins, super-admin passwords, speed limits
 * and profile edits, one method per endpoint. Each method calls PostStringRequest with an
 * anonymous BaseNetCallBack. getParams builds the form fields, in every method but one on top of
 * getPublicHasMap, and fail passes the error text to the listener. The list calls parse the
 * response into an ArrayList of NetMaganerEntity with Gson. The change calls ignore the response
 * body and report either nothing or their own input (the ids, the entity or the speed).
 */
package com.dravodor.BroadBandEast.User.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dravodor.BroadBandEast.User.myself.entity.UserEntity;
import com.dravodor.BroadBandEast.User.netmanager.entity.NetMaganerEntity;
import com.dravodor.BroadBandEast.User.netmanager.entity.SetSpeedEntity;
import com.dravodor.BroadBandEast.User.usermanager.entity.SetAdminEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//用户中心接口：名单、管理员、限速、用户信息
public class NetWorkUser extends BaseNetWork {

    public NetWorkUser(Context mContext, NetworkListener listener) {
        super(mContext, listener);
    }

    //获取用户列表 type 0:白名单 1:黑名单 2:访客
    public void getUserList(final int requestCode, final int type, final int pageIndex, final int pageSize, final PageType pageType) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/terminal/list", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // The TypeToken keeps the generic element type, so Gson builds NetMaganerEntity
                // objects instead of untyped maps.
                ArrayList<NetMaganerEntity> list = mGson.fromJson(data, new TypeToken<ArrayList<NetMaganerEntity>>(){}.getType());
                // pageType is never sent to the server; it is only carried through and handed back
                // with the result.
                listener.OnNetworkSuccess(requestCode, list, pageType);
            }

            @Override
            public void fail(int requestCode, String data) {
                // The failure carries pageType too, so the caller can match an error to the page
                // request that caused it.
                listener.OnNetworkFail(requestCode, data, pageType);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                // The numbers go out as decimal text under type, page and pagesize; for example,
                // type 1, page 2 and size 20 become "1", "2" and "20".
                map.put("type", "" + type);
                map.put("page", "" + pageIndex);
                map.put("pagesize", "" + pageSize);
                return map;
            }
        });
    }

    //添加用户到名单
    public void AddUserToList(final int requestCode, final int type, final String phones) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/terminal/add", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // The added entries are not returned, so the list has to be fetched again to show
                // them.
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("type", "" + type);
                // phones goes out as one string exactly as given; this method neither splits nor
                // checks it.
                map.put("phones", phones);
                return map;
            }
        });
    }

    //从名单删除用户，ids以逗号分隔
    public void DeleteUserToList(final int requestCode, final int type, final String ids) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/terminal/delete", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // The ids string that was sent is echoed back in place of the response body, so
                // the caller knows which entries were removed.
                listener.OnNetworkSuccess(requestCode, ids);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("type", "" + type);
                map.put("ids", ids);
                return map;
            }
        });
    }

    //获取管理员列表
    public void getAdminList(final int requestCode) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/deviceAdmin/list", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // Parsed the same way as in getUserList, but with no paging and no pageType.
                ArrayList<NetMaganerEntity> list = mGson.fromJson(data, new TypeToken<ArrayList<NetMaganerEntity>>(){}.getType());
                listener.OnNetworkSuccess(requestCode, list);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                return map;
            }
        });
    }

    //设置普通管理员
    public void setNormAdmin(final int requestCode, final SetAdminEntity entity) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/deviceAdmin/setAdmin", new BaseNetCallBack() {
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
                // Every value comes straight from the SetAdminEntity getters: the terminals to add
                // and the admins to remove travel in one request, together with superPwd.
                map.put("deviceId", entity.getDeviceId());
                map.put("toAddTerminalIds", entity.getToAddTerminalIds());
                map.put("toRemoveAdminIds", entity.getToRemoveAdminIds());
                map.put("superPwd", entity.getSuperPwd());
                return map;
            }
        });
    }

    //转让超级管理员
    public void setSuperAdmin(final int requestCode, final String deviceId, final String adminId, final String superPwd) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/deviceAdmin/setSuperAdmin", new BaseNetCallBack() {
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
                // deviceId, adminId and superPwd are added on top of the shared map.
                Map<String, String> map = getPublicHasMap();
                map.put("deviceId", deviceId);
                map.put("adminId", adminId);
                map.put("superPwd", superPwd);
                return map;
            }
        });
    }

    //设置超级管理员密码
    public void setSuperAdminPwd(final int requestCode, final String superPwd, final String ticket) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/deviceAdmin/setSuperPwd", new BaseNetCallBack() {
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
                // This is the only call in this class that starts from an empty HashMap, so only
                // ticket and superPwd are sent, without any shared fields.
                Map<String, String> map = new HashMap<>();
                map.put("ticket", ticket);
                map.put("superPwd", superPwd);
                return map;
            }
        });
    }

    //修改超级管理员密码
    public void resetAdminPwd(final int requestCode, final String oldPwd, final String newPwd) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/deviceAdmin/updateSuperPwd", new BaseNetCallBack() {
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
                // Uses the same key names as NetWorkSystem.resetPwd but a different endpoint, so
                // the two methods are not interchangeable.
                Map<String, String> map = getPublicHasMap();
                map.put("oldPwd", oldPwd);
                map.put("newPwd", newPwd);
                return map;
            }
        });
    }

    //单个设备限速
    public void setOnlySpeed(final int requestCode, final SetSpeedEntity entity) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/terminal/setSpeed", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // The SetSpeedEntity that was passed in is handed back unchanged, in place of the
                // response body.
                listener.OnNetworkSuccess(requestCode, entity);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("userId", entity.getUserId());
                map.put("speed", "" + entity.getSpeed());
                // The speed and the page type are turned into text by concatenation before they
                // are put in the map.
                map.put("type", "" + entity.getPageType());
                return map;
            }
        });
    }

    //全部设备限速
    public void setAllSpeed(final int requestCode, final int type, final long speed) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/terminal/setAllSpeed", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // The requested speed is echoed back in place of the response body.
                listener.OnNetworkSuccess(requestCode, speed);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("type", "" + type);
                // The long is sent as decimal text, e.g. 512 becomes "512".
                map.put("speed", "" + speed);
                return map;
            }
        });
    }

    //修改用户信息
    public void EditUserInfo(final int requestCode, final UserEntity entity) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/updateInfo", new BaseNetCallBack() {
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
                // TextUtils.isEmpty is true for both null and "", so a missing nickname, company,
                // mobile or avatar is sent as an empty string, and all four keys are always
                // present.
                Map<String, String> map = getPublicHasMap();
                map.put("nickName", !TextUtils.isEmpty(entity.getNickName()) ? entity.getNickName() : "");
                map.put("companyName", !TextUtils.isEmpty(entity.getCompanyname()) ? entity.getCompanyname() : "");
                map.put("mobile", !TextUtils.isEmpty(entity.getMobile()) ? entity.getMobile() : "");
                map.put("avatar", !TextUtils.isEmpty(entity.getAvatar()) ? entity.getAvatar() : "");
                return map;
            }
        });
    }
}
