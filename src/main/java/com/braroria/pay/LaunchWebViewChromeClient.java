/*
 * Dismisses the owning LaunchWebView's loading dialog once progress reaches 100, skipping the call
 * if the activity never created the dialog.
 */
package com.braroria.pay;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class LaunchWebViewChromeClient extends WebChromeClient {
	
	final LaunchWebView activity;
	
	LaunchWebViewChromeClient(LaunchWebView activity) {
		this.activity = activity;
	}
	
	public final void onProgressChanged(WebView view, int progress) {
		if(progress == 100 && activity.progressDialog != null){
			activity.progressDialog.dismiss();
		}
	}
}
