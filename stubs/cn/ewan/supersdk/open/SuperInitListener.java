// Stand-in for the sign-in SDK's init callback.
package cn.ewan.supersdk.open;

public interface SuperInitListener {

	void onSuccess();

	void onFail(String msg);
}
