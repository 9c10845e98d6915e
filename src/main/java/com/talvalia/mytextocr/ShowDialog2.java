package com.talvalia.mytextocr;

import android.content.Context;

/**
 * Shows a FamilyDialog2 with a title and a message; either button closes it and tells the
 * listener which one was pressed.
 */
public class ShowDialog2 {

    public void show(Context context, String title, String message, final OnBottomClickListener listener) {
        final FamilyDialog2 dialog = new FamilyDialog2(context);
        dialog.setMessage(title);
        dialog.setContent(message);
        dialog.setYesOnClickListener("确定", new FamilyDialog2.onYesOnClickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                listener.positive();
            }
        });
        dialog.setNoOnClickListener("取消", new FamilyDialog2.onNoClickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
                listener.negative();
            }
        });
        dialog.show();
    }

    public interface OnBottomClickListener {
        void positive();

        void negative();
    }
}
