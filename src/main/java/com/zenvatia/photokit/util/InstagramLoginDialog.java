/*
 * Shows a login page in a full-screen WebView and watches each navigation for the redirect URI.
 * When the redirect carries a code or token, the value is traded over Retrofit for a short-lived
 * access token and then for a long-lived one. The long-lived token goes to the listener and the
 * dialog closes. onCreate runs the WebView setup, so the URL built in the constructor loads only
 * after the layout is inflated. Main-frame load failures and error redirects go to the same
 * listener's onError.
 */
package com.zenvatia.photokit.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenvatia.printicularandroid.R;
import com.zenvatia.photokit.network.InstagramApiService;

import io.reactivex.schedulers.Schedulers;
import retrofit2.Retrofit;

public class InstagramLoginDialog extends Dialog {

    private static final String TAG = "Login_Dialog";
    private final String mAuthUrl;
    private final String mClientId;
    private final String mSecret;
    private final String mRedirectUri;

    private final OnSourceCodeRetrievalListener mListener;

    private WebView mWebView;
    private ProgressBar mProgressBar;

    public InstagramLoginDialog(Context context,
            String authUrl,
            String clientId,
            String secret,
            String redirectUri,
            OnSourceCodeRetrievalListener listener) {
        super(context, android.R.style.Theme_Light_NoTitleBar);
        // The query is appended as raw text, so authUrl must not already carry a query string, and
        // clientId and redirectUri are sent unencoded; the redirect check in SourceWebViewClient
        // compares against this same redirectUri text.
        mAuthUrl = authUrl + "?client_id=" + clientId
                + "&redirect_uri=" + redirectUri
                + "&scope=user_profile,user_media&response_type=code";
        mClientId = clientId;
        mSecret = secret;
        mListener = listener;
        mRedirectUri = redirectUri;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sourcelogin);

        setUpWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        // The bar starts visible and is hidden by onPageFinished, then shown again by
        // onPageStarted for every later navigation.
        mProgressBar = findViewById(R.id.progress_bar_webview);
        mProgressBar.setVisibility(View.VISIBLE);
        mWebView = findViewById(R.id.webview);
        mWebView.setWebViewClient(new SourceWebViewClient());
        // A scale of 0 leaves the zoom to the WebView, which with overview mode and wide viewport
        // fits the page to the screen width.
        mWebView.setInitialScale(0);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);

        mWebView.loadUrl(mAuthUrl);
    }

    private void clearCacheHistoryAndFormData() {
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
    }

    private void getAccessToken(String authToken) {

        final Retrofit retrofit = InstagramApiService.retrofit;
        final InstagramApiService service = retrofit.create(InstagramApiService.class);
        // The code is first exchanged with grant type authorization_code; concatMap passes that
        // token into the ig_exchange_token call, so only the long-lived token reaches onSuccess,
        // and a failure in either call lands in onError.
        service.getAccessToken(mClientId, mSecret, "authorization_code", mRedirectUri, authToken)
                .subscribeOn(Schedulers.io())
                .concatMap(accessToken -> service.getLongLifeAccessToken("ig_exchange_token",
                        mSecret, accessToken.getAccessToken()))
                .observeOn(Schedulers.from(new Handler(Looper.getMainLooper())::post))
                .subscribe(accessToken -> {
                    // Results are delivered on the main thread, so both listener callbacks and
                    // dismiss() run there.
                    mListener.onSuccess(accessToken.getAccessToken());
                    dismiss();
                }, throwable -> {
                    mListener.onError(throwable.getMessage());
                    dismiss();
                });

    }

    /**
     * getAccessToken and onReceivedError each call dismiss() after reporting, but the
     * error-redirect branch in shouldOverrideUrlLoading reports without closing the dialog.
     */
    public interface OnSourceCodeRetrievalListener {

        /**
         * Returns access token
         */
        void onSuccess(String source);

        void onError(String errorMessage);
    }

    private class SourceWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Returning true for any URL starting with the redirect URI stops the WebView from
            // loading it; every other URL returns false and loads normally.
            if (url.startsWith(mRedirectUri)) {
                if (url.contains("code=")) {
                    // The text after "code=" loses its last two characters, so a redirect ending
                    // "?code=abc#_" passes "abc" on.
                    String[] splitString = url.split("code=");
                    getAccessToken(splitString[1].substring(0, splitString[1].length() - 2));
                } else if (url.contains("token")) {
                    // Takes the text between the first "=" and the next "&", so
                    // "...#access_token=xyz&expires_in=10" yields "xyz". That value then goes
                    // through the same exchange as a code.
                    String tokenValues[] = url.split("=")[1].split("&");
                    getAccessToken(tokenValues[0]);
                } else if (url.contains("error")) {
                    // The reported text is whatever follows the last "=";
                    // "...?error=x&error_reason=y" splits into three parts and reports "y".
                    String errorValues[] = url.split("=");
                    mListener.onError(errorValues[errorValues.length - 1]);
                }
                return true;
            }

            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only a failure of the main page is reported, and it closes the dialog. Failed
            // subresources are ignored.
            if (!request.isForMainFrame()) {
                return;
            }
            mListener.onError(error.toString());
            dismiss();
            Log.d(TAG, "Page error: " + error.toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
    }

}
