/*
 * Reacts to push broadcasts. Opening a notification clears it and brings up the welcome screen
 * with the push extras. A received notification has its JSON extra parsed, which can apply a role
 * change sent by the server. Role changes rewrite the stored device binding through LoginUtils and
 * are logged before and after, so the change can be traced.
 */
package com.dravodor.BroadBandEast.User.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.smile.applibrary.utils.Logger;
import com.dravodor.BroadBandEast.User.config.ITmanPreferences;
import com.dravodor.BroadBandEast.User.main.WelcomActivity;
import com.dravodor.BroadBandEast.User.utils.LoginUtils;

public class JpushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        //点击通知
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Clears the tapped notification by its id, then relaunches WelcomActivity with the
            // same extras. NEW_TASK is needed to start an activity from a receiver's context, and
            // CLEAR_TOP drops any screens above an existing instance.
            JPushInterface.clearNotificationById(context,intent.getExtras().getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
            Intent jPushIntent = new Intent();
            jPushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            jPushIntent.setClass(context, WelcomActivity.class);
            jPushIntent.putExtras(bundle);
            context.startActivity(jPushIntent);
            //自定义消息
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //收到通知
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            processCustomMessage(context, intent.getExtras());
        }
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        //json数据
        String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
        //转换为实体形式
        PushMessageEntity mPushMessageEntity = JSON.parseObject(json, PushMessageEntity.class);
        // Skips payloads that fail to parse or lack a messageType key in the raw JSON, so only
        // pushes that name a type reach the switch; type 0 is the only one handled.
        if (mPushMessageEntity == null || !JSON.parseObject(json).containsKey("messageType")) { //没有附加数据或消息类型
            return;
        }
        switch (mPushMessageEntity.getMessageType()) {
            //权限更改
            case 0:
                userPermissionChange(mPushMessageEntity);
                break;
        }
    }

    //业主权限修改
    private void userPermissionChange(PushMessageEntity mPushMessageEntity) {
        Logger.e("权限更变前","deviceID="+ITmanPreferences.getDeviceId()+" userType="+ITmanPreferences.getRoleId());
        // Types 0 to 2 all clear the binding. Types 3 and 4 rebind to the device id carried in the
        // push, as manager or as owner. Any other type changes nothing.
        switch (mPushMessageEntity.getUserType()) {
            case 0://未绑定身份
            case 1://业主状态待审核
            case 2://拒绝审核，等同于解绑状态
                LoginUtils.unBindDeviceClearInfo();
                break;
            case 3://管理员
                LoginUtils.setMnager(mPushMessageEntity.getDeviceId());
                break;
            case 4://业主
                LoginUtils.bindDeviceSetInfo(mPushMessageEntity.getDeviceId());
                break;
        }
        Logger.e("权限更变后","deviceID="+ITmanPreferences.getDeviceId()+" userType="+ITmanPreferences.getRoleId());
    }
}
