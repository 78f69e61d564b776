// Stand-in for the sign-in SDK: lifecycle calls are logged, init succeeds, and login waits for
// signIn, which a run or test calls with the account the user signs in with.
package cn.ewan.supersdk.open;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class SuperPlatform {

	private static final String TAG = "SuperPlatform";
	private static SuperPlatform instance;
	private SuperLoginListener loginListener;

	public static synchronized SuperPlatform getInstance() {
		if (instance == null) {
			instance = new SuperPlatform();
		}
		return instance;
	}

	public void init(Activity activity, InitInfo info, SuperInitListener listener) {
		Log.i(TAG, "init");
		listener.onSuccess();
	}

	public void login(Activity activity, SuperLoginListener listener) {
		Log.i(TAG, "login");
		loginListener = listener;
	}

	/** The user signs in on the login screen: the waiting listener gets the result. */
	public void signIn(String openid, String token) {
		SuperLoginListener listener = loginListener;
		loginListener = null;
		listener.onLoginSuccess(new SuperLogin(openid, token));
	}

	public void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public void onRestart(Activity activity) {
		Log.i(TAG, "onRestart");
	}

	public void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public void onNewIntent(Activity activity, Intent intent) {
		Log.i(TAG, "onNewIntent");
	}
}
