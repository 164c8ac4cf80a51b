/*
 * Panel with previous and next buttons around a page label. A click moves the 1-based page within
 * 1 to pageCount and tells the listener the new page.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 翻页：上一页、页码、下一页；换页时通知PageListener
 */
public class PageIndicator extends UiPanel {

	public interface PageListener {
		public void onPageChanged(PageIndicator indicator, int page);
	}

	private final UiButton prevButton;
	private final UiButton nextButton;
	private int page = 1;
	private int pageCount = 1;
	private PageListener pageListener;

	public PageIndicator() {
		super(0, 0, 160, 36);
		setDraggable(false);
		// The buttons take x 0 to 40 and 120 to 160, leaving the middle for the page label that
		// onDraw paints.
		prevButton = new UiButton(0, 0, 40, 36);
		prevButton.setText("<");
		prevButton.setListener(this);
		addChild(prevButton);
		nextButton = new UiButton(120, 0, 40, 36);
		nextButton.setText(">");
		nextButton.setListener(this);
		addChild(nextButton);
	}

	public void setPages(int page, int pageCount) {
		// Clamps without notifying the listener: setPages(7, 5) shows 5/5, and setPages(0, 0)
		// shows 1/1.
		this.pageCount = Math.max(1, pageCount);
		this.page = Math.max(1, Math.min(page, this.pageCount));
	}

	public void setPageListener(PageListener listener) {
		pageListener = listener;
	}

	@Override
	public void onClick(UiComponent item) {
		// Any item other than nextButton counts as previous. A previous click on page 1, or a next
		// click on the last page, does nothing.
		int next = page + (item == nextButton ? 1 : -1);
		if (next < 1 || next > pageCount) {
			return;
		}
		page = next;
		if (pageListener != null) {
			pageListener.onPageChanged(this, page);
		}
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		paint.setColor(0xff203a70);
		canvas.drawRect(getLeft(), getTop(), getRight(), getBottom(), paint);
		GameUtils.drawString(canvas, UiStyle.labelFont, page + "/" + pageCount, 0xffffffff, getLeft() + (width >> 1), getTop() + (height >> 1), HCENTER | VCENTER);
	}
}
