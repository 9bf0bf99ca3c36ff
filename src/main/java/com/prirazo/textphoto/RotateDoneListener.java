/*
 * Handles the rotate dialog's Done button. It closes the dialog and, when the activity holds a
 * nonzero pending angle, starts a RotateImageTask on the working image; that task fills hasError
 * and errorResId.
 */
package com.prirazo.textphoto;

import android.app.AlertDialog;
import android.view.View;

class RotateDoneListener implements View.OnClickListener {
    final StyleActivity activity;
    final AlertDialog dialog;
    int errorResId;
    boolean hasError;

    RotateDoneListener(StyleActivity styleActivity, AlertDialog alertDialog) {
        this.activity = styleActivity;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        if (this.activity.rotationDegrees != 0) {
            new RotateImageTask(this).execute(this.activity.imageUri);
        }
    }
}
