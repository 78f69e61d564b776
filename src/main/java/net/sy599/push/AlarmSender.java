package net.sy599.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sets and cancels the reminder alarm. The request code is the push id, so a new send replaces
 * the alarm that is waiting.
 */
public class AlarmSender {

	private static AlarmSender instance;

	/**
	 * Synchronized, so two threads calling at once cannot each create an instance.
	 */
	public static synchronized AlarmSender getInstance() {
		if (instance == null) {
			instance = new AlarmSender();
		}
		return instance;
	}

	/**
	 * time is epoch milliseconds and must not be null, because it unboxes for AlarmManager.set.
	 */
	public void send(Context context, int id, Long time, String title, String msg, int index) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("id", id);
		intent.putExtra("title", title);
		intent.putExtra("msg", msg);
		intent.putExtra("appPackage", context.getPackageName());
		intent.putExtra("index", index);
		// RTC_WAKEUP wakes the device at that time. Setting again under an equal PendingIntent
		// replaces the alarm that is waiting.
		alarmManager(context).set(AlarmManager.RTC_WAKEUP, time, sender(context, id, intent));
	}

	public void cancel(Context context, int id) {
		alarmManager(context).cancel(sender(context, id, new Intent(context, AlarmReceiver.class)));
	}

	// The extras play no part in matching, so cancel finds the alarm that send set under the same id.
	private static PendingIntent sender(Context context, int id, Intent intent) {
		// FLAG_UPDATE_CURRENT keeps the matching PendingIntent but swaps in this intent's extras,
		// so the receiver sees the latest title, message and index.
		return PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
