/*
 * Shows one of two bundled HTML pages in a WebView, chosen by the int extra "position".
 */
package com.briverix.doctor.ui;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briverix.doctor.R;
import com.briverix.doctor.base.ExtraActivity;

/**
 * 首页入口详情：position 0 与 2 各显示一个随应用发布的页面（assets/home_web_0.html、home_web_2.html）
 */
public class HomeWebDetailsActivity extends ExtraActivity {

    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_web_details);
        ButterKnife.bind(this);

        // Only 2 selects the second page. Any other value, including the default when the extra is
        // absent, falls back to 0. For example, position 1 loads home_web_0.html with title 0.
        int position = getIntent().getIntExtra("position", 0) == 2 ? 2 : 0;
        setTitle(position == 2 ? R.string.home_web_title_2 : R.string.home_web_title_0);
        webView.loadUrl("file:///android_asset/home_web_" + position + ".html");
    }
}
