package com.talvalia.mytextocr;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the user agreement or the privacy policy: the page comes in the "url" extra, and
 * "privateRule" picks the title.
 */
public class WebPolicyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        boolean privateRule = getIntent().getBooleanExtra("privateRule", false);
        ((TextView) findViewById(R.id.web_title)).setText(privateRule ? "隐私政策" : "用户协议");
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("url"));
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
