// Stand-in for the maker's helper library (not served): URL check and a progress dialog.
package com.helper.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Patterns;

public class BaseUtil {
    private static ProgressDialog dialog;

    public static boolean isValidUrl(String url) {
        return url != null && Patterns.WEB_URL.matcher(url).matches();
    }

    public static void showDialog(Context context, String message, boolean cancelable) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void hideDialog() {
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}
