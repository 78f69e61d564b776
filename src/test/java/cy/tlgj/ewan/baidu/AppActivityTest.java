/*
 * Starts the game activity under Robolectric and checks start-up and lifecycle: screen setup,
 * crash-reporter and sign-in SDK init, the no-network dialog, the push alarm and the Wi-Fi
 * address. The stubbed libraries log each call, so checks read the log under their tags; logs,
 * scripts and start are shared with the app's other test classes.
 */
package cy.tlgj.ewan.baidu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.WindowManager;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sy599.common.SDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

	/** What the log holds under a tag: the scripts sent to the game, or the calls a stand-in got. */
	public static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		// Entries come back in the order they were logged, so a list can be compared with a fixed
		// expected sequence.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	public static List<String> scripts() {
		// The bridge stub logs every script it is asked to evaluate under this tag, so this is the
		// ordered list of calls into the game's JavaScript.
		return logs("Cocos2dxJavascriptJavaBridge");
	}

	public static AppActivity start() {
		// setup() takes the activity through create, start and resume, so each test sees it fully
		// running.
		return Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	@Test
	public void startTellsTheGameOnceSdkAndCocosAreReady() {
		// Both flags are static and outlive a single test, so each test sets them before start
		// instead of relying on what an earlier test left.
		SDKHelper.hasInited = false;
		SDKHelper.hasCocosInited = false;
		AppActivity activity = start();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("baidu", AppActivity.cid);
		assertEquals(Arrays.asList("init YOUR_TESTIN_APP_KEY yiwan_tll"), logs("TestinAgent"));
		// The SDK stub reports init success at once, yet no script may go out until the Cocos side
		// is ready too.
		assertTrue(SDKHelper.hasInited);
		assertTrue(scripts().isEmpty());
		SDKHelper.setCocosInited();
		assertEquals(Arrays.asList("SdkUtil.sdkInitcb()"), scripts());
	}

	@Test
	public void startTellsTheGameWhenCocosWasReadyFirst() {
		SDKHelper.hasInited = false;
		SDKHelper.hasCocosInited = true;
		// Cocos was ready first here, so the SDK init callback during start sends sdkInitcb by
		// itself.
		start();
		assertEquals(Arrays.asList("SdkUtil.sdkInitcb()"), scripts());
	}

	@Test
	public void noNetworkShowsADialogThatCannotBeCancelled() {
		SDKHelper.hasInited = false;
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With the default network reported inactive, start must stop before SDK init, which is
		// why hasInited is still false at the end.
		shadowOf(cm).setDefaultNetworkActive(false);
		start();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals("未检测到可用网络，请重试", shadowOf(dialog).getMessage());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertFalse(SDKHelper.hasInited);
	}

	@Test
	public void lifecycleIsForwardedAndSchedulesThePushReminder() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
		ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
		// The reminder is not set while the activity is in front: pause sets it and coming back
		// removes it.
		assertNull(alarms.peekNextScheduledAlarm());
		controller.pause();
		assertNotNull(alarms.peekNextScheduledAlarm());
		// restart() also runs onStart, as the SuperPlatform log below shows, and by then the alarm
		// is gone.
		controller.stop().restart();
		assertNull(alarms.peekNextScheduledAlarm());
		controller.resume().newIntent(new Intent()).pause().stop();
		assertNotNull(alarms.peekNextScheduledAlarm());
		controller.destroy();

		// login is absent: start inits the sign-in SDK but does not call login.
		assertEquals(Arrays.asList("onCreate", "init", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
				"onNewIntent", "onPause", "onStop", "onDestroy"), logs("SuperPlatform"));
		// Analytics only follow resume and pause; its init comes with login, as LoginTest checks.
		assertEquals(Arrays.asList("onResume", "onPause", "onResume", "onPause"), logs("TalkingDataGA"));
	}

	@Test
	public void localIpAddressIsTheWifiAddressCachedAtStart() throws Exception {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("10.0.2.15"));
		// The Wi-Fi info is set before start, and getLocalIpAddress gives its address as a dotted
		// string.
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		start();
		assertEquals("10.0.2.15", AppActivity.getLocalIpAddress());
	}
}
