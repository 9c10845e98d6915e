package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's ad view (not rebuilt here): a plain grey box marked as an ad.
 */
public class NativeExpressADView extends TextView {
    private final NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        setText("广告");
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.GRAY);
        setPadding(0, 40, 0, 40);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void render() {
        listener.onRenderSuccess(this);
    }

    /**
     * The placeholder holds nothing to release.
     */
    public void destroy() {
    }
}
