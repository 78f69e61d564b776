/*
 * Builds the JSON login payload from an SDK login result: openid, token, deviceCode (IMEI) and
 * mac. The channel comes from the openid's first four digits. It is stored in AppActivity.cid and
 * used to start TalkingDataGA, and it may be added as "c". Any failure in the outer block restarts
 * SDK login and returns null, so callers must handle null. stringFilter is a separate text helper.
 */
package net.sy599.common;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.ewan.supersdk.open.SuperLogin;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.regex.PatternSyntaxException;

import cy.tlgj.ewan.baidu.AppActivity;
import org.json.JSONObject;

public class GetLoginParam {

	public static JSONObject get(SuperLogin loginResult) {
		String channel;
		Log.d("sy599", loginResult.toString());
		JSONObject jsonExData = new JSONObject();
		try {
			jsonExData.put("openid", loginResult.getOpenid());
			jsonExData.put("token", loginResult.getToken());

			// openid 前4位为渠道编码
			String code = loginResult.getOpenid().substring(0, 4);
			Log.d("sy599", "code:" + code);
			// Unlisted codes fall to "com". For example, an openid starting "1099" gives channel
			// "com".
			switch (Integer.parseInt(code)) {
			case 1001:
				channel = "dangle";
				break;
			case 1002:
				channel = "wandoujia";
				break;
			case 1003:
				channel = "jifen";
				break;
			case 1005:
				channel = "pps";
				break;
			case 1006:
				channel = "yinyonghui";
				break;
			case 1007:
				channel = "baidu";
				break;
			case 1014:
				channel = "lenovo";
				break;
			case 1028:
				channel = "anzhi";
				break;
			case 1029:
				channel = "uc";
				break;
			case 1031:
				channel = "oppo";
				break;
			case 1033:
				channel = "xiaomi";
				break;
			case 1037:
				channel = "m37wan";
				break;
			case 1038:
				channel = "m360";
				break;
			case 1043:
				channel = "kupai";
				break;
			case 1045:
				channel = "vivo";
				break;
			case 1046:
				channel = "muzhiwan";
				break;
			case 1079:
				channel = "huawei";
				break;
			default:
				channel = "com";
				break;
			}
			// Replaces the manifest value read in AppActivity.onCreate, so later readers of cid
			// see the channel name.
			AppActivity.cid = channel;
			Log.d("sy599", "c:" + channel);

			// Analytics starts only here, after login, tagged with "yiwan_" plus the channel.
			TalkingDataGA.init(AppActivity.app, "YOUR_TALKINGDATA_APP_ID", "yiwan_" + channel);

			String imei = "";
			String mac = "";

			// 获取设备标识码IMEI
			try {
				TelephonyManager mTelephonyMgr = (TelephonyManager) AppActivity.app.getSystemService(Context.TELEPHONY_SERVICE);
				if (mTelephonyMgr.getDeviceId() != null) {
					imei = mTelephonyMgr.getDeviceId();
				}
			} catch (Exception e) {
			}

			// 获取mac地址
			try {
				WifiManager wifi = (WifiManager) AppActivity.app.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifi.getConnectionInfo();
				if (info.getMacAddress() != null) {
					mac = info.getMacAddress();
				}
			} catch (Exception e) {
			}
			jsonExData.put("deviceCode", imei);
			jsonExData.put("mac", mac);
			// 只有渠道包时有的打包标识信息
			if (!AppActivity.cid.equals("0")) {
				jsonExData.put("c", AppActivity.cid);
			}
		} catch (Exception e) {
			Log.d("sy599", "平台登录成功,但是解析参数失败");
			// The login result is dropped and a new SDK login is started.
			SDKHelper.sdkLogin();
			return null;
		}

		return jsonExData;
	}

	// 将字母、数字和括号以外的字符替换为下划线
	public static String stringFilter(String input) {
		// Parentheses inside the brackets are literal, so "(" and ")" are kept too. For example,
		// "a b(1)!" becomes "a_b(1)_".
		String regEx = "[^(a-zA-Z0-9)]";
		String after = "";
		try {
			after = input.replaceAll(regEx, "_");
		} catch (PatternSyntaxException e) {

		}
		return after;
	}
}
