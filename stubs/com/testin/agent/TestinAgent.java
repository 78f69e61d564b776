// Stand-in for the Testin crash reporter: init is logged, nothing is reported.
package com.testin.agent;

import android.content.Context;
import android.util.Log;

public class TestinAgent {

	public static void init(Context context, String appKey, String channel) {
		Log.i("TestinAgent", "init " + appKey + " " + channel);
	}
}
