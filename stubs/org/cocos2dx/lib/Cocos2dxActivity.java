// Stand-in for the Cocos2d-x engine's host activity: no engine runs here. It shows the view from
// onCreateView() and runs GL-thread tasks at once, as there is no GL thread.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

	private Cocos2dxGLSurfaceView glSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		glSurfaceView = onCreateView();
		setContentView(glSurfaceView);
	}

	public abstract Cocos2dxGLSurfaceView onCreateView();

	public void setKeepScreenOn(boolean value) {
		glSurfaceView.setKeepScreenOn(value);
	}

	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
