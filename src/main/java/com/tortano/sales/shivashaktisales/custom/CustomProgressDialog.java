package com.tortano.sales.shivashaktisales.custom;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's "please wait" spinner. Callers dismiss it from worker threads: Dialog.dismiss() hands
 * that over to the thread that created the dialog (the UI thread), so no extra posting is needed.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
    }
}
