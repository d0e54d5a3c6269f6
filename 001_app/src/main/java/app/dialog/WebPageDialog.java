/*
 * Builds a dialog with a title, a message and OK. When a non-blank URL is given, it adds a "more
 * info" button that loads that page into an embedded WebView only when clicked. The WebViewClient
 * blocks navigation to other URLs, runs a stylesheet script as matching resources load, and, once
 * the page finishes, shows the content area and hides both the progress button and the skip
 * button. With a blank URL the dialog has only the title, message and OK.
 */
package app.dialog;

import app.text.DialogHelper;
import app.cloner.icon.LogUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixletia.appcloner.R;
import com.ixletia.appcloner.ui.ProgressButton;

import org.apache.commons.lang3.StringUtils;

public class WebPageDialog extends AlertDialog.Builder {
    public final View dialogView;
    public ProgressButton progressButton;

    /**
     * Log tag used by the web client callbacks.
     */
    public static String getTag() {
        return "o1";
    }

    @SuppressLint("InflateParams")
    public WebPageDialog(final Context context, int titleResId, int messageResId, final String webUrl) {
        super(context);
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_web_page, null);
        ((TextView) dialogView.findViewById(R.id.message)).setText(messageResId);
        // A null, empty or whitespace-only URL skips the action group and builds the plain dialog
        // below.
        if (StringUtils.isNotBlank(webUrl)) {
            dialogView.findViewById(R.id.actionGroup).setVisibility(View.VISIBLE);
            progressButton = dialogView.findViewById(R.id.btnNext);
            progressButton.setPrimaryButton(false);
            progressButton.setText(context.getString(R.string.more_info));
            progressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SuppressLint("SetJavaScriptEnabled")
                public void onClick(View view) {
                    // The progress indicator stays on until onPageFinished hides the whole button.
                    progressButton.setProgressBarVisible(true);
                    try {
                        final WebView pageView = dialogView.findViewById(R.id.webView);
                        pageView.setWebChromeClient(new WebChromeClient());
                        pageView.setWebViewClient(new WebViewClient() {
                                                          @Override
                                                          public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                                                              DialogHelper.log("shouldOverrideUrlLoading; url: ", url, getTag());
                                                              return true;
                                                          }

                                                          @Override
                                                          public void onLoadResource(WebView webView, String url) {
                                                              LogUtils.logInfo(getTag(), "onLoadResource; url: " + url);
                                                              // Matches any URL containing these substrings,
                                                              // "style.css?v=2" for example. Each match runs the
                                                              // script again and appends another style element.
                                                              if (url.contains(".html") || url.contains(".js") || url.contains(".css")) {
                                                                  // Injects a stylesheet that hides the page chrome so only the content is shown
                                                                  String css = "(function(){var sheet = document.createElement('style');sheet.innerHTML = 'header, .entry-meta, .entry-footer, .entry-author-wrapper, .post-navigation, #comments, .sharedaddy, .jp-relatedposts, .site-footer, #actionbar, #jp-post-flair { display: none !important; } #content-wrapper { padding: 10px 10px 0 10px; } .entry-content { margin-bottom: 0; } p { line-height: 150%; }';document.body.appendChild(sheet);})()";
                                                                  // evaluateJavascript exists from API 19; older
                                                                  // versions run the same script through a
                                                                  // "javascript:" URL.
                                                                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                                      webView.evaluateJavascript(css, null);
                                                                  } else {
                                                                      webView.loadUrl("javascript:" + css);
                                                                  }
                                                              }
                                                              super.onLoadResource(webView, url);
                                                          }

                                                          @Override
                                                          public void onPageFinished(WebView webView, String url) {
                                                              super.onPageFinished(webView, url);
                                                              // The content area stays hidden until loading
                                                              // finishes, so the unstyled page is never shown half
                                                              // loaded.
                                                              dialogView.findViewById(R.id.contentGroup).setVisibility(View.VISIBLE);
                                                              pageView.setVisibility(View.VISIBLE);
                                                              progressButton.setProgressBarVisible(false);
                                                              progressButton.setVisibility(View.GONE);
                                                              dialogView.findViewById(R.id.btnSkip).setVisibility(View.GONE);
                                                          }
                                                      }
                        );
                        WebSettings settings = pageView.getSettings();
                        settings.setMinimumFontSize(12);
                        // JavaScript must be on for the injected stylesheet script to run.
                        settings.setJavaScriptEnabled(true);
                        // Overview mode together with the wide viewport scales the page to fit the
                        // dialog width.
                        settings.setLoadWithOverviewMode(true);
                        settings.setUseWideViewPort(true);
                        settings.setSupportZoom(true);
                        // Pinch zoom works, but no on-screen zoom buttons are drawn.
                        settings.setBuiltInZoomControls(true);
                        settings.setDisplayZoomControls(false);
                        pageView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                        pageView.setScrollbarFadingEnabled(false);
                        pageView.loadUrl(webUrl);
                    } catch (Exception e) {
                        // A failure while setting up the WebView is only logged.
                        LogUtils.logWarning("a.b.a.b1.o1", e);
                    }
                }
            });
            // Both branches set the same title, view and OK button; this one returns early after
            // the web setup.
            setTitle(titleResId);
            setView(dialogView);
            setPositiveButton(android.R.string.ok, null);
            return;
        }
        setTitle(titleResId);
        setView(dialogView);
        setPositiveButton(android.R.string.ok, null);
    }
}
