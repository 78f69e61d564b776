// Stand-in for the sign-in SDK's init settings.
package cn.ewan.supersdk.open;

public class InitInfo {

	private String appId;
	private String signKey;
	private String packetid;
	private int debugMode;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public void setPacketid(String packetid) {
		this.packetid = packetid;
	}

	public void setDebugMode(int debugMode) {
		this.debugMode = debugMode;
	}
}
