/*
 * Dialog button handler that returns MainActivity to the first section by setting selectedPosition
 * to 0 and selecting navigation item 0 in the action bar.
 */
package olla.mobile.mwananchi.activity;

import android.content.DialogInterface;

class ResetSectionListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ResetSectionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedPosition = 0;
        activity.getSupportActionBar().setSelectedNavigationItem(activity.selectedPosition);
    }
}
