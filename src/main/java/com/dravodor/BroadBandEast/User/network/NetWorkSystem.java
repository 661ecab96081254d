/*
 * Wraps the login, registration, password, feedback, upload, payment and update endpoints, one
 * method each, all built the same way. Each method calls PostStringRequest with an endpoint and an
 * anonymous BaseNetCallBack. Its getParams supplies the form fields, its success turns the
 * response text into what the caller gets (a Gson-parsed entity, the raw string, or nothing), and
 * its fail passes the error text on. Every method returns void, so results reach the caller only
 * through the listener.
 */
package com.dravodor.BroadBandEast.User.network;

import android.content.Context;
import android.util.Base64;

import com.google.gson.reflect.TypeToken;
import com.dravodor.BroadBandEast.User.myself.entity.UpdataVersionEntity;
import com.dravodor.BroadBandEast.User.myself.entity.UserEntity;
import com.dravodor.BroadBandEast.User.pay.wechatpay.WechatPayeEntity;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

//系统接口：登录、注册、密码、反馈、文件、支付、版本
public class NetWorkSystem extends BaseNetWork {

    public NetWorkSystem(Context mContext, NetworkListener listener) {
        super(mContext, listener);
    }

    //登录
    public void Login(final int requestCode, final String mobile, final String password) {
        // The requestCode given to the callback is the one passed to the listener, so a single
        // listener can serve several requests and tell their results apart by code.
        PostStringRequest(requestCode, true, "http://service.example/api/user/login", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // Gson maps JSON keys onto UserEntity field names; the TypeToken gives it the
                // exact target type.
                UserEntity mUserEntity = mGson.fromJson(data, new TypeToken<UserEntity>(){}.getType());
                listener.OnNetworkSuccess(requestCode, mUserEntity);
            }

            @Override
            public void fail(int requestCode, String data) {
                // Every fail handler in this class forwards the error text unchanged, with no
                // retry and no parsing.
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                // Login starts from an empty HashMap instead of a shared base map, so only mobile
                // and pwd are sent; getRegisterCode, register and findPwd do the same, and every
                // later method starts from getPublicHasMap or getOsInfoHasMap.
                Map<String, String> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("pwd", password);
                return map;
            }
        });
    }

    //获取验证码 type 0:注册 1:找回密码
    public void getRegisterCode(final int requestCode, final String mobile, final int type) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/sms/sendCode", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // Only the code is reported; the response body is ignored.
                listener.OnNetworkSuccess(requestCode);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("mobile", mobile);
                // Concatenation turns the int into decimal text, e.g. 1 becomes "1", because the
                // form map holds only strings.
                map.put("type", "" + type);
                return map;
            }
        });
    }

    //注册
    public void register(final int requestCode, final String mobile, final String password, final String code) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/register", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // Parsed the same way as in Login, so a successful registration hands back a
                // UserEntity, while findPwd below reports only the code.
                UserEntity mUserEntity = mGson.fromJson(data, new TypeToken<UserEntity>(){}.getType());
                listener.OnNetworkSuccess(requestCode, mUserEntity);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("pwd", password);
                map.put("code", code);
                return map;
            }
        });
    }

    //找回密码
    public void findPwd(final int requestCode, final String mobile, final String password, final String code) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/findPwd", new BaseNetCallBack() {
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
                Map<String, String> map = new HashMap<>();
                map.put("mobile", mobile);
                map.put("pwd", password);
                map.put("code", code);
                return map;
            }
        });
    }

    //修改登录密码
    public void resetPwd(final int requestCode, final String oldPwd, final String newPwd) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/setting/updatePwd", new BaseNetCallBack() {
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
                // The method's own keys are put on top of the map from getPublicHasMap, so a key
                // with the same name as a shared one would replace that shared value.
                Map<String, String> map = getPublicHasMap();
                map.put("oldPwd", oldPwd);
                map.put("newPwd", newPwd);
                return map;
            }
        });
    }

    //意见反馈
    public void Foodback(final int requestCode, final String content) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/setting/feedback", new BaseNetCallBack() {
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
                // Feedback builds on getOsInfoHasMap rather than getPublicHasMap, then adds the
                // text under content.
                Map<String, String> map = getOsInfoHasMap();
                map.put("content", content);
                return map;
            }
        });
    }

    //上传文件（头像），返回文件地址
    public void SubmitFile(final int requestCode, final File file) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/file/upload", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // The raw response string goes to the listener unparsed.
                listener.OnNetworkSuccess(requestCode, data);
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                // readFile runs inside getParams, so the file is read and encoded when the
                // parameters are built, not when SubmitFile is called.
                Map<String, String> map = getPublicHasMap();
                map.put("fileName", file.getName());
                // The file travels in the form as Base64 text next to its name, so the value is
                // about four thirds of the file size; a 300-byte file becomes 400 characters.
                map.put("file", readFile(file));
                return map;
            }
        });
    }

    //文件内容 Base64
    private String readFile(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            // The buffer is sized from file.length() cast to int, so the whole file is held in a
            // single array.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // A read may return fewer bytes than were asked for, so the loop keeps reading at the
            // current offset until the buffer is full; for example, a 10-byte file read as 6 and
            // then 4 bytes ends with read at 10.
            while (read < bytes.length) {
                read += in.read(bytes, read, bytes.length - read);
            }
            in.close();
            // NO_WRAP leaves out line breaks, so the encoded file stays a single form value.
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    //生成支付订单 payType 1:支付宝 2:微信 3:银联
    public void createOrderPay(final int requestCode, final String orderId, final int payType) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/order/createPay", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // Only payType 2 is parsed, into WechatPayeEntity; any other type passes the raw
                // response string on. The listener also receives payType, which tells it which of
                // the two shapes it got.
                if (payType == 2) {
                    WechatPayeEntity mWechatPayeEntity = mGson.fromJson(data, new TypeToken<WechatPayeEntity>(){}.getType());
                    listener.OnNetworkSuccess(requestCode, payType, mWechatPayeEntity);
                } else {
                    listener.OnNetworkSuccess(requestCode, payType, data);
                }
            }

            @Override
            public void fail(int requestCode, String data) {
                listener.OnNetworkFail(requestCode, data);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> map = getPublicHasMap();
                map.put("orderId", orderId);
                map.put("payType", "" + payType);
                return map;
            }
        });
    }

    //检查更新
    public void checkVersion(final int requestCode) {
        PostStringRequest(requestCode, true, "http://service.example/api/user/setting/checkVersion", new BaseNetCallBack() {
            @Override
            public void success(int requestCode, String data) {
                // The response is parsed into UpdataVersionEntity; comparing versions is not done
                // here but by whoever receives it.
                UpdataVersionEntity mEntity = mGson.fromJson(data, new TypeToken<UpdataVersionEntity>(){}.getType());
                listener.OnNetworkSuccess(requestCode, mEntity);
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
}
