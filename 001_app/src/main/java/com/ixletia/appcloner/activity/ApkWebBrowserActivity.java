/*
 * Runs an in-app browser whose start page is chosen by the "mode" extra ("apkmirror", "apkpure" or
 * "web") and an optional "search_query" extra. Each mode's WebView history is kept in a static
 * map, so reopening the same mode without a query resumes where it left off. An APK link is
 * recognised in one of three ways: the URL path ends in ".apk", the download listener reports the
 * APK mime type, or, in the "apkpure" and "web" modes, a background connection reads the
 * Content-Type. A recognised link goes through startDownload, which returns the URL as the
 * activity result and closes the screen, and closing saves the history first.
 */
package com.ixletia.appcloner.activity;

import app.cloner.icon.LogUtils;
import app.core.util.UiUtils;
import app.text.DialogHelper;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixletia.appcloner.R;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import np.IntegrityChecker;

import org.apache.commons.lang3.StringUtils;

public class ApkWebBrowserActivity extends AppCompatActivity {
    public static final String TAG = ApkWebBrowserActivity.class.getSimpleName();

    public WebView mWebView;
    public String mMode;
    /**
     * Static, so saved histories outlive a single activity instance for as long as the process
     * lives; keyed by mode, which may be null.
     */
    public static Map<String, Bundle> mSavedStates = new HashMap<>();
    /**
     * Gate for the download listener: while false, the next download callback only sets it to true
     * and is otherwise dropped, so only a later download can be acted on.
     */
    public boolean mAllowDownload;

    /**
     * Lets the anonymous WebViewClient below read the WebView through the activity instance.
     */
    public static WebView getWebView(ApkWebBrowserActivity activity) {
        return activity.mWebView;
    }

