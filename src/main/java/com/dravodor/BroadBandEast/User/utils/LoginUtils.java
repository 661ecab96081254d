/*
 * Keeps login and device-binding state in ITmanPreferences and registers the push alias through
 * JPush. LoginSave copies a logged-in user's fields into preferences. Logout clears them, keeping
 * only the phone number and the first-run flag, then exits the application instance and rebinds
 * the push alias. The login checks treat an empty stored token as logged out. The bind helpers set
 * device id, bound flag and role id together, so those three values change as a set.
 */
package com.dravodor.BroadBandEast.User.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.smile.applibrary.utils.Logger;
import com.dravodor.BroadBandEast.User.ITmanApplication;
import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.myself.entity.UserEntity;

import java.util.Set;

/**
 * @Description 用户登录工具了
 */

public class LoginUtils {

    //登录成功后，保存用户信息
    public static void LoginSave(UserEntity userEntity) {
        ITmanPreferences.setPhone(userEntity.getMobile());
        ITmanPreferences.setToken(userEntity.getTicket());
        ITmanPreferences.setHeadUrl( userEntity.getAvatar());
        ITmanPreferences.setCompany( userEntity.getCompanyname());
        ITmanPreferences.setExperence(userEntity.getExperenceValue());
        ITmanPreferences.setLastlogindate( userEntity.getLastlogindate());
        ITmanPreferences.setLevel(userEntity.getLevel());
        ITmanPreferences.setManagePwd(userEntity.getManagePwd());
        ITmanPreferences.setNickName(userEntity.getNickName());
        ITmanPreferences.setStatus(userEntity.getStatus());
        ITmanPreferences.setRoleId(userEntity.getRoleId());
        ITmanPreferences.setScore(userEntity.getScore());
        ITmanPreferences.setAddressID(userEntity.getServiceAddressId());
        ITmanPreferences.setAddress(userEntity.getServiceAddress());
        ITmanPreferences.setDeviceId(userEntity.getDeviceId());
        // The bound flag is true only when the entity's isBindDevice value is exactly 2; any other
        // value stores false.
        ITmanPreferences.setHasDevice(userEntity.getIsBindDevice() == 2);
    }

    /**
     * 退出登录
     * @param context
     **/
    public static void Logout(Context context) {
        // Both values are read before clear() so they survive it and can be written back: the
        // phone number and the first-run flag persist across logout.
        String exitPhone = ITmanPreferences.getphone();
        boolean first = ITmanPreferences.getFrist();
        ITmanPreferences.clear();
        ITmanPreferences.setPhone(exitPhone);
        ITmanPreferences.setFrist(first);
        ITmanApplication.getInstance().exit();
        // After logout the push alias is set to a fixed constant instead of a user-specific value.
        bindJpush(context,"123456789");

    }

    /**
     * Resumes a stopped push service first, so the alias request is made while push is running.
     * The result only goes to the log.
     */
    public static void bindJpush(final Context context , final String alias) {
        if (JPushInterface.isPushStopped(context.getApplicationContext())) {
            JPushInterface.resumePush(context.getApplicationContext());
        }
        JPushInterface.setAlias(context.getApplicationContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int responseCode, String resultAlias, Set<String> tag) {
                switch (responseCode) {
                    case 0:
                        Logger.e("jpush", "Set tag and alias success  alias=" + alias + " RegistrationID=" + JPushInterface.getRegistrationID(context.getApplicationContext()));
                        break;
                    // In the 6002 case the log text reports a timeout and a retry after 60
                    // seconds, but nothing here retries.
                    case 6002:
                        Logger.e("jpush", "Failed to set alias and tags due to timeout. Try again after 60s.");
                        break;
                    default:
                        Logger.e("jpush", "Failed with errorCode = " + responseCode);
                }
            }
        });
    }

    /**
     * 检查网管用户登录状态，未登录则退出登录
     *
     * @param context
     */
    public static void checkLoginState(Context context) {
        // An empty or null token triggers the full Logout, including the app exit.
        if (TextUtils.isEmpty(ITmanPreferences.getToken()))
            LoginUtils.Logout(context);
    }

    /**
     * 检查网管用户登录状态，如果已登录。返回true
     *
     * @return 登录
     */
    public static boolean isLogined() {
        return !TextUtils.isEmpty(ITmanPreferences.getToken());
    }
    
    //检查是否绑定设备,true 已绑定
    public static boolean checkBindDivce(Context mContext) {
        // Returns true silently when bound. Otherwise it shows an error toast and returns false,
        // so callers can guard actions with a single call.
        if (ITmanPreferences.isHasDevice())
            return true;
        else
            Utils.showErrOrToast(mContext, mContext.getString(R.string.not_bind_device));
        return false;
    }

    //解绑清除相关信息
    public static void unBindDeviceClearInfo(){
        ITmanPreferences.setHasDevice(false); //解绑后 ，还需其他地方进行 解绑引起的的数据处理
        ITmanPreferences.setDeviceId("");
        // Role id -1 goes with an unbound state, while the bind helpers below write 1 or 2.
        ITmanPreferences.setRoleId(-1);
    }

    public static void bindDeviceSetInfo( String deviceId){
        ITmanPreferences.setRoleId(1);
        ITmanPreferences.setHasDevice(true);
        ITmanPreferences.setDeviceId(deviceId);
    }

    /**
     * Same as bindDeviceSetInfo except that the role id is 2 rather than 1.
     */
    public static void setMnager(String deviceId){
        ITmanPreferences.setRoleId(2);
        ITmanPreferences.setHasDevice(true);
        ITmanPreferences.setDeviceId(deviceId);
    }
}
