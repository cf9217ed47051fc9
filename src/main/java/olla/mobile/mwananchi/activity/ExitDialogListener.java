/*
 * Dialog button handler that finishes the MainActivity it was built with, whichever button
 * triggered it.
 */
package olla.mobile.mwananchi.activity;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
