/*
 * Shows a native text-entry dialog across the top of the screen for the JavaScript side and sends
 * the text back. getInputStr builds an EnterDialog on the UI thread, applies any length limit that
 * setLength cached earlier, and waits in showDialog until OK or Cancel. The text is then
 * URL-encoded and passed to SdkUtil.setTextInput on the GL thread, or an empty string on cancel.
 * The shared static fields dlg, cachedLength and EnterDialog.value connect these calls and are
 * reset after each dialog.
 */
package net.sy599.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import cy.tlgj.ewan.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import cy.tlgj.ewan.baidu.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InputHelper {

	public static class EnterDialog extends Dialog {
		TextView promptLbl;
		/**
		 * Static, so it holds the text from whichever dialog ended last. getInputStr reads it
		 * after showDialog returns.
		 */
		public static String value = "";

		public EnterDialog(Activity context, String prompt, boolean runonui) {
			super(context, R.style.sy599_myDialogTheme);
			this.setOwnerActivity(context);
			// The layout must be inflated by onCreate before findViewById, or promptLbl would be
			// null.
			this.onCreate();
			promptLbl = (EditText) findViewById(R.id.promptLbl);

			if (!prompt.equals("")) {
				// For prompts over 24 characters, a length filter equal to the prompt length is
				// installed, so setText keeps the whole prefilled text.
				if (prompt.length() > 24) {
					promptLbl.setFilters(new InputFilter[] { new InputFilter.LengthFilter(prompt.length()) });
				}
				promptLbl.setText(prompt);
				// 输入框中的光标转移到文字的最后
				Spannable spanText = (Spannable) promptLbl.getText();
				try {
					Selection.setSelection(spanText, prompt.length());
				} catch (Exception e) {
					// 光标会被设定到索引0的地方
					Selection.setSelection(spanText, 0);
				}
			}

			promptLbl.setFocusable(true);
			promptLbl.requestFocus();
			onFocusChange(promptLbl.isFocused());
		}

		private void onFocusChange(boolean hasFocus) {
			final boolean isFocus = hasFocus;
			// The keyboard call runs 100 ms later from the message loop, after showDialog has
			// shown the dialog. toggleSoftInput shows the keyboard if it is hidden.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Context context = promptLbl.getContext();
					InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (isFocus) {
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					} else {
						imm.hideSoftInputFromWindow(promptLbl.getWindowToken(), 0);
					}
				}
			}, 100);
		}

		/**
		 * Created in showDialog, so endDialog may only run after showDialog has been called.
		 */
		Handler mHandler;
		int dialogResult;

		public int getDialogResult() {
			return dialogResult;
		}

		public void setDialogResult(int dialogResult) {
			this.dialogResult = dialogResult;
		}

		public void onCreate() {

			this.setContentView(R.layout.sy599_input);
			findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					endDialog(OK);
				}
			});
			findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					endDialog(CANCEL);
				}
			});

		}

		/**
		 * The text is copied before dismiss and the result is stored before the message is sent.
		 * The handler then throws, which unwinds the nested loop in showDialog with dialogResult
		 * already set.
		 */
		public void endDialog(int result) {
			value = promptLbl.getText().toString();
			this.dismiss();
			setDialogResult(result);
			Message m = mHandler.obtainMessage();
			mHandler.sendMessage(m);
		}

		public void setLength(int length) {
			if (promptLbl != null) {
				Log.d("sy599", "set setFilters:" + length);
				promptLbl.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
			}
		}

		// 显示对话框并阻塞在消息循环中，直到 endDialog 抛出异常跳出循环
		public int showDialog() {
			// Throwing from this handler is how the nested Looper.loop below is left.
			mHandler = new Handler() {
				@Override
				public void handleMessage(Message mesg) {
					throw new RuntimeException();
				}
			};

			super.show();
			try {
				Looper.getMainLooper();
				// Runs the calling thread's message queue nested inside this call. Because
				// getInputStr calls this on the UI thread, button clicks and other UI events are
				// still handled while this frame waits.
				Looper.loop();
			} catch (RuntimeException e2) {
			}
			return dialogResult;
		}
	}

	/**
	 * Result codes returned by showDialog: OK is 0 and CANCEL is 1.
	 */
	public static int OK = 0;
	public static int CANCEL = 1;
	/**
	 * Non-null only while a dialog built by getInputStr is alive; setLength uses it to decide
	 * between applying and caching.
	 */
	private static EnterDialog dlg;

	public static void getInputStr(final String str) {

		AppActivity.app.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				dlg = new EnterDialog(AppActivity.app, str, false);
				// A cachedLength of 0 means no limit was requested.
				if (cachedLength != 0) {
					dlg.setLength(cachedLength);
				}
				Window dialogWindow = dlg.getWindow();
				WindowManager.LayoutParams wl = dialogWindow.getAttributes();
				dialogWindow.setGravity(Gravity.TOP);
				WindowManager m = dialogWindow.getWindowManager();
				Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
				// With top gravity and the display's full width, the dialog shows as a bar across
				// the top.
				wl.width = d.getWidth();
				dialogWindow.setAttributes(wl);

				if (dlg.showDialog() == OK) {
					try {

						// Encoding keeps quotes and backslashes out of the single-quoted script
						// literal. For example, "a b'c" encodes to "a+b%27c" and becomes
						// "a%20b%27c" below.
						final String inputStr = URLEncoder.encode(EnterDialog.value, "utf-8");

						AppActivity.app.runOnGLThread(new Runnable() {
							@Override
							public void run() {
								// java的urlencode会把空格转换为+，这里换成%20
								String str = inputStr.replace("+", "%20");
								Cocos2dxJavascriptJavaBridge.evalString("SdkUtil.setTextInput('" + str + "')");
							}
						});

					} catch (UnsupportedEncodingException e) {
						Log.d("sy599", "输入出错");
					}
				} else {
					AppActivity.app.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							Cocos2dxJavascriptJavaBridge.evalString("SdkUtil.setTextInput('')");
						}
					});
				}
				// Cleared so that a later setLength is cached for the next dialog instead of going
				// to this finished one, and so the limit does not carry over.
				dlg = null;
				cachedLength = 0;
			}
		});
	}

	private static int cachedLength = 0;

	/**
	 * Because getInputStr builds its dialog later on the UI thread, a call made just after it is
	 * cached and then applied when the dialog is created.
	 */
	public static void setLength(int length) {
		if (dlg != null) {
			dlg.setLength(length);
		} else {
			cachedLength = length;
		}

	}
}
