/*
 * Robolectric tests that drive the result toolbar on each screen in SCREENS. With text in the info
 * box, copy, share, translate and retake must each act on that text. With the box empty, every
 * tool must only raise a toast and start nothing, and the screen's back control must finish the
 * screen. Each screen is built fresh by open(), and the @Before grants camera and storage
 * permissions before any screen is set up.
 */
package com.talvalia.mytextocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.talvalia.mytextocr.BaiduTranslate.EnglishSearchActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The tool row and the back rows, on each of the six recognition screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultToolsTest {
    /**
     * Index i pairs SCREENS[i] with BACKS[i], the id of that screen's back control, so the two
     * arrays must keep the same length and order.
     */
    private static final Class<?>[] SCREENS = {GeneralActivity.class, GeneralpictureActivity.class,
            IDCardActivity.class, BankCardActivity.class, DrivingActivity.class, PasspoatActivity.class};
    private static final int[] BACKS = {R.id.general_back, R.id.picture_back, R.id.bank_back, R.id.bank_back,
            R.id.driving_back, R.id.pass_poat_back};

    /**
     * Runs before every test, so screens that check camera or storage access during setup find
     * both already granted.
     */
    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static Activity open(Class<?> screen) {
        Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
        // Setup may start other activities. Clearing them means that getNextStartedActivity later
        // returns only what a tool click started.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    @Test
    public void copySharesTranslateAndRetakeWorkOnTheText() {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        for (Class<?> screenClass : SCREENS) {
            Activity screen = open(screenClass);
            ((EditText) screen.findViewById(R.id.info_text_view)).setText("姓名: 张三");

            screen.findViewById(R.id.re_copy).performClick();
            // Reads the primary clip's first item, so the copy must place the box's exact text
            // there.
            assertEquals("姓名: 张三", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            screen.findViewById(R.id.re_sharetext).performClick();
            Intent share = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("姓名: 张三", share.getStringExtra(Intent.EXTRA_TEXT));

            screen.findViewById(R.id.re_word).performClick();
            Intent translate = shadowOf(screen).getNextStartedActivity();
            assertEquals(EnglishSearchActivity1.class.getName(), translate.getComponent().getClassName());
            assertEquals("姓名: 张三", translate.getStringExtra("textdata"));

            screen.findViewById(R.id.re_trancamera).performClick();
            // Retake only has to start some activity for a result. The screen's simple name labels
            // which screen failed.
            assertNotNull(screenClass.getSimpleName(), shadowOf(screen).getNextStartedActivityForResult());
        }
    }

    @Test
    public void anEmptyBoxGivesToastsAndTheBackRowsClose() {
        for (int i = 0; i < SCREENS.length; i++) {
            Activity screen = open(SCREENS[i]);
            // tools[t] pairs with toasts[t]. Each expected toast is only a prefix, so the first
            // three tools may add their own wording after the shared start.
            int[] tools = {R.id.re_copy, R.id.re_sharetext, R.id.re_word, R.id.re_than, R.id.re_print};
            String[] toasts = {"没有可", "没有可", "没有可", "请先识别后再校对", "请先识别后再开启打印"};
            for (int t = 0; t < tools.length; t++) {
                // Reset so that the latest toast is the one raised by this click, not one left
                // over from an earlier tool or screen.
                ShadowToast.reset();
                screen.findViewById(tools[t]).performClick();
                assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(toasts[t]));
            }
            // None of the five tools may start an activity while the box is empty.
            assertEquals(null, shadowOf(screen).getNextStartedActivity());
            screen.findViewById(BACKS[i]).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}
