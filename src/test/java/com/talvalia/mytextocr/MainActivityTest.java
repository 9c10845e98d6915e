/*
 * Clicks every home entry in turn and checks which screen each click started. It then sets that
 * screen up from the same intent and checks its ad slot.
 */
package com.talvalia.mytextocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void eachEntryOpensItsScreen() {
        int[] entries = {R.id.main_general, R.id.main_picture, R.id.main_idcard, R.id.main_bankcard,
                R.id.main_driving, R.id.main_passport, R.id.main_task, R.id.main_about};
        Class<?>[] screens = {GeneralActivity.class, GeneralpictureActivity.class, IDCardActivity.class,
                BankCardActivity.class, DrivingActivity.class, PasspoatActivity.class, MyTaskActivity.class,
                OpinionActivity.class};
        Activity home = TestSupport.launch();
        // Each click's start is read and removed before the next click, so index i matches entry
        // i.
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            ViewGroup ad = screen.findViewById(R.id.container);
            // A screen without a container view passes; one that has it must hold a native express
            // ad as its first child. The simple name labels any failure.
            assertTrue(screens[i].getSimpleName(), ad == null || ad.getChildAt(0) instanceof NativeExpressADView);
        }
    }
}
