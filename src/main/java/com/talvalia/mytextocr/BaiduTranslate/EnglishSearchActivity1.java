/*
 * Shows a passed-in text and, once a worker thread gets it back from a form-encoded POST to the
 * configured translation API, its English translation. onCreate fills the source view and starts
 * the thread. The thread calls translate and hands either the result or an error line to the UI
 * thread. translate signs the request with md5 and turns the JSON answer into lines.
 */
package com.talvalia.mytextocr.BaiduTranslate;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talvalia.mytextocr.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

/**
 * Shows the text in the "textdata" extra and its English translation from the translation web
 * API, whose address, appid and key are string resources.
 */
public class EnglishSearchActivity1 extends AppCompatActivity {
    /**
     * Assigned in onCreate before the worker starts, so the worker never sees it null; written
     * only on the UI thread.
     */
    private TextView tv_translation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_english_search);
        final String text = getIntent().getStringExtra("textdata");
        ((TextView) findViewById(R.id.tv_source)).setText(text);
        tv_translation = findViewById(R.id.tv_translation);
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 网络请求不能放在主线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                String shown;
                try {
                    // Network and parse failures become a visible message instead of ending the
                    // thread, so the screen still gets a line of text.
                    shown = translate(text);
                } catch (IOException | JSONException e) {
                    shown = "翻译失败：" + e.getMessage();
                }
                final String result = shown;
                // Views may only be touched from the thread that created them, so the text is set
                // back on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_translation.setText(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Asks the API for the English of q; the answer's lines, or its error, as the screen shows them.
     */
    private String translate(String q) throws IOException, JSONException {
        String appid = getString(R.string.translate_appid);
        // A fresh non-negative int per request, such as "12345"; the same string must go into both
        // the body and the signature.
        String salt = String.valueOf(new Random().nextInt(Integer.MAX_VALUE));
        // The signature covers the raw q while the body carries q URL-encoded; appid, q, salt and
        // key are joined in that order with no separators.
        String body = "q=" + URLEncoder.encode(q, "UTF-8") + "&from=auto&to=en&appid=" + appid + "&salt=" + salt
                + "&sign=" + md5(appid + q + salt + getString(R.string.translate_key));
        HttpURLConnection connection = (HttpURLConnection) new URL(getString(R.string.translate_api_url)).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The body must be fully written and the stream closed before getInputStream, which sends
        // the request and waits for the response.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer;
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // The whole response is collected before decoding, so a multibyte UTF-8 character
            // split across two 4096-byte reads still decodes correctly.
            while ((read = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, read);
            }
            answer = new JSONObject(bytes.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
        // An error answer is returned as text rather than thrown, shaped as "翻译失败：" + error_msg +
        // "（" + error_code + "）".
        if (answer.has("error_code")) {
            return "翻译失败：" + answer.optString("error_msg") + "（" + answer.getString("error_code") + "）";
        }
        JSONArray lines = answer.getJSONArray("trans_result");
        StringBuilder sb = new StringBuilder();
        // Each trans_result entry's dst is one translated line; every line, including the last,
        // ends with a newline, and an empty array gives an empty string.
        for (int i = 0; i < lines.length(); i++) {
            sb.append(lines.getJSONObject(i).getString("dst")).append("\n");
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads back to 32 hex digits; a digest
            // whose first byte is 0x0f would otherwise print as 31 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
