/*
 * Static dialog helpers built on AlertDialog.Builder: a one-button info dialog, and a yes/no
 * confirmation that logs the user out.
 */
package com.rsa.rsagroceryshop.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.rsa.rsagroceryshop.R;

public class AlertUtil {

    /**
     * The OK button has a null listener, so pressing it only dismisses the dialog.
     */
    public static void showInfoDialog(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.key_ok, null).show();
    }

    /** Yes logs out and closes the activity; No only dismisses the dialog. */
    public static void showConfirmDialogWithLogoutActivity(final Context context, String message) {
        // The context must be an Activity, because Yes casts it to finish it.
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.key_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The session is cleared before finish, so whatever resumes next already
                        // sees no saved user or token.
                        PrefUtils.clearPrefs(context);
                        ((Activity) context).finish();
                    }
                })
                .setNegativeButton(R.string.key_no, null).show();
    }
}
