/*
 * Screen that shows a web page in a WebView with a title bar, a native ad slot and a "more" menu.
 * The page address and an optional title arrive as intent extras, and the screen closes at once
 * when the address is empty. The url field starts as that extra and follows in-page navigation,
 * and the share, copy and open-in-browser actions all read it. A single onClick handles the
 * toolbar buttons and the popup rows, because the popup's rows are given this activity as their
 * listener. The ad loader is made in onCreate, shown again on each resume and released in
 * onDestroy before the WebView is destroyed.
 */
package com.obmeren.act;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cootek.business.base.BBaseActivity;
import com.cootek.business.func.hades.BBaseMaterialViewCompat;
import com.qrcorde.scan.barcode.reader.generator.cn.R;
import com.obmeren.Analytics;
import com.obmeren.ads.EmbeddedAdDelegate;
import com.obmeren.ads.MaterialHelper;
import com.obmeren.ads.view.BaseAdView;
import com.obmeren.ads.view.TemplateAdView;
import com.obmeren.util.DensityUtil;
import com.obmeren.util.Navigator;
import com.obmeren.util.ToastUtil;

@SuppressWarnings("ALL")
public class WebActivity extends BBaseActivity implements View.OnClickListener {

    private WebView webView;
    private ProgressBar progressBar;
    private ImageView closeButton, refreshButton, moreButton;
    private TextView titleView;
    private PopupWindow morePopup;
    /**
     * Address of the page now shown. It is set from the "url_web" extra and updated in
     * shouldOverrideUrlLoading.
     */
    private String url;
    private BBaseMaterialViewCompat nativeAdView;
    /**
     * Set in initAd and cleared in onDestroy after its material is destroyed, so the release
     * happens once.
     */
    private EmbeddedAdDelegate adLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh TemplateAdView is shown on every resume, and the WEB_SHOW event is recorded each
        // time as well, not once per visit.
        loadAd();
        Analytics.recordEvent("/APP/WEB_SHOW");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adLoader != null) {
            // Ad material is released before the WebView is torn down; nulling the loader keeps a
            // second onDestroy pass from releasing it again.
            adLoader.destroyMaterial(nativeAdView);
            adLoader = null;
        }
        webView.destroy();
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setOnClickListener(this);
        refreshButton = (ImageView) findViewById(R.id.iv_refresh);
        refreshButton.setOnClickListener(this);
        moreButton = (ImageView) findViewById(R.id.iv_more);
        moreButton.setOnClickListener(this);
        // The WebView id comes from the com.cootek.business resources, not the app's own R.
        webView = (WebView) findViewById(com.cootek.business.R.id.webview);
        configureWebSettings(webView.getSettings());
        progressBar = (ProgressBar) findViewById(R.id.progress_bar_webview);
        // initAd runs before the URL check, so adLoader exists even when the screen finishes at
        // once, and onDestroy can still release it.
        initAd();
        url = getUrlExtra();
        String title = getTitleExtra();
        // An empty or null address closes the screen, and no page load or client setup takes
        // place.
        if (TextUtils.isEmpty(url)) {
            finish();
        } else {
            webView.loadUrl(url);
            // Both clients are set after loadUrl has started. They still apply to that first
            // load's progress and to any later link navigation.
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String newUrl) {
                    // Keeps url in step with navigation, so share, copy and open-in-browser use
                    // the page now shown, not the first one. The load is made here, so true tells
                    // the web view not to load it again.
                    url = newUrl;
                    webView.loadUrl(url);
                    return true;
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // At 100 the bar is hidden; lower values show and move it.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                }
            });
            // The title bar keeps its layout text unless a non-empty "title" extra was passed.
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }
    }

    private void configureWebSettings(WebSettings webSettings) {
        if (webSettings == null) {
            return;
        }
        webSettings.setBlockNetworkImage(false);

        //设置是否使用WebView推荐使用的窗口
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //开启本地DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置默认编码格式
        webSettings.setDefaultTextEncodingName("UTF-8");

        webSettings.setAllowContentAccess(true);

        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存，只从网络获取数据.
        webSettings.setDatabaseEnabled(true);
        // Lets scripts open windows on their own, with no user gesture needed.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private void initAd() {
        nativeAdView = (BBaseMaterialViewCompat) findViewById(R.id.material_native);
        // The loader binds the material_native view in the layout to the ad id from
        // MaterialHelper.DavinciIds.getDavinciId4().
        adLoader = new EmbeddedAdDelegate(MaterialHelper.DavinciIds.getDavinciId4(),nativeAdView, null);
    }

    private void loadAd() {
        BaseAdView adView = new TemplateAdView();
        // The close button is hidden, so this ad stays in place for the whole visit.
        adView.hideCloseButton();
        adLoader.show(adView);
    }

    /**
     * Returns "" only when there is no intent. Otherwise it returns getStringExtra's result, which
     * is null for a missing key, and callers test it with TextUtils.isEmpty so both cases count as
     * empty.
     */
    private String getIntentExtra(String type) {
        String result = "";
        Intent intent = getIntent();
        if (intent != null) {
            result = intent.getStringExtra(type);
        }
        return result;
    }

    private String getUrlExtra() {
        return getIntentExtra("url_web");
    }

    public String getTitleExtra() {
        return getIntentExtra("title");
    }

    @Override
    public void onClick(View v) {
        // The popup rows (share, copy, open in browser) first dismiss the popup and then act on
        // url, so they use the page now shown.
        switch (v.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.iv_refresh:
                if (webView != null) {
                    webView.reload();
                }
                Analytics.recordEvent("/APP/WEB_REFRESH");
                break;
            case R.id.iv_more:
                showMorePopup();
                break;
            case R.id.ll_share:
                dismissMorePopup();
                Navigator.shareText(WebActivity.this,
                        getString(R.string.share_title), url);
                Analytics.recordEvent("/APP/WEB_SHARE");
                break;
            case R.id.ll_copy_url:
                dismissMorePopup();
                ClipboardManager clipboard =
                        (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip holds the current page address as plain text under the label "Simple
                // Text".
                ClipData clip = ClipData.newPlainText("Simple Text", url);
                clipboard.setPrimaryClip(clip);
                ToastUtil.showShortToast(this, "Copied to clipboard");
                Analytics.recordEvent("/APP/WEB_COPYURL");
                break;
            case R.id.ll_open_browser:
                dismissMorePopup();
                Navigator.openUrl(this, url);
                Analytics.recordEvent("/APP/WEB_BROWSER");
                break;
        }

    }

    /**
     * The popup is built once, on first use, and reused after that. It is 168 dp wide, turned into
     * pixels, and being focusable and touchable outside lets a tap elsewhere close it.
     */
    private void showMorePopup() {
        if (morePopup == null) {
            morePopup = new PopupWindow(DensityUtil.dpToPx(168.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setOutsideTouchable(true);
            morePopup.setFocusable(true);
            LayoutInflater lay = LayoutInflater.from(this);
            View contentView = lay.inflate(R.layout.pop_web_more_layout, null, false);
            contentView.findViewById(R.id.ll_share).setOnClickListener(this);
            contentView.findViewById(R.id.ll_copy_url).setOnClickListener(this);
            contentView.findViewById(R.id.ll_open_browser).setOnClickListener(this);
            morePopup.setContentView(contentView);
        }

        // The popup is built before this check but never shown while the activity is finishing.
        if (this.isFinishing()) {
            return;
        }

        // The more button toggles the popup: a tap opens it below the button, and a tap while it
        // shows dismisses it.
        if (!morePopup.isShowing()) {
            morePopup.showAsDropDown(moreButton);
        } else {
            dismissMorePopup();
        }
    }

    private void dismissMorePopup() {
        if (this.isFinishing()) {
            return;
        }

        if (morePopup != null) {
            morePopup.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history and only leaves the screen when there
        // is no earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
