// Stand-in for the TalkingData analytics SDK: each call is logged, nothing is sent.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TalkingDataGA {

	private static final String TAG = "TalkingDataGA";

	public static void init(Context context, String appId, String channel) {
		Log.i(TAG, "init " + appId + " " + channel);
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}
}
