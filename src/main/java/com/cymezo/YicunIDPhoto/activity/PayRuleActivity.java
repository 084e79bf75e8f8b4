/*
 * Shows a web page in a WebView. The address comes from the "url" extra, or a default pay rule
 * page when that extra is empty. Settings are applied and the page is loaded in onStart, so it
 * loads again on every return to the screen. The page title goes into the binding once loading
 * finishes, and a progress bar follows the load. Back and the toolbar home button step back
 * through the WebView history before leaving the screen.
 */
package com.cymezo.YicunIDPhoto.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cymezo.YicunIDPhoto.activity.base.BaseActivity;
import com.cymezo.YicunIDPhoto.databinding.ActivityPayRuleBinding;
import com.cymezo.YicunIDPhoto.util.MessageUtil;
import com.cymezo.xe.R;

public class PayRuleActivity extends BaseActivity {
    private ActivityPayRuleBinding binding;
    /**
     * Resolved in each onStart before configureWebView reads it.
     */
    private String url;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_payrule);
    }

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();
        String extraUrl = intent.getStringExtra("url");
        if(!TextUtils.isEmpty(extraUrl)) {
            url = extraUrl;
        } else {
            url = "http://www.company.example/payrule";
        }

        configureWebView();
    }

    private void configureWebView() {
        WebSettings webSettings = binding.webView.getSettings();
        // enable javascript
        webSettings.setJavaScriptEnabled(true);
        // 适配手机屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        binding.webView.loadUrl(url);
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.setWebChromeClient(chromeClient);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https stay inside the WebView. tel: opens the dialer without placing a
            // call, and every other scheme, such as file: or javascript:, is not loaded.
            if (URLUtil.isNetworkUrl(url)) {
                return false;
            }

            // 处理网页发起的打电话请求
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With no dialer installed, the tel: link is dropped without an error.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Puts the finished page's title into the layout through data binding.
            binding.setTitle(view.getTitle());
        }
    };
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            MessageUtil.logDebug("progress: " + newProgress);
            // At 100 the bar is hidden; below that it shows the reported percentage.
            if (newProgress == 100) {
                binding.progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                binding.progressBar.setProgress(newProgress);
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes back one page when the WebView has history and closes the screen otherwise;
        // either way the call falls through to super.
        switch (item.getItemId()) {
            case android.R.id.home:
                if (binding.webView.canGoBack()) {
                    binding.webView.goBack();
                } else {
                    finish();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first, and the screen closes only from the first page.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
