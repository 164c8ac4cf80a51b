/*
 * Shows a non-cancelable alert over the game activity with a fixed test title and message each
 * time a URL finishes loading. Both buttons have null handlers, so they only dismiss the alert.
 */
package unnamed;

import android.app.AlertDialog;
import android.webkit.WebView;

import com.zalrovik.game.main.GameActivity;

class WebViewTestHandler implements WebPageListener{
	WebViewTestHandler(WebViewDialog dialog) {
		this.dialog = dialog;
	}

	final WebViewDialog dialog;
	@Override
	public void onUrlLoaded(WebView webView, String url) {
		
        new AlertDialog.Builder(GameActivity.getInstance()).
        		setTitle("坑爹webView").
        		setMessage("测试是否能在最上层显示").
                setPositiveButton("确定", null).
                setNegativeButton("取消", null).
                setCancelable(false).
                show();
     
	}
	
}
