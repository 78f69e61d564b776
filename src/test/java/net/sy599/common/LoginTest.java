/*
 * Logs in through SDKHelper against the sign-in SDK stub and checks the JSON payload sent to
 * sdkLogincb, the channel derived from the openid, and the retry after a bad openid.
 */
package net.sy599.common;

import static cy.tlgj.ewan.baidu.AppActivityTest.logs;
import static cy.tlgj.ewan.baidu.AppActivityTest.scripts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ewan.supersdk.open.SuperPlatform;

import cy.tlgj.ewan.baidu.AppActivityTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void startAndLogin() {
		// Keeps start from sending sdkInitcb, so the only scripts are those from login.
		SDKHelper.hasCocosInited = false;
		AppActivityTest.start();
		SDKHelper.sdkLogin();
	}

	private JSONObject signIn(String openid) throws Exception {
		SuperPlatform.getInstance().signIn(openid, "token-1");
		String script = scripts().get(scripts().size() - 1);
		assertTrue(script, script.startsWith("SdkUtil.sdkLogincb('") && script.endsWith("')"));
		// Strips the call wrapper: the prefix, and the two closing characters ' and ) at the end.
		return new JSONObject(script.substring("SdkUtil.sdkLogincb('".length(), script.length() - 2));
	}

	@Test
	public void loginSendsThePayloadWithTheChannelOfTheOpenid() throws Exception {
		JSONObject payload = signIn("10330042");
		assertEquals("10330042", payload.getString("openid"));
		assertEquals("token-1", payload.getString("token"));
		assertEquals("xiaomi", payload.getString("c"));
		assertTrue(payload.has("deviceCode") && payload.has("mac"));
		assertTrue(logs("TalkingDataGA").contains("init YOUR_TALKINGDATA_APP_ID yiwan_xiaomi"));
	}

	@Test
	public void anUnlistedPrefixIsTheComChannel() throws Exception {
		assertEquals("com", signIn("99990042").getString("c"));
	}

	@Test
	public void aBadOpenidSendsNothingAndLogsInAgain() throws Exception {
		// A three-digit openid gives no payload; a result from the next signIn proves a new login
		// is waiting, since the stub's signIn fails with no listener.
		SuperPlatform.getInstance().signIn("103", "token-1");
		assertTrue(scripts().isEmpty());
		// the new login waiting gets the next sign-in
		assertEquals("com", signIn("12340042").getString("c"));
	}

	@Test
	public void stringFilterKeepsLettersDigitsAndParentheses() {
		// Each other character, here 中, the space, !, - and _, becomes _, so the length stays ten.
		assertEquals("a1(__B)___", GetLoginParam.stringFilter("a1(中 B)!-_"));
	}
}
