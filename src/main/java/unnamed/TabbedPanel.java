/*
 * Builds a full-screen panel with a title bar, a row of equal-width tab buttons, a close button
 * and a content panel below them. The owner calls update each frame; it lazily selects tab 0, then
 * polls the close and tab buttons, and the listener receives either the tab index or ACTION_CLOSE.
 * Selecting a tab empties the content panel first, so the listener must rebuild that page's
 * children every time. onDraw paints only the frame and tab highlights; the buttons and content
 * are drawn afterwards as children by UiComponent.draw.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.zalrovik.game.main.GameActivity;

/**
 * 全屏分页面板：标题、分页按钮、内容面板、关闭按钮。选中分页时清空内容并通知listener，关闭报告100
 */
public class TabbedPanel extends UiPanel {
	public static final int ACTION_CLOSE = 100;
	private static final int BAR = 40;
	private final String title;
	private final UiButton[] tabButtons;
	private UiButton closeButton;
	private UiPanel contentPanel;
	private TabActionListener actionListener;
	private int selectedTab = -1;
	/** 请求场景切换的模式，-1：无 */
	private byte requestedMode = -1;
	/** 1：面板后面压暗 */
	private int drawAttributes;

	public TabbedPanel(String title, int anchor, String[] tabNames) {
		super(0, 0, GameActivity.getDesignWidth(), GameActivity.getDesignHeight());
		setAnchor(anchor);
		this.title = title;
		// Tabs share the width minus a 10-pixel margin on each side; e.g. width 800 with 4 tabs
		// gives tw 195, so buttons are 191 wide at x 10, 205, 400 and 595.
		int tw = (width - 20) / tabNames.length;
		tabButtons = new UiButton[tabNames.length];
		for (int i = 0; i < tabNames.length; i++) {
			tabButtons[i] = new UiButton(10 + i * tw, BAR, tw - 4, BAR);
			tabButtons[i].setText(tabNames[i]);
			addChild(tabButtons[i]);
		}
		closeButton = new UiButton(width - 50, 2, 46, 36);
		closeButton.setText("X");
		addChild(closeButton);
		// Content starts below the title bar and the tab row (two BAR heights plus a 4-pixel gap)
		// with a 10-pixel side margin; it is not draggable, so touches on its empty area fall
		// through to this panel.
		contentPanel = new UiPanel(10, BAR * 2 + 4, width - 20, height - BAR * 2 - 14);
		contentPanel.setDraggable(false);
		addChild(contentPanel);
	}

	public UiPanel getContentPanel() {
		return contentPanel;
	}

	public void setActionListener(TabActionListener listener) {
		actionListener = listener;
	}

	/** true：面板自身接住落在空白处的触摸 */
	public void setBlocking(boolean blocking) {
		setDraggable(blocking);
	}

	public void setDrawAttributes(int attributes) {
		drawAttributes = attributes;
	}

	public byte getRequestedMode() {
		return requestedMode;
	}

	public int getSelectedTab() {
		return selectedTab;
	}

	/** 选中分页：清空内容面板，让listener建这一页 */
	public void selectTab(int index) {
		selectedTab = index;
		contentPanel.removeAllChildren();
		if (actionListener != null) {
			actionListener.onActionSelected(this, index);
		}
	}

	/** 每帧：没选过时选第0页，读取分页与关闭按钮的点击 */
	public void update() {
		// The first update only performs the initial selection and returns, so button clicks in
		// that frame are ignored.
		if (selectedTab < 0) {
			selectTab(0);
			return;
		}
		// Close is checked before the tabs and leaves selectedTab unchanged; the listener decides
		// what closing means.
		if (closeButton.isClicked()) {
			if (actionListener != null) {
				actionListener.onActionSelected(this, ACTION_CLOSE);
			}
			return;
		}
		for (int i = 0; i < tabButtons.length; i++) {
			// Clicking the already selected tab does nothing, so its page is not rebuilt; only the
			// first clicked tab in a frame is handled.
			if (tabButtons[i].isClicked() && i != selectedTab) {
				selectTab(i);
				return;
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// Bit 1 dims the whole canvas before the panel itself is painted.
		if ((drawAttributes & 1) != 0) {
			canvas.drawColor(0x80000000);
		}
		int l = getLeft();
		int t = getTop();
		paint.setColor(0xff102040);
		canvas.drawRect(l, t, l + width, t + height, paint);
		paint.setColor(0xff203a70);
		canvas.drawRect(l, t, l + width, t + BAR, paint);
		for (int i = 0; i < tabButtons.length; i++) {
			// Only the tab backgrounds are drawn here; button coordinates are relative to the
			// panel, hence the l and t offsets.
			paint.setColor(i == selectedTab ? 0xff3a68c0 : 0xff1a2a50);
			UiButton b = tabButtons[i];
			canvas.drawRect(l + b.getLeft(), t + b.getTop(), l + b.getRight(), t + b.getBottom(), paint);
		}
		GameUtils.drawString(canvas, UiStyle.titleFont, title, 0xffffffff, l + (width >> 1), t + (BAR >> 1), HCENTER | VCENTER);
	}

	@Override
	public void recycle() {
		// super.recycle detaches and recycles every child, including these buttons and the content
		// panel, before the references are dropped.
		super.recycle();
		actionListener = null;
		contentPanel = null;
		closeButton = null;
	}
}
