// Stand-in for the Cocos2d-x JavaScript bridge: the game's JavaScript is not part of this
// project, so each script it would evaluate is logged instead.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

	public static void evalString(String value) {
		Log.i("Cocos2dxJavascriptJavaBridge", value);
	}
}
