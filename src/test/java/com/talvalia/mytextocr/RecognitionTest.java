/*
 * Drives each recognition screen under Robolectric with sample pictures from TestSupport, fed in
 * through a camera result or a gallery pick. Each test waits for the text box or the empty panel
 * before asserting the exact text. Failure cases cover a file that is not an image, a picked item
 * with no usable file path, an empty result, the daily limit and the camera permission flow. The
 * limit and scene settings are system properties, reset after each test.
 */
package com.talvalia.mytextocr;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecognitionTest {

    @After
    public void clearSettings() {
        System.clearProperty("camera.scene");
        // Otherwise a limit set by one test would apply to every later test in the same JVM.
        System.clearProperty("ocr.daily.limit");
    }

    private static String textOnceRead(android.app.Activity screen) {
        EditText box = screen.findViewById(R.id.info_text_view);
        // Recognition ends asynchronously, and the test continues once any text appears, so a box
        // that already holds text would pass at once.
        TestSupport.waitFor(() -> box.getText().length() > 0);
        return box.getText().toString();
    }

    @Test
    public void generalScreenReadsThePhotoAndShowsIt() {
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        TestSupport.takePicture(screen, TestSupport.image("general.png"));
        // Each recognised line ends with a newline, including the last.
        assertEquals("你好世界\n文字识别 OCR\n", textOnceRead(screen));

        // re_than makes ig_bank_look visible, and re_than_close hides it with GONE, not INVISIBLE.
        screen.findViewById(R.id.re_than).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ig_bank_look).getVisibility());
        screen.findViewById(R.id.re_than_close).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.ig_bank_look).getVisibility());
    }

    @Test
    public void pictureScreenReadsThePictureFromTheGallery() {
        // Granted before the screen starts, so the test need not answer a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GeneralpictureActivity screen = Robolectric.buildActivity(GeneralpictureActivity.class).setup().get();
        TestSupport.pickPicture(screen, "general.png");
        assertEquals("你好世界\n文字识别 OCR\n", textOnceRead(screen));
    }

    @Test
    public void idCardScreenReadsBothSides() {
        // Both permissions are granted here, unlike in the last test, so the card buttons go
        // straight on without the explanation dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        IDCardActivity screen = Robolectric.buildActivity(IDCardActivity.class).setup().get();
        screen.findViewById(R.id.id_card_front_button).performClick();
        TestSupport.takePicture(screen, TestSupport.image("idcard_front.png"));
        // Fields are separated by a blank line: each field line ends with two newlines except the
        // last, which ends with one.
        assertEquals("姓名: 张三\n\n性别: 男\n\n民族: 汉\n\n出生日期:1990年1月2日\n\n住址: 北京市东城区长安街1号\n\n"
                + "身份证号码: 110101199001021234\n", textOnceRead(screen));

        // The back side comes from the gallery rather than the camera, so one screen covers both
        // input paths.
        screen.findViewById(R.id.gallery_button_back).performClick();
        TestSupport.pickPicture(screen, "idcard_back.png");
        assertEquals("签发机关: 北京市公安局东城分局\n\n有效期限: 2015.01.01-2035.01.01\n", textOnceRead(screen));
    }

    @Test
    public void bankCardScreenReadsNumberBankAndType() {
        BankCardActivity screen = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        TestSupport.takePicture(screen, TestSupport.image("bankcard.png"));
        assertEquals("银行卡号: 6222021234567890\n\n银行名称: 中国工商银行\n\n银行类型: 信用卡\n", textOnceRead(screen));
    }

    @Test
    public void drivingScreenShowsTheLabelledFieldsAsJson() {
        DrivingActivity screen = Robolectric.buildActivity(DrivingActivity.class).setup().get();
        TestSupport.takePicture(screen, TestSupport.image("driving.png"));
        String json = textOnceRead(screen);
        // Only key fragments are checked, since the order of fields in the JSON text is not fixed.
        assertTrue(json, json.contains("\"证号\":{\"words\":\"110101199001021234\"}"));
        assertTrue(json, json.contains("\"准驾车型\":{\"words\":\"C1\"}"));
        assertTrue(json, json.contains("\"有效期限\":{\"words\":\"2016-05-06至2026-05-06\"}"));
    }

    @Test
    public void passportScreenReadsThePhoto() {
        PasspoatActivity screen = Robolectric.buildActivity(PasspoatActivity.class).setup().get();
        TestSupport.takePicture(screen, TestSupport.image("passport.png"));
        assertEquals("中华人民共和国护照\nPASSPORT\n姓名 张三\n", textOnceRead(screen));
    }

    @Test
    public void aFileThatIsNoPictureShowsItsErrorOnTheEmptyPanel() throws IOException {
        File note = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.jpg");
        // A .jpg name holding plain text checks that the error comes from the content, not from
        // the extension.
        Files.write(note.toPath(), "not a picture".getBytes(StandardCharsets.UTF_8));
        GeneralActivity screen = Robolectric.buildActivity(GeneralActivity.class).setup().get();
        TestSupport.takePicture(screen, note);
        // The error message fills the same text box that textOnceRead waits on.
        assertEquals("图片格式错误，无法识别", textOnceRead(screen));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_no).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.activity_general).getVisibility());
    }

    /**
     * A photos app's provider: its cursor has only a name, or a path column left empty.
     */
    public static class PhotosProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The single column is named after the URI's last path segment: _display_name gives a
            // cursor without _data, and _data gives a _data column whose value is null.
            MatrixCursor cursor = new MatrixCursor(new String[]{uri.getLastPathSegment()});
            cursor.addRow(new Object[]{null});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedPhotoWithNoFilePathShowsTheMissingFileOnTheEmptyPanel() {
        Robolectric.setupContentProvider(PhotosProvider.class, "photos.app");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        GeneralpictureActivity screen = Robolectric.buildActivity(GeneralpictureActivity.class).setup().get();
        // Two rounds: a cursor with no _data column and a cursor whose _data is null; both must
        // end in the missing-file message.
        for (String columns : new String[]{"_display_name", "_data"}) {
            // Answers the pending pick request with a content URI served by PhotosProvider.
            shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://photos.app/" + columns)));
            assertEquals("图片文件不存在", textOnceRead(screen));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.activity_no).getVisibility());
            ((EditText) screen.findViewById(R.id.info_text_view)).setText("");
            // The next round relies on this click starting a new pick request.
            screen.findViewById(R.id.try_agin).performClick();
        }
    }

    @Test
    public void anEmptyResultShowsTheEmptyPanelWhoseTryAgainRetakes() {
        PasspoatActivity screen = Robolectric.buildActivity(PasspoatActivity.class).setup().get();
        TestSupport.takePicture(screen, TestSupport.image("blank.png"));
        View empty = screen.findViewById(R.id.activity_no);
        // An empty result shows the empty panel instead of text, so the wait is on the panel's
        // visibility.
        TestSupport.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.activity_passpoat).getVisibility());
        screen.findViewById(R.id.try_agin).performClick();
        // Try again must reopen the OCR camera screen for a result.
        assertEquals(CameraActivity.class.getName(),
                shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void passingTheDailyLimitShowsTheUsedUpDialogWhoseConfirmClosesTheScreen() {
        // With a limit of zero, the first recognition already exceeds it.
        System.setProperty("ocr.daily.limit", "0");
        BankCardActivity screen = Robolectric.buildActivity(BankCardActivity.class).setup().get();
        TestSupport.takePicture(screen, TestSupport.image("bankcard.png"));
        // Waits for a FamilyDialog2 specifically, since another dialog, such as the loading one,
        // may be the latest first.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof FamilyDialog2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("很可惜，今天的免费识别次数已经被抢光了，明天再来试试吧！",
                ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // Confirming must finish the screen, not just close the dialog.
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void idCardCameraExplainsThePermissionAndAfterALastingRefusalOpensTheSettings() {
        // The controller is kept so the lifecycle can be paused and resumed after the permission
        // answer.
        ActivityController<IDCardActivity> controller = Robolectric.buildActivity(IDCardActivity.class).setup();
        IDCardActivity screen = controller.get();
        // Without the camera permission, the card button first shows an explanation dialog whose
        // confirm requests only CAMERA.
        screen.findViewById(R.id.id_card_front_button).performClick();
        Dialog explain = ShadowDialog.getLatestDialog();
        assertEquals("权限说明", ((TextView) explain.findViewById(R.id.message)).getText().toString());
        explain.findViewById(R.id.yes).performClick();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);

        // Delivers the denial by hand with request code 1, as the system would after the request.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Pausing and resuming mirrors the permission dialog covering and then uncovering the
        // screen.
        controller.pause().resume();
        // Drops any starts recorded so far, so the next read is the settings intent.
        shadowOf(screen).clearNextStartedActivities();
        screen.findViewById(R.id.id_card_back_button).performClick();
        Dialog disabled = ShadowDialog.getLatestDialog();
        assertEquals("相机权限被禁用", ((TextView) disabled.findViewById(R.id.message)).getText().toString());
        disabled.findViewById(R.id.yes).performClick();
        // With the permission refused, the second dialog's confirm must open the app's details
        // page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
