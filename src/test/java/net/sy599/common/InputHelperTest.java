/*
 * Drives the blocking text-input dialog: a task posted to the main looper reads the prompt, types
 * and clicks a button while getInputStr waits, and a helper thread frees the looper once the
 * dialog's nested loop has ended. Each test then reads the script the game got.
 */
package net.sy599.common;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import cy.tlgj.ewan.R;
import cy.tlgj.ewan.baidu.AppActivityTest;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;

@RunWith(RobolectricTestRunner.class)
public class InputHelperTest {

	/**
	 * Text the field held when the dialog opened, which the tests expect to be the prompt.
	 */
	private String shown;

	@Before
	public void start() {
		AppActivityTest.start();
	}

	/** Opens the input dialog, types text (when given), presses the button and gives what the game got. */
	private String input(String prompt, final int button, final String text) throws Exception {
		// Posted before getInputStr because that call does not return until the dialog closes; the
		// dialog's own loop runs this task.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = ShadowDialog.getLatestDialog();
				EditText field = (EditText) dialog.findViewById(R.id.promptLbl);
				shown = field.getText().toString();
				if (text != null) {
					field.setText(text);
				}
				dialog.findViewById(button).performClick();
			}
		});
		// showDialog leaves its nested loop by an exception, which parks Robolectric's main looper
		// until it is reset from another thread.
		final Thread main = Thread.currentThread();
		Thread release = new Thread(new Runnable() {
			@Override
			public void run() {
				// Waits until the main thread sits in a frame named crashed, the point where the
				// reset can free it.
				while (!parked(main)) {
					Thread.yield();
				}
				try {
					// The reset method is private, hence the reflection.
					Method reset = ShadowPausedLooper.class.getDeclaredMethod("resetLooperToInitialState");
					reset.setAccessible(true);
					reset.invoke(Shadows.shadowOf(Looper.getMainLooper()));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		release.start();
		InputHelper.getInputStr(prompt);
		// Joining makes sure the looper is reset before scripts are read or the next dialog opens.
		release.join();
		List<String> scripts = AppActivityTest.scripts();
		return scripts.get(scripts.size() - 1);
	}

	private static boolean parked(Thread thread) {
		for (StackTraceElement frame : thread.getStackTrace()) {
			if (frame.getMethodName().equals("crashed")) {
				return true;
			}
		}
		return false;
	}

	@Test(timeout = 60000)
	public void okSendsTheTextEncodedAndALongPromptIsShownWhole() throws Exception {
		// The text is URL-style encoded: ' becomes %27, a space %20 and + %2B.
		assertEquals("SdkUtil.setTextInput('it%27s%20a%2Bb')", input("abc", R.id.okBtn, "it's a+b"));
		assertEquals("abc", shown);
		String prompt = "a prompt longer than twenty-four characters";
		input(prompt, R.id.okBtn, null);
		assertEquals(prompt, shown);
	}

	@Test(timeout = 60000)
	public void cancelSendsNothingAndSetLengthLimitsTheNextDialog() throws Exception {
		// Cancel drops the typed text and sends an empty string; setLength(5) then cuts the eight
		// typed letters to abcde.
		assertEquals("SdkUtil.setTextInput('')", input("abc", R.id.cancelBtn, "typed"));
		InputHelper.setLength(5);
		assertEquals("SdkUtil.setTextInput('abcde')", input("", R.id.okBtn, "abcdefgh"));
	}
}
