package com.garribex.teachers.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shared helpers: one loading dialog at a time, hiding the keyboard, and HTML-to-text.
 */
public class GlobalClass {

    private static ProgressDialog progressDialog;

    /** Shows the loading dialog over the given activity; a dialog already shown there only gets the new message. */
    public static void showLoading(Context context, String message) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()
                && progressDialog.getOwnerActivity() == context) {
            progressDialog.setMessage(message);
            return;
        }
        dismissLoading();
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setOwnerActivity((Activity) context);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        progressDialog = dialog;
    }

    /** Same dialog as showLoading, for callers that hold a fragment's context. */
    public static void showLoadingFragment(Context context, String message) {
        showLoading(context, message);
    }

    public static void dismissLoading() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ignored) {
                // the owner activity is already gone
            }
            progressDialog = null;
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Plain text of an HTML string, trimmed; "" for null. */
    public static String htmlToText(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html).toString().trim();
    }
}
