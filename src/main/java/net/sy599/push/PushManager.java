/*
 * Schedules and cancels the reminder alarm under one fixed id, working out each target time as an
 * offset from now that is moved out of the night hours.
 */
package net.sy599.push;

import android.content.Context;
import android.util.Log;

import cy.tlgj.ewan.R;

import java.util.Date;

public class PushManager {
	public static final int id = 754321;
	public static final String msg = "主人，背包快满了，赶紧上线吧!";
	public static final int addInterval = 60 * 60 * 1000 * 12;
	public static final int dayMiseconds = 60 * 60 * 1000 *12;
	public static final int interval = 60 * 60 * 1000 * 12;

	public static void addPush(Context context) {
		Long time = getTargetTime(0);
		AlarmSender.getInstance().send(context, id, time, context.getResources().getString(R.string.app_name), msg, 0);
	}

	/**
	 * Adds 12 hours plus addTime times 12 hours to now, in local time. A target before 09:00 moves
	 * to 09:00:00 that day, and one at 22:00 or later gets 12 more hours. Example: at 10:00 with
	 * addTime 0, the target is 22:00, which becomes 10:00 the next day.
	 */
	public static Long getTargetTime(int addTime) {
		Date date = new Date();
		Date targetDate = new Date(date.getTime() + dayMiseconds + addTime * interval);
		if (targetDate.getHours() < 9) {
			targetDate.setHours(9);
			targetDate.setMinutes(0);
			targetDate.setSeconds(0);
		}else if (targetDate.getHours() > 21) {
			targetDate = new Date(targetDate.getTime() + addInterval);
		}
		Log.d("sy599", "计算后的提醒时间:" + targetDate);
		return targetDate.getTime();
	}

	public static void cancelPush(Context context) {
		AlarmSender.getInstance().cancel(context, id);
	}

}
