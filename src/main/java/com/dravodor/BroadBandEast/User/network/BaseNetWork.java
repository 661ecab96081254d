/*
 * Sends form-encoded POST requests through one shared Volley queue and turns the server's JSON
 * reply into success or failure callbacks keyed by an integer request code. Subclasses supply
 * parameters through a BaseNetCallBack, usually built from the ticket map or the
 * ticket-plus-device-info map, and then call PostStringRequest. The reply's "result" field picks
 * the path: 0 goes to success, the expired-ticket code goes to MainActivity's handler, and any
 * other value goes to fail. A DES/CBC helper decodes hex-encoded responses when a caller needs the
 * payload decrypted. A constructor call must come before PostStringRequest, because the
 * constructor is what creates the static queue.
 */
package com.dravodor.BroadBandEast.User.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.smile.applibrary.utils.Logger;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class BaseNetWork {

    /**
     * Names of the two fields each reply is read from: an integer status, and a string that holds
     * the payload on success or the server's error text otherwise.
     */
    protected static final String KEY_RESULT_CODE = "result";
    protected static final String KEY_RESULT_DATA = "message";

    protected Context mContext;
    protected NetworkListener listener;
    protected Gson mGson;

    /**
     * NET_ERROR is reported when Volley's error listener fires, and ERROR when a reply arrived but
     * could not be parsed.
     */
    public static final String NET_ERROR = "网络发生异常";
    public static final String ERROR = "加载失败";

    /**
     * Per-request timeout in milliseconds. PostStringRequest pairs it with zero retries, so a
     * request gives up after about ten seconds.
     */
    private static int TIME_OUT = 10000; // 超时的时间长度

    public static final String DES_KEY = "YOUR_KEY";
    /**
     * Transformation used by decrypt. The key string's bytes serve as both the DES key and the IV,
     * so cipher.init accepts them only if they are exactly 8 bytes; otherwise decrypt returns
     * null.
     */
    public static final String ALGORITHM_DES = "DES/CBC/PKCS5Padding";

    /**
     * Static so every BaseNetWork instance shares one queue. getRequestQueue creates it lazily
     * from the application context rather than from the caller's context.
     */
    protected static RequestQueue mRequestQueue;
    public static final int RESULT_SUCCESS = 0;
    /**
     * Status treated as a missing or expired ticket; replies with it trigger a logout instead of
     * either callback.
     */
    protected static final int resultCodelogout = 10007; // 结果码，用户未登录或者token失效

    /**
     * 操作类型
     * init 为首次加载
     * Pulldown 为下拉加载
     * PullUp 为上拉加载
     */
    public enum PageType {
        init, Pulldown, PullUp
    }

    /**
     * 请求接口类型
     * System,系统接口
     * Device，设备端接口
     * Repair,工单接口
     * User，用户接口
     */
    public enum NetWorkType {
        System, Device, Repair, User
    }

    /**
     * 请求的类型
     */
    public static final int REQUEST_CODE_SUBMIT_REPAIR = 1;            //提交工单
    /**
     * These codes pass unchanged into PostStringRequest and come back out through success or fail,
     * so one listener can tell which call finished. The values only need to be distinct; they are
     * not declared in numeric order (34–38 follow 45), and 33 is not assigned.
     */
    public static final int REQUEST_CODE_GET_REGISTER_CODE = 2;        //验证码
    public static final int REQUEST_CODE_GET_REGISTER = 3;             //注册
    public static final int REQUEST_CODE_LOGIN = 4;                    //登录
    public static final int REQUEST_CODE_BUNDLE_DEVICE = 5;            //绑定设备
    public static final int REQUEST_CODE_EDIT_USER_INFO = 6;           //修改身份信息
    public static final int REQUEST_CODE_GET_ADDRESS_LIST = 7;         //获取地址列表
    public static final int REQUEST_CODE_ADD_ADDRESS = 8;              //新增地址
    public static final int REQUEST_CODE_SET_DEFAULT_ADDRESS = 9;      //设置默认地址
    public static final int REQUEST_CODE_DELETE_ADDRESS = 10;          //删除地址
    public static final int REQUEST_CODE_ADD_NEW_INVOICE_TITLE = 11;   //新增发票抬头
    public static final int REQUEST_CODE_DELETE_INVOICE_TITLE = 12;    //删除发票抬头
    public static final int REQUEST_CODE_GET_INVOICE_TITLE_LIST = 13;  //获取发票抬头列表
    public static final int REQUEST_CODE_EDIT_INVOICE_TITLE = 14;      //修改发票头接口
    public static final int REQUEST_CODE_FOODBACK = 15;                //意见反馈
    public static final int REQUEST_CODE_GET_ORDER_LIST = 16;          //获取订单列表
    public static final int REQUEST_CODE_RESET_PASSWORD = 17;          //重置密码
    public static final int REQUEST_CODE_RESET_ADMIN_PASSWORD = 18;    //重置超级管理员密码
    public static final int REQUEST_CODE_GET_AP_LIST = 19;             //ap列表
    public static final int REQUEST_CODE_GET_ENGINEER_INFO = 20;       //获取用户信息
    public static final int REQUEST_CODE_GET_ENGINEER_COMMENT_LIST = 21;    //获取工程师评论列表
    public static final int REQUEST_CODE_SUBMIT_FILE = 22;             //提交文件
    public static final int REQUEST_CODE_GET_MESSAGE_LIST = 23;        //获取消息列表
    public static final int REQUEST_CODE_GET_DELETE_MESSAGE = 24;      //删除消息
    public static final int REQUEST_CODE_GET_DEVICE_DETAIL = 25;       //获取设备详情
    public static final int REQUEST_CODE_UNBUNDLING = 26;              //设备解绑
    public static final int REQUEST_CODE_ADD_NEW_SADETY = 27;          //新增安全问题
    public static final int REQUEST_CODE_RESET_OLD_PWD = 28;           //修改管理员密码
    public static final int REQUEST_CODE_GET_NET_WORK = 29;            //获取网络列表
    public static final int REQUEST_CODE_SET_ONLY_SPEED = 30;          //设置单个设备的流量状态
    public static final int REQUEST_CODE_SET_ALL_SPEED = 31;           //设置全部设备的流量状态
    public static final int REQUEST_CODE_ADD_OR_REMOVE_BLACK_LIST = 32;   //设置黑名单
    public static final int REQUEST_CODE_GET_DEVICE_SADETY_LIST = 39;  //获取安全问题列表
    public static final int REQUEST_CODE_EDIT_SADETY = 40;             // 修改设备安全问题
    public static final int REQUEST_CODE_DELETE_SADETY = 41;           //删除安全问题
    public static final int REQUEST_CODE_SET_REMOTE_MANAGER = 42;      //设置远程管理模式
    public static final int REQUEST_CODE_CHANGE_DEVICE_MEDO = 43;      //修改设备模式
    public static final int REQUEST_CODE_BACK_UP_DEVICE_SETTING = 44;  //设置设备模式
    public static final int REQUEST_CODE_DEVICE_SETUP_ADDRESS = 45;    //设置上网的终端地址
    public static final int REQUEST_CODE_ADD_GUEST = 34;               //添加guest终端
    public static final int REQUEST_CODE_REMOVE = 35;                  //删除
    public static final int REQUEST_CODE_SET_ADMIN = 36;               //设置管理员
    public static final int REQUEST_CODE_SET_SUPER_ADMIN = 37;         //设置超级管理员
    public static final int REQUEST_CODE_SET_SUPER_ADMIN_PWD = 38;     //设置超级管理员密码
    public static final int REQUEST_CODE_GET_ADMIN_LIST = 46;          //获取管理员列表
    public static final int REQUEST_CODE_SET_ALARM_USER = 47;          //设置告警用户
    public static final int REQUEST_CODE_CHECK_UPDATA = 48;            //检查更新
    public static final int REQUEST_CODE_SET_ALARM_SWITCH = 49;        //设置硬件告警
    public static final int REQUEST_CODE_GET_ORDER_DETAIL = 50;        //获取订单详情
    public static final int REQUEST_CODE_CREATE_ORDER_PAY = 51;        //获取订单
    public static final int REQUEST_CODE_ORDER_COMMENT = 52;           //订单评论
    public static final int REQUEST_CODE_ORDER_CANCEL = 53;            //订单取消
    public static final int REQUEST_CODE_DELETE_ORDER = 54;            //删除订单
    public static final int REQUEST_CODE_EDIT_SERVER_ADDRESS = 55;     //修改服务地址
    public static final int REQUEST_CODE_GET_ALARM_USER = 56;          //获取告警用户
    public static final int REQUEST_CODE_GET_DEVICE_BACK_YP = 57;      //获取设备备份云盘列表


    /**
     * 网络请求的回调
     */
    public interface NetworkListener {

        /**
         * The varargs let a caller hand back any number of extra values along with the request
         * code.
         */
        void OnNetworkSuccess(int requestCode, Object... objects);

        void OnNetworkFail(int requestCode, String error, Object... objects);
    }

    /**
     * Stores the listener for subclasses and forces the shared queue into existence.
     * PostStringRequest adds to mRequestQueue directly and would throw NullPointerException if no
     * instance had been constructed first.
     */
    public BaseNetWork(Context context, NetworkListener listener) {
        this.mContext = context;
        this.listener = listener;
        mGson = new Gson();
        getRequestQueue();
    }

    /**
     * Check-then-create without locking. The first caller's application context builds the queue,
     * and later calls return that same instance.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }

        return mRequestQueue;
    }

    /**
     * 网络请求
     */
    interface BaseNetCallBack {
        /**
         * Receives only the reply's "message" string, not the whole body, and only when "result"
         * is 0.
         */
        void success(int requestCode, String result);

        void fail(int requestCode, String msg);

        /**
         * PostStringRequest calls this twice per request, once to log the keys and once for the
         * body, so it should return the same parameters each time.
         */
        Map<String, String> getParams();// 请求参数
    }

    /**
     * 公共的头信息
     *
     * @return
     */
    protected HashMap getPublicHasMap() {

        HashMap<String, String> head = new HashMap<>();
        // A null or empty stored token is sent as an empty ticket rather than omitted, so the
        // ticket key is always present.
        head.put("ticket", TextUtils.isEmpty(ITmanPreferences.getToken()) ? "" : ITmanPreferences.getToken());
        return head;
    }

    /**
     * 公共的头信息
     *
     * @return
     */
    protected HashMap getOsInfoHasMap() {
        // Starts from getPublicHasMap, so the result holds ticket, osInfo and contact.
        HashMap<String, String> osInfo = getPublicHasMap();
        osInfo.put("osInfo", getHandSetInfo());
        osInfo.put("contact", ITmanPreferences.getphone());
        return osInfo;
    }

    /**
     * 获取手机信息
     *
     * @return 手机信息
     */
    private String getHandSetInfo() {
        // Joins the model, SDK level, OS release and app version into one string of labeled,
        // comma-separated pairs.
        String handSetInfo = "手机型号:" + Build.MODEL +
                ",SDK版本:" + Build.VERSION.SDK +
                ",系统版本:" + Build.VERSION.RELEASE +
                ",IT侠版本:" + getAppVersionName(mContext);
        return handSetInfo;
    }

    /**
     * 获取app的版本号
     *
     * @param context
     * @return
     */
    private String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            // Looks up the app's package by a fixed name. If nothing is installed under that name,
            // the exception is caught and the empty initial version is returned.
            PackageInfo pi = pm.getPackageInfo("com.dravodor.BroadBandEast.User",
                    0);
            versionName = pi.versionName;
            // Covers both a null and an empty versionName, so callers never receive null.
            if (TextUtils.isEmpty(versionName)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * 解析返回的结果,解密后进行解析
     *
     * @param result
     * @return
     * @throws Exception
     */
    protected String parserRsultDES(String result) throws Exception {
        // Returns null when decryption fails, because decrypt catches every exception.
        result = decrypt(result, DES_KEY);
        return result;
    }

    public static String decrypt(String message, String key) {
        try {
            // Malformed hex makes parseInt throw NumberFormatException, which lands in the catch
            // below and yields null.
            byte[] bytesrc = convertHexString(message);
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            DESKeySpec desKeySpec = new DESKeySpec(key.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

            SecretKey secretKey = keyFactory.generateSecret(desKeySpec);
            IvParameterSpec iv = new IvParameterSpec(key.getBytes("UTF-8"));
            cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);

            byte[] retByte = cipher.doFinal(bytesrc);
            // Decodes with the platform default charset, not the UTF-8 used for the key bytes.
            return new String(retByte);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] convertHexString(String ss) {
        // Two hex characters make one byte, and an odd trailing character is ignored. For "0aff",
        // length 4 gives 2 bytes: "0a" is 10, and "ff" is 255, which is stored as -1 after the
        // byte cast.
        byte digest[] = new byte[ss.length() / 2];
        for (int i = 0; i < digest.length; i++) {
            String byteString = ss.substring(2 * i, 2 * i + 2);
            int byteValue = Integer.parseInt(byteString, 16);
            digest[i] = (byte) byteValue;
        }
        return digest;
    }

    /**
     * @param requestCode
     * @param isEncryption 数据是否加密
     * @param url
     * @param callBack
     */
    public void PostStringRequest(final int requestCode, final boolean isEncryption, String url, final BaseNetCallBack callBack) {
        // Volley delivers both listeners on the main thread, so the callbacks may touch UI
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {

                Logger.e("BaseNetWork", "result=" + result);
                try {
                    // A body that isn't JSON, or one that lacks "result", falls into the catch and
                    // reports ERROR. In the second case getInteger returns null and the unboxing
                    // throws.
                    JSONObject jsonOBJ = JSON.parseObject(result);
                    int resultCode = jsonOBJ.getInteger(KEY_RESULT_CODE);
                    String resultData = jsonOBJ.getString(KEY_RESULT_DATA);

                    // Neither success nor fail runs here. The caller learns of the logout only
                    // through MainActivity's handler, and nothing happens at all if that handler
                    // is null.
                    if (resultCode == resultCodelogout) { // 请求的token已失效，需要重新登陆
                        if (MainActivity.mHandler != null) {
                            MainActivity.mHandler.sendEmptyMessage(MainActivity.CODE_LOGOUT);
                        }

                    } else if (resultCode != RESULT_SUCCESS) {
                        callBack.fail(requestCode, resultData);
                    } else {
                        callBack.success(requestCode, resultData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.fail(requestCode, ERROR);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Server error bodies are logged when present, but the caller always gets the
                // generic NET_ERROR and never the status or body.
                if (error.networkResponse != null && error.networkResponse.data != null) {
                    Logger.e("接口错误信息", new String(error.networkResponse.data));
                }
                callBack.fail(requestCode, NET_ERROR);
            }
        }) {
            // Volley form-encodes this map as the POST body.
            protected Map<String, String> getParams() throws AuthFailureError {
                // 只记录参数名，不记录票据、密码等参数值
                Logger.e("接口参数", callBack.getParams().keySet().toString());
                return callBack.getParams();
            }
        };

        // With zero retries, a timeout fails straight to onErrorResponse, and the backoff
        // multiplier has no effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);

    }
}