    @Override
    public void onBackPressed() {
        try {
            // Back first walks the WebView's own history and only leaves the screen once there is
            // no page to return to; exceptions are swallowed so a back press never crashes.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                saveWebViewState();

                super.onBackPressed();
            }
        } catch (Exception e) {
            // ignored.
        }
    }

    @Override
    public void finish() {
        // Saving here covers every way out, including the toolbar close item and startDownload,
        // not only the back button.
        saveWebViewState();

        super.finish();
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // If verification fails the process exits at once, before the layout or WebView is
        // created.
        if (!IntegrityChecker.verify(this)) {
            System.exit(0);
            finish();
            return;
        }

        super.onCreate(savedInstanceState);

        // If inflating the layout throws, the error is logged, shown on MainActivity's snackbar
        // when that instance exists, and this screen closes without further setup.
        try {
            setContentView(R.layout.dup_0x7f0d001e);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);

            MainActivity activity = MainActivity.getInstance();

            if (activity != null) {
                UiUtils.showErrorSnackbar(activity, "Failed to initialize web view.", e);
            }

            finish();
            return;
        }

        View backButton = findViewById(R.id.dup_0x7f0a003d);
        View forwardButton = findViewById(R.id.dup_0x7f0a00ae);
        View reloadButton = findViewById(R.id.dup_0x7f0a013c);

        mWebView = (WebView) findViewById(R.id.dup_0x7f0a01c4);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);

        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            LogUtils.logInfo(TAG, DialogHelper.newBuilder("onDownloadStart; mAllowDownload: ").append(mAllowDownload).append(", url: ").append(url).toString());

            // Example: with mAllowDownload false, a first download of an APK only flips the flag
            // and nothing is returned; a second download of the same kind reaches the mime type
            // check.
            if (!mAllowDownload) {
                mAllowDownload = true;

                return;
            }

            // Only the exact APK mime type is passed on; any other download is ignored.
            if ("application/vnd.android.package-archive".equals(mimetype)) {
                startDownload(url);
            }
        });

        Intent intent = getIntent();

        mMode = intent.getStringExtra("mode");

        String searchQuery = intent.getStringExtra("search_query");

        WebViewClient webViewClient = new WebViewClient() {
            // Refreshes the back and forward buttons after each history change, dimming a button
            // to half opacity when it is disabled.
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                boolean canBack = getWebView(ApkWebBrowserActivity.this).canGoBack();
                boolean canForward = getWebView(ApkWebBrowserActivity.this).canGoForward();

                backButton.setEnabled(canBack);
                backButton.setAlpha(canBack ? 1.0F : 0.5F);

                forwardButton.setEnabled(canForward);
                forwardButton.setAlpha(canForward ? 1.0F : 0.5F);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    Uri uri = Uri.parse(url);

                    if (uri.getPath() != null && uri.getPath().endsWith(".apk")) {
                        startDownload(url);
                        return true;
                    }

                    // In these two modes every other navigation is probed on a new thread, because
                    // network access is not allowed on the UI thread.
                    if ("apkpure".equals(mMode) || "web".equals(mMode)) {
                        LogUtils.logInfo(TAG, "shouldOverrideUrlLoading; url: " + url);

                        // Opens the download listener's gate, so a download started by this
                        // navigation is checked instead of being dropped.
                        mAllowDownload = true;

                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();

                                    try {
                                        connection.setInstanceFollowRedirects(true);
                                        connection.connect();

                                        String mimetype = connection.getHeaderField("Content-Type");

                                        LogUtils.logInfo(TAG, "run; mimeType: " + mimetype);

                                        // The comparison is exact string equality, so a
                                        // Content-Type header carrying extra parameters is not
                                        // treated as an APK.
                                        if ("application/vnd.android.package-archive".equals(mimetype)) {
                                            // startDownload sets the result and finishes the
                                            // activity, so it is posted back to the UI thread.
                                            runOnUiThread(() -> startDownload(url));
                                        }
                                    } finally {
                                        connection.disconnect();
                                    }
                                } catch (Exception e) {
                                    LogUtils.logWarning(TAG, e);
                                }
                            }
                        }.start();
                    }
                } catch (Exception e) {
                    LogUtils.logWarning(TAG, e);
                }

                // Falls back to the default handling, so the WebView loads the page itself unless
                // the APK path check returned earlier.
                return super.shouldOverrideUrlLoading(view, url);
            }
        };

        mWebView.setWebViewClient(webViewClient);

        // A saved history is used only when this mode has one and no search query was given; a
        // non-blank query always loads a fresh search page.
        if (mSavedStates.containsKey(mMode) && StringUtils.isBlank(searchQuery)) {
            try {
                mWebView.restoreState(mSavedStates.get(mMode));
            } catch (Exception e) {
                LogUtils.logWarning(TAG, e);
            }
        } else if ("apkmirror".equals(mMode)) {
            if (!StringUtils.isBlank(searchQuery)) {
                try {
                    // URLEncoder turns a query such as "my app" into "my+app" before it is
                    // appended to the search URL.
                    mWebView.loadUrl("https://www.apkmirror.com/?post_type=app_release&searchtype=apk&s=" + URLEncoder.encode(searchQuery, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            } else {
                mWebView.loadUrl("https://www.apkmirror.com/");
            }
        } else if ("apkpure".equals(mMode)) {
            if (!StringUtils.isBlank(searchQuery)) {
                try {
                    mWebView.loadUrl("https://apkpure.com/search?q=" + URLEncoder.encode(searchQuery, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            } else {
                mWebView.loadUrl("https://apkpure.com/");
            }
        } else if ("web".equals(mMode)) {
            if (!StringUtils.isBlank(searchQuery)) {
                try {
                    mWebView.loadUrl("https://www.google.com/search?q=" + URLEncoder.encode(searchQuery, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    throw new RuntimeException(e);
                }
            } else {
                mWebView.loadUrl("https://www.google.com/");
            }
        } else {
            // An unknown or missing mode closes the screen, but onCreate still runs the toolbar
            // and button setup below, since there is no return.
            LogUtils.logInfo(TAG, DialogHelper.newBuilder("onCreate; unknown mode: ").append(mMode).toString());

            finish();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.dup_0x7f0a01ab);

        // The menu is inflated into the toolbar; only the close item is handled, and any other
        // item returns false.
        getMenuInflater().inflate(R.menu.dup_0x7f0e0003, toolbar.getMenu());

        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.dup_0x7f0a0061) {
                finish();
                return true;
            }

            return false;
        });

        backButton.setOnClickListener(view -> mWebView.goBack());
        forwardButton.setOnClickListener(view -> mWebView.goForward());
        reloadButton.setOnClickListener(view -> mWebView.reload());
    }

    /**
     * Stores the WebView history under the current mode, replacing any earlier entry; failures are
     * only logged.
     */
    public final void saveWebViewState() {
        try {
            Bundle state = new Bundle();

            mWebView.saveState(state);

            mSavedStates.put(mMode, state);
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }

    /**
     * Static entry point that calls startDownload on the given activity.
     */
    public static void startDownloadFor(ApkWebBrowserActivity activity, String url) {
        activity.startDownload(url);
    }

    /**
     * Hands the URL back to the activity that started this one for a result, as the data of a
     * RESULT_OK intent, and closes this screen.
     */
    public final void startDownload(String url) {
        DialogHelper.log("startDownload; url: ", url, TAG);

        try {
            Intent intent = new Intent();

            intent.setData(Uri.parse(url));

            setResult(RESULT_OK, intent);

            finish();
        } catch (Exception e) {
            LogUtils.logWarning(TAG, e);
        }
    }
}
