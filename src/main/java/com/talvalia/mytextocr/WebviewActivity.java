/*
 * Loads the page named by the "makeurl" extra into the shared web layout and closes on its back
 * view; unlike the policy screen, it leaves the title as the layout has it.
 */
package com.talvalia.mytextocr;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the web page in the "makeurl" extra.
 */
public class WebviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ((WebView) findViewById(R.id.web_view)).loadUrl(getIntent().getStringExtra("makeurl"));
        findViewById(R.id.web_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
