/*
 * Handles a scheduled alarm broadcast. Unless the stored push setting is "no", it posts a
 * notification with sound that opens the app package named in the intent. It then schedules the
 * next alarm through AlarmSender with the index raised by one, until the index reaches 10.
 */
package net.sy599.push;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import cy.tlgj.ewan.R;

import java.lang.reflect.Field;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	@SuppressLint("NewApi")
	public void onReceive(Context context, Intent intent) {
		// errMsg is updated as each stage is reached, so the toast in the catch shows the last
		// stage passed before a failure.
		String errMsg = "获取数据开始！";
		try {
			Cocos2dxLocalStorage.init(context, "jsb.sqlite", "data");
			// Appending an empty string turns a null item into the text "null", so equals never
			// sees null and only an explicit "no" stops the notification.
			String push = Cocos2dxLocalStorage.getItem("push") + "";
			Cocos2dxLocalStorage.destory();
			if (push.equals("no")) {
				return;
			}
			//获取数据
			int id = intent.getIntExtra("id", 0);
			String title = intent.getStringExtra("title");
			String msg = intent.getStringExtra("msg");
			String appPackage = intent.getStringExtra("appPackage");
			// index counts the alarms already fired in this chain; a missing extra counts as 0.
			int index = intent.getIntExtra("index", 0);
			errMsg = "获取完数据！"+msg;
			//通知管理器
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			//定义通知栏展现的内容信息
			Notification notification = new Notification(R.drawable.ewan_supersdk_back_sel, msg, System.currentTimeMillis());
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.icon = R.drawable.push_icon;
			//定义下拉通知栏时要展现的内容信息
			Intent appIntent = context.getPackageManager().getLaunchIntentForPackage(appPackage);
			// This extra lets the launched app tell that it was opened from a notification.
			appIntent.putExtra("startupFlag", "notification");
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, appIntent, 0);
			notification.setLatestEventInfo(context, title, msg, contentIntent);
			// Looks up the platform's internal icon view id so the large icon in the expanded view
			// can be replaced. Where the platform hides it, the notification keeps its own icon.
			try {
				Field field = Class.forName("com.android.internal.R$id").getField("icon");
				field.setAccessible(true);
				int id_icon = field.getInt(null);
				if (notification.contentView != null) {
					notification.contentView.setImageViewResource(id_icon, R.drawable.icon);
				}
			} catch (Exception e) {
			}
			errMsg = "发送通知开始！";
			//用nm的notify方法通知用户生成标题栏消息通知
			nm.notify(id, notification);
			
			// Rescheduling stops once the received index is 10. The next alarm uses PushManager's
			// fixed id and message and the app name, not the id, title or msg received here.
			if(index<10){
				index++;
				// The time is measured from now, so before window adjustment the next alarm is 12
				// hours plus index times 12 hours away.
				Long time = PushManager.getTargetTime(index);
				AlarmSender.getInstance().send(context,PushManager.id,time,context.getResources().getString(R.string.app_name),PushManager.msg,index);
			}
		} catch (Exception e) {
			Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
		}
	}

}
