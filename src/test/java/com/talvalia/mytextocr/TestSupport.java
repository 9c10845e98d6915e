package com.talvalia.mytextocr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.baidu.ocr.ui.camera.CameraActivity;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * What the tests share: the app started as the launcher starts it, and waiting for work that
 * other threads hand to the main thread.
 */
final class TestSupport {
    private TestSupport() {
    }

    /**
     * The activity the launcher opens, set up with the intent the launcher sends.
     */
    static Activity launch() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        try {
            Class<? extends Activity> screen = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, main).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Plays the camera stand-in for the screen's last camera request, with the test picture in
     * front of the lens, and hands its answer back to the screen.
     */
    static void takePicture(Activity screen, File picture) {
        System.setProperty("camera.scene", picture.getPath());
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        Activity camera = Robolectric.buildActivity(CameraActivity.class, request.intent).create().get();
        shadowOf(screen).receiveResult(request.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    }

    /**
     * Answers the screen's last gallery request with the test picture.
     */
    static void pickPicture(Activity screen, String picture) {
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(picture))));
    }

    static File image(String name) {
        return new File("src/test/resources/images", name);
    }

    /**
     * Runs the main thread's queue until the condition holds, for at most 30 seconds.
     */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
