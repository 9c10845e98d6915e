/*
 * Robolectric tests that open EnglishSearchActivity1 with text in the textdata extra and check the
 * translation it shows. They run against a local TranslateServer, started once per class.
 * translationOf waits until the translation view leaves its in-progress text, checks that the
 * source view echoes the input, and returns the shown translation. The translate.key property is
 * cleared after each test, so a wrong key set by one test cannot leak into the next.
 */
package com.talvalia.mytextocr;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.talvalia.mytextocr.BaiduTranslate.EnglishSearchActivity1;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;

import transapi.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    @BeforeClass
    public static void startServer() throws IOException {
        try {
            TranslateServer.start(TranslateServer.DEFAULT_PORT);
        } catch (BindException alreadyRunning) {
            // started by an earlier test class in this JVM
        }
    }

    @After
    public void clearSettings() {
        System.clearProperty("translate.key");
    }

    private static String translationOf(String text) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnglishSearchActivity1.class).putExtra("textdata", text);
        EnglishSearchActivity1 screen = Robolectric.buildActivity(EnglishSearchActivity1.class, intent).setup().get();
        TextView translation = screen.findViewById(R.id.tv_translation);
        // Fails through TestSupport's timeout if the screen never replaces its placeholder text.
        TestSupport.waitFor(() -> !translation.getText().toString().equals("正在翻译…"));
        assertEquals(text, ((TextView) screen.findViewById(R.id.tv_source)).getText().toString());
        return translation.getText().toString();
    }

    @Test
    public void showsTheEnglishOfEachLine() {
        // Blank input lines are dropped, and each remaining line is translated separately and ends
        // with a newline. 工商 stays untranslated in the expected output.
        assertEquals("Card number: 6222021234567890\nBank name: China 工商 Bank\nCard type: Credit card\n",
                translationOf("银行卡号: 6222021234567890\n\n银行名称: 中国工商银行\n\n银行类型: 信用卡\n"));
    }

    @Test
    public void showsTheServersErrorForAWrongSign() {
        // A key different from the server's makes the signature check fail. The screen then shows
        // the server's error code 54001 in its failure message.
        System.setProperty("translate.key", "another-key");
        assertEquals("翻译失败：签名错误（54001）", translationOf("姓名: 张三"));
    }
}
