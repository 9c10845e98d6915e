package com.talvalia.mytextocr.translateutil;

import android.content.Context;

import com.talvalia.mytextocr.ShowDialog2;

/**
 * The permission dialogs' confirm dialog; it is ShowDialog2's under the name show6.
 */
public class ShowDialog6 extends ShowDialog2 {

    public void show6(Context context, String title, String message, OnBottomClickListener listener) {
        show(context, title, message, listener);
    }
}
