/*
 * Watches navigation in the payment WebView. When a URL equals the pay address or contains
 * "merchant-interface", it dismisses the activity's progress dialog and finishes the activity;
 * other URLs load in the same view.
 */
package com.braroria.pay;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class LaunchWebViewClient extends WebViewClient {
		final LaunchWebView activity;
		
		LaunchWebViewClient(LaunchWebView activity) {
			this.activity = activity;
		}

		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Repeats the override check so the activity also closes when such a URL starts
			// loading without first passing through shouldOverrideUrlLoading.
			if (url.equals("http://pay/") || url.indexOf("merchant-interface") != -1) {
				activity.progressDialog.dismiss();
				activity.finish();
			} else {
				super.onPageStarted(view, url, favicon);
			}
		}
		
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.equals("http://pay/") || url.indexOf("merchant-interface") != -1) {
				activity.progressDialog.dismiss();
				activity.finish();
				return false;
			} else {
				view.loadUrl(url);
				// True tells the WebView the URL was handled, here by the explicit loadUrl into
				// the same view.
				return true;
			}
		}
	}
