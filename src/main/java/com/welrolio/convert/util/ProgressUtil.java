/*
 * Wraps a single indeterminate, cancelable ProgressDialog built from the stored context and
 * message. showProgressDialog creates the dialog on its first call and reuses it on later calls.
 * dismissProgressDialog expects a show to have happened first.
 */
package com.welrolio.convert.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * ProgressDialog管理
 * 
 */
public class ProgressUtil {

	public Context context;
	public ProgressDialog progressDialog;
	public String string;

	public ProgressUtil(Context context, String string) {
		this.context = context;
		this.string = string;
	}

	public ProgressDialog showProgressDialog() {
		// The message is applied only when the dialog is created, so changing string afterwards
		// does not update an existing dialog.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(string);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
		}
		progressDialog.show();
		return progressDialog;
	}

	public void dismissProgressDialog() {
		// Requires a prior showProgressDialog call so that progressDialog is non-null. An
		// IllegalArgumentException from dismiss is ignored.
		try {
			progressDialog.dismiss();
		} catch (IllegalArgumentException e) {
		}
	}
}
