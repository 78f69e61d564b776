// Stand-in for the sign-in SDK's login callback.
package cn.ewan.supersdk.open;

public interface SuperLoginListener {

	void onLoginSuccess(SuperLogin login);
}
