/*
 * Tests the push reminder: addPush sets an RTC_WAKEUP alarm aimed at AlarmReceiver and cancelPush
 * removes it, getTargetTime spaces reminders out between 9 and 21 o'clock, and the receiver posts
 * a notification and chains the next alarm until index 10, staying silent when the game's storage
 * turns push off.
 */
package net.sy599.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import cy.tlgj.ewan.R;
import cy.tlgj.ewan.baidu.AppActivity;
import cy.tlgj.ewan.baidu.AppActivityTest;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private Context context;
	private ShadowAlarmManager alarms;
	private ShadowNotificationManager notifications;

	@Before
	public void start() {
		AppActivityTest.start();
		// The activity keeps its context in a static field once started, and the push code runs
		// with it.
		context = AppActivity.context;
		alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
		notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private Intent nextAlarm() {
		// The saved intent of the next alarm's PendingIntent, with the extras AlarmSender put in
		// it.
		return shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
	}

	private void receive(int index) {
		// Carries the same extras that AlarmSender.send sets.
		Intent intent = new Intent().putExtra("id", PushManager.id).putExtra("title", "tlgj").putExtra("msg", "come back")
				.putExtra("appPackage", context.getPackageName()).putExtra("index", index);
		// Clearing first means any alarm found afterwards was set by the receiver.
		PushManager.cancelPush(context);
		new AlarmReceiver().onReceive(context, intent);
	}

	@Test
	public void addPushSetsTheReminderAndCancelPushRemovesIt() {
		// Read just before addPush, so the alarm time should match it to within a minute.
		long earliest = PushManager.getTargetTime(0);
		PushManager.addPush(context);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(alarm.triggerAtTime - earliest < 60000);
		Intent intent = nextAlarm();
		assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
		assertEquals(PushManager.msg, intent.getStringExtra("msg"));
		assertEquals(context.getString(R.string.app_name), intent.getStringExtra("title"));
		assertEquals("cy.tlgj.ewan", intent.getStringExtra("appPackage"));
		// The first reminder of a chain carries index 0.
		assertEquals(0, intent.getIntExtra("index", -1));
		PushManager.cancelPush(context);
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void targetTimeIsHalfDaysAheadBetweenNineAndTen() {
		for (int n = 0; n <= 10; n++) {
			long now = System.currentTimeMillis();
			Calendar target = Calendar.getInstance();
			target.setTimeInMillis(PushManager.getTargetTime(n));
			// Reminder n lies at least n+1 intervals ahead, with one second of slack; for n = 0
			// that is one interval.
			assertTrue(target.getTimeInMillis() - now >= (n + 1) * (long) PushManager.interval - 1000);
			int hour = target.get(Calendar.HOUR_OF_DAY);
			assertTrue("hour " + hour, hour >= 9 && hour <= 21);
		}
	}

	@Test
	public void receiverPostsTheReminderAndSetsTheNextUpToTen() {
		receive(3);
		Notification notification = notifications.getNotification(PushManager.id);
		assertEquals("come back", notification.tickerText);
		assertEquals(R.drawable.push_icon, notification.icon);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals("notification", open.getStringExtra("startupFlag"));
		assertEquals(AppActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(4, nextAlarm().getIntExtra("index", -1));

		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// Index 10 still posts its notification but sets no further alarm, so the chain ends
		// there; cancelAll above makes size count only this one.
		receive(10);
		assertEquals(1, notifications.size());
		assertNull(alarms.peekNextScheduledAlarm());
	}

	@Test
	public void receiverPostsNothingWhenTheGameTurnedPushOff() {
		// jsb.sqlite with table data is the store the engine writes, and push=no there turns
		// reminders off.
		SQLiteDatabase storage = context.openOrCreateDatabase("jsb.sqlite", 0, null);
		storage.execSQL("create table data(key text primary key, value text)");
		ContentValues off = new ContentValues();
		off.put("key", "push");
		off.put("value", "no");
		storage.insert("data", null, off);
		storage.close();
		receive(3);
		assertEquals(0, notifications.size());
		// No toast either, so the receiver stays fully quiet.
		assertNull(ShadowToast.getLatestToast());
	}
}
