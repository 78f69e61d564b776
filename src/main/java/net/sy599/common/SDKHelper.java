package net.sy599.common;

import cn.ewan.supersdk.open.SuperLogin;
import cn.ewan.supersdk.open.SuperLoginListener;
import cn.ewan.supersdk.open.SuperPlatform;

import cy.tlgj.ewan.baidu.AppActivity;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class SDKHelper {

	public static SuperPlatform superSdk;
	// SDK 初始化完成
	public static boolean hasInited = false;
	// Cocos 端准备完成
	public static boolean hasCocosInited = false;

	/**
	 * Called by the game once its Cocos side is ready. Whichever side finishes last tells the game
	 * that the SDK is initialised.
	 */
	public static void setCocosInited() {
		hasCocosInited = true;
		// This sends only if the SDK finished first. Otherwise the SDK's init callback sends
		// sdkInitcb itself, because it finds hasCocosInited already set.
		if (hasInited) {
			evalOnGLThread("SdkUtil.sdkInitcb()");
		}
	}

	public static void sdkLogin() {
		superSdk.login(AppActivity.app, new SuperLoginListener() {

			@Override
			public void onLoginSuccess(SuperLogin login) {
				// get has already started the login again when it returns null
				JSONObject param = GetLoginParam.get(login);
				if (param != null) {
					evalOnGLThread("SdkUtil.sdkLogincb('" + param.toString() + "')");
				}
			}
		});
	}

	/**
	 * Cocos2d-x evaluates scripts on its GL thread, so SDK callbacks hand scripts over to that
	 * thread rather than evaluating them in place.
	 */
	private static void evalOnGLThread(final String script) {
		AppActivity.app.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Cocos2dxJavascriptJavaBridge.evalString(script);
			}
		});
	}
}
