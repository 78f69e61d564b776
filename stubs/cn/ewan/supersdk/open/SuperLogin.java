// Stand-in for the sign-in SDK's login result.
package cn.ewan.supersdk.open;

public class SuperLogin {

	private final String openid;
	private final String token;

	public SuperLogin(String openid, String token) {
		this.openid = openid;
		this.token = token;
	}

	public String getOpenid() {
		return openid;
	}

	public String getToken() {
		return token;
	}

	@Override
	public String toString() {
		return "SuperLogin{openid=" + openid + ", token=" + token + "}";
	}
}
