/*
 * Drives the about screen under Robolectric. Each test opens the screen fresh and clicks one of
 * its rows. It then checks the screen the click started (set up from the captured intent), a
 * dialog, or a toast. The expected name and version come from the app's label and manifest, so
 * changing either breaks these tests.
 */
package com.talvalia.mytextocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class AboutScreenTest {

    /**
     * Runs the full create, start and resume lifecycle so that the views and their listeners
     * exist.
     */
    private static OpinionActivity open() {
        return Robolectric.buildActivity(OpinionActivity.class).setup().get();
    }

    /**
     * The screen that the intent opens, set up.
     */
    private static Activity follow(Intent intent) {
        try {
            // The intent must name an explicit component; a screen class that cannot be loaded
            // fails the test instead of raising an error.
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsNameVersionAndIcon() {
        OpinionActivity screen = open();
        assertEquals("文字识别", text(screen, R.id.tv_appname));
        assertEquals("1.0", text(screen, R.id.aboutVersion));
        // The logo must hold a BitmapDrawable with a bitmap; any other drawable fails the cast.
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.ig_logo)).getDrawable()).getBitmap());
    }

    @Test
    public void policyRowsOpenTheirPagesWithTheirTitles() throws Exception {
        OpinionActivity screen = open();
        screen.findViewById(R.id.fuwu).performClick();
        Activity agreement = follow(shadowOf(screen).getNextStartedActivity());
        assertEquals("用户协议", text(agreement, R.id.web_title));
        assertEquals("file:////android_asset/userRule.html",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The same screen is clicked again; getNextStartedActivity returns starts in order and
        // removes each one, so this reads the second start, not the first.
        screen.findViewById(R.id.yinsi).performClick();
        Activity policy = follow(shadowOf(screen).getNextStartedActivity());
        assertEquals("隐私政策", text(policy, R.id.web_title));
        assertEquals("file:////android_asset/privateRule.html",
                shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Checks that each asset exists and that its first byte is non-zero; an empty asset gives
        // -1 and fails.
        for (String page : new String[]{"userRule.html", "privateRule.html"}) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(page)) {
                assertTrue(in.read() > 0);
            }
        }
    }

    @Test
    public void descriptionAndIcpRowsOpenTheirPages() {
        OpinionActivity screen = open();
        screen.findViewById(R.id.re_description).performClick();
        Activity description = follow(shadowOf(screen).getNextStartedActivity());
        assertEquals(RecomentActivity.class, description.getClass());
        description.findViewById(R.id.recoment_back).performClick();
        assertTrue(description.isFinishing());

        screen.findViewById(R.id.icp_text).performClick();
        Activity icp = follow(shadowOf(screen).getNextStartedActivity());
        assertEquals("https://beian.miit.gov.cn/", shadowOf((WebView) icp.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void recommendSendsTheShareTextOrSaysItFailed() {
        OpinionActivity screen = open();
        screen.findViewById(R.id.re_recommend).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The share button lives in the dialog's window, not the activity's, so it is looked up
        // there.
        dialog.getWindow().findViewById(R.id.share_send).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("文字识别是一款"));

        // From here on, Robolectric throws ActivityNotFoundException for intents that nothing
        // resolves, so the second click must be caught by the screen and turned into the failure
        // toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        dialog.getWindow().findViewById(R.id.share_send).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void updateRowShowsTheVersionAndBackCloses() {
        OpinionActivity screen = open();
        screen.findViewById(R.id.re_update).performClick();
        // The toast joins a fixed prefix with the version name: "已是最新版本" + "1.0".
        assertEquals("已是最新版本1.0", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.no_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storeUpdateOpensTheAppInTheStore() {
        OpinionActivity screen = open();
        // Called directly because it is static and takes the activity; only the built intent is
        // inspected, so no store app needs to resolve.
        OpinionActivity.jumpToAppStoreDetailUpdate(screen);
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.bbk.appstore", store.getPackage());
        assertEquals("vivomarket://details?id=com.talvalia.mytextocr&th_name=self_update", store.getDataString());
    }
}
