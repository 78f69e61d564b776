/*
 * A progress dialog that behaves exactly as the platform ProgressDialog.
 */
package net.sy599.common;

import android.app.ProgressDialog;
import android.content.Context;

public class CustomProgressDialog extends ProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}
}
