/*
 * Shows the user agreement as a web page in a WebView. Its WebViewClient opens the progress dialog
 * when a page starts loading and closes it when the page finishes. formatViews attaches the client
 * and then loads the page, so the first load already reports to it.
 */
package com.dravodor.BroadBandEast.User.login.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dravodor.BroadBandEast.User.R;
import com.dravodor.BroadBandEast.User.main.BaseNetWorkActivity;

/**
 * 用户协议
 */

public class ProtocolActivity extends BaseNetWorkActivity {
    private WebView mWebView;
    /**
     * Kept as a field so it already exists when formatViews attaches it.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ShowProgressDialog();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CloseProgressDialog();
        }
    };

    public static void Start(Context context, Intent extra) {
        Intent intent = new Intent(context, ProtocolActivity.class);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutView() {
        super.getLayoutView();
        return R.layout.activity_protocol;
    }

    @Override
    protected void findViews() {
        super.findViews();
        initTitleBarView(getString(R.string.login_user_agreement));
        mWebView = (WebView) findViewById(R.id.wb_protocl);
    }

    @Override
    protected void formatViews() {
        super.formatViews();
        // The client is set before loadUrl so the first page's start and finish reach the dialog
        // calls, and links open inside this WebView.
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.loadUrl("http://agreement.example/api/user/h5/regAgreement");
    }
}
