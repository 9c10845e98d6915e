package com.talvalia.mytextocr;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog shown while a recognition result is prepared. dismiss may be called from a
 * worker thread: Dialog.dismiss hands itself to the dialog's own thread.
 */
public class ProgressDialogUtil {
    private final ProgressDialog dialog;

    public ProgressDialogUtil(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("正在识别，请稍候…");
    }

    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
