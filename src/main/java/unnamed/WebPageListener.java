/*
 * Callback giving the WebView and the URL that it has loaded.
 */
package unnamed;

import android.webkit.WebView;

public interface WebPageListener {
	public void onUrlLoaded(WebView web, String url);
}
