/*
 * Dialog that overlays a native WebView on the game canvas: display adds the view to
 * GameActivity.layout, scaled from design coordinates to screen pixels and placed below a 40-unit
 * title bar, and close removes it. Every finished page load goes to the page listener, and update
 * closes the dialog when the frame's close button is clicked.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;

import com.zalrovik.game.main.GameActivity;

/**
 * 网页对话框：标题条下放一个Android WebView（在GameActivity.layout上），每页载入完报告给页面监听
 */
public class WebViewDialog extends BaseDialog {
	private final UiButton closeButton;
	private final WebView webView;
	private final WebPageListener pageListener;

	public WebViewDialog() {
		super(400, 240, 720, 440);
		closeButton = ItemFunctionDialog.frame(this);
		pageListener = new WebViewTestHandler(this);
		webView = new WebView(GameActivity.getInstance());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				pageListener.onUrlLoaded(view, url);
			}
		});
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public void display() {
		super.display();
		// Adding only when the view has no parent keeps repeated display calls from adding it
		// twice.
		if (webView.getParent() == null) {
			float sx = GameActivity.getWidthScale();
			float sy = GameActivity.getHeightScale();
			int top = 40;
			GameActivity.layout.addView(webView, new AbsoluteLayout.LayoutParams((int) (width * sx), (int) ((height - top) * sy),
					(int) (getLeft() * sx), (int) ((getTop() + top) * sy)));
		}
	}

	@Override
	public void close() {
		super.close();
		GameActivity.layout.removeView(webView);
	}

	@Override
	public void update() {
		super.update();
		if (shown && active && closeButton.isClicked()) {
			close();
		}
	}
}
