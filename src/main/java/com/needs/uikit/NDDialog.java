package com.needs.uikit;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

public class NDDialog {

    /** Shows view in a new dialog of the given style and returns the dialog. */
    public static Dialog show(View view, int style, Activity activity) {
        Dialog dialog = new Dialog(activity, style);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }
}
