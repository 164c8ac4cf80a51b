/*
 * Shows a full-screen WebView that loads the URL passed in the launching intent's "url" extra,
 * with a "Loading..." progress dialog up while the page loads. The activity shares its
 * progressDialog field with LaunchWebViewChromeClient, which dismisses it when loading reaches
 * 100, and with LaunchWebViewClient, which dismisses it and finishes the activity on the exit
 * URLs. Back finishes the activity rather than going back in the WebView history.
 */
package com.braroria.pay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class LaunchWebView extends Activity{

	private LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	private String url;
	ProgressDialog progressDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		WebView webView = new WebView(this);
		linearLayout.addView(webView, layoutParams);
		setContentView(linearLayout);
		
		Bundle bundle = this.getIntent().getExtras();  
		if(bundle != null) {  
				url = bundle.getString("url");
		} else {
			// Without extras the screen stays an empty WebView, and no dialog or clients are set
			// up.
			return;
		}
		webView.loadUrl(url);
		progressDialog = ProgressDialog.show(this, null, "Loading...");
		
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setSupportZoom(true);
		this.setProgressBarIndeterminateVisibility(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setWebChromeClient(new LaunchWebViewChromeClient(this));
		webView.setWebViewClient(new LaunchWebViewClient(this));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
