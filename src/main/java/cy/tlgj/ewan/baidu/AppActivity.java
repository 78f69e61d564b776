/*
 * Hosts the Cocos2d-x game and wires it to the SDK. onCreate sets orientation and keep-screen-on,
 * and stores this activity and the application context in static fields that other classes read.
 * It also caches the Wi-Fi address, clears downloaded game files after a version change and reads
 * the "cid" metadata. It starts SDK init only when a network is connected; otherwise it shows an
 * exit dialog. Every lifecycle callback is forwarded to SDKHelper.superSdk, which onCreate assigns
 * before any of them can run. Pause and stop queue local pushes, and restart and resume cancel
 * them.
 */
package cy.tlgj.ewan.baidu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import cn.ewan.supersdk.open.InitInfo;
import cn.ewan.supersdk.open.SuperInitListener;
import cn.ewan.supersdk.open.SuperPlatform;

import com.tendcloud.tenddata.TalkingDataGA;
import com.testin.agent.TestinAgent;

import net.sy599.common.CustomProgressDialog;
import net.sy599.common.SDKHelper;
import net.sy599.push.PushManager;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class AppActivity extends Cocos2dxActivity {

	public static CustomProgressDialog initDialog;
	public static Boolean inited = false;

	/**
	 * The running activity, set in onCreate and null before it. GetLoginParam and InputHelper use
	 * it to reach system services and the UI and GL threads.
	 */
	public static AppActivity app = null;
	public static Context context = null;
	static String hostIPAdress = "0.0.0.0";
	/**
	 * Starts as "0" and is replaced by the manifest "cid" value in onCreate. GetLoginParam later
	 * overwrites it with a channel name.
	 */
	public static String cid = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The orientation comes from native game code; the sensor variants still let the screen
		// flip within the chosen axis.
		if (nativeIsLandScape()) {
			// If game is running in landscape mode.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else {
			// If game is running in portrait mode.
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setKeepScreenOn(true);
		app = this;
		context = getApplicationContext();
		// Read once per launch, so a later Wi-Fi change does not show up in getLocalIpAddress.
		hostIPAdress = getHostIpAddress();
		// 当升级版本时，删除旧的缓存文件
		FileCacheCleanHelper.checkVersion(context);

		try {
			ApplicationInfo appInfo = this.getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// Concatenating with "" turns a missing "cid" key into the text "null" instead of a
			// null reference.
			String msg = "" + appInfo.metaData.getString("cid");
			Log.d("sy599", " msg == " + msg);
			cid = msg;
			Log.d("sy599", " c == " + cid);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Log.d("sy599", " 取得 msg 出错");
		}

		TestinAgent.init(this, "YOUR_TESTIN_APP_KEY", "yiwan_tll");

		// Lifecycle callbacks from onStart onward use superSdk, so it must be assigned here before
		// they run, whether or not init happens.
		SDKHelper.superSdk = SuperPlatform.getInstance();
		SDKHelper.superSdk.onCreate(this);
		// 网络检测在sdk 初始化之前
		if (!isNetworkAvailable()) {
			msgExitApp();
		} else {
			sdkInit();
		}

	}

	private void sdkInit() {
		Log.d("sy599", "初始化开始");
		SDKHelper.superSdk = SuperPlatform.getInstance();
		InitInfo initInfo = new InitInfo();
		// 应用id
		initInfo.setAppId("YOUR_APP_ID");
		// 签名
		initInfo.setSignKey("YOUR_SIGN_KEY");
		// 渠道id
		initInfo.setPacketid("44250");
		//debug, 开启调试日志
		initInfo.setDebugMode(1);
		// A dialog must be built on the UI thread, so onFail posts msgExitApp there instead of
		// calling it directly.
		SDKHelper.superSdk.init(app, initInfo, new SuperInitListener() {

			@Override
			public void onFail(final String msg) {
				app.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						msgExitApp();
					}
				});
			}

			@Override
			public void onSuccess() {
				// If the Cocos side has not initialized yet, only the flag is set here. The script
				// callback runs on the GL thread because the JavaScript bridge lives there.
				SDKHelper.hasInited = true;
				if (SDKHelper.hasCocosInited) {
					app.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString("SdkUtil.sdkInitcb()");
						}
					});
				}

			}
		});
	}

	/**
	 * 如果用户不打开网络直接退出程序
	 */
	private void msgExitApp() {
		// The dialog cannot be cancelled, so Back cannot dismiss it. The button finishes the
		// activity and ends the process.
		Dialog dialog = new AlertDialog.Builder(app)
				.setTitle("提示")
				.setCancelable(false)
				.setMessage("未检测到可用网络，请重试")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								app.finish();
								dialog.dismiss();
								System.exit(0);
							}
						}

				).create();

		dialog.show();
	}

	/**
	 * 检测网络
	 */
	private boolean isNetworkAvailable() {
		// Returns true at the first network reported CONNECTED. A null manager, a null list or an
		// empty list gives false.
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {

		} else {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// request an 8-bit stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	private static native boolean nativeIsDebug();

	private static native boolean nativeIsLandScape();

	public String getHostIpAddress() {

		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		int ip = wifiInfo.getIpAddress();

		String ipStr = Integer.toString((ip & 0xFF)) + "."
				+ Integer.toString(((ip >> 8) & 0xFF)) + "."
				+ Integer.toString(((ip >> 16) & 0xFF)) + "."
				+ Integer.toString((ip >> 24 & 0xFF));
		return ipStr;
	}

	public static String getLocalIpAddress() {
		return hostIPAdress;
	}

	@Override
	protected void onStart() {
		super.onStart();
		SDKHelper.superSdk.onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SDKHelper.superSdk.onRestart(this);
		// Pushes are queued in onPause and onStop and cancelled on return, so they only stay
		// scheduled while the game is in the background.
		PushManager.cancelPush(context);
	}

	@Override
	protected void onResume() {

		super.onResume();
		SDKHelper.superSdk.onResume(this);
		// TA
		TalkingDataGA.onResume(this);
		PushManager.cancelPush(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKHelper.superSdk.onPause(this);
		TalkingDataGA.onPause(this);
		PushManager.addPush(context);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SDKHelper.superSdk.onStop(this);
		PushManager.addPush(context);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SDKHelper.superSdk.onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SDKHelper.superSdk.onNewIntent(this, intent);
	}

	private void regShareShake() {
	}
}
