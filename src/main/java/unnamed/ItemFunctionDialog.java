/*
 * Item dialog with a close button, a description label, and two buttons added on the first open.
 * update polls the buttons every frame while the dialog is shown and on top. Use reports action 0
 * to the listener if the item allows it; destroy asks for confirmation of getCount items in a
 * ConfirmDialog with action 0x0c. Closing also recycles the dialog, clearing its item and widgets.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 道具功能对话框：道具说明、使用与摧毁按钮；摧毁先弹出确认框
 */
public class ItemFunctionDialog extends BaseDialog {
	protected GameItem item;
	protected UiLabel content;
	protected UiButton firstButton;
	protected UiButton secondButton;
	/** 对话框内的提示，null：无 */
	protected String tipText;
	private String firstText = "使用";
	private String secondText = "摧毁";
	private final UiButton closeButton;

	public ItemFunctionDialog() {
		super(400, 240, 420, 260);
		closeButton = frame(this);
		content = new UiLabel(20, 56, 380, 24);
	}

	/** 对话框外观（居中、底色、标题条）与右上角的关闭按钮 */
	static UiButton frame(BaseDialog d) {
		d.setAnchor(HCENTER | VCENTER);
		d.setDraggable(false);
		d.setBackgroundStyle((byte) 1);
		d.setBackgroundColors(new int[] { 0xff10204a, 0xff4070c0 });
		d.setBorderWidth(2);
		d.setFrameImages(new Bitmap[] { ImageLoader.getImage(59) });
		// The close button sits at the dialog's right edge, 20px down, vertically centred there.
		UiButton close = new UiButton(d.getWidth() - 2, 20);
		close.setImages(ImageLoader.getImage(57), ImageLoader.getImage(58));
		close.setAnchor(RIGHT | VCENTER);
		d.addChild(close);
		return close;
	}

	public void setItem(GameItem item) {
		this.item = item;
	}

	/** 标题与说明，rowNum：说明的行数 */
	public void setContent(String title, String msg, int rowNum) {
		setTitle(title);
		content.setText(msg);
		// The label height grows with the line count, each line being the font height plus 6; e.g.
		// 2 rows of a 20px font give 52.
		content.setHeight(rowNum * (content.font.getHeight() + 6));
		// The parent check keeps repeated setContent calls from adding the label twice.
		if (content.getParent() == null) {
			addChild(content);
		}
	}

	public void setFirstButtonText(String str) {
		firstText = str;
		if (firstButton != null) {
			firstButton.setText(str);
		}
	}

	public void setSecondButtonText(String str) {
		secondText = str;
		if (secondButton != null) {
			secondButton.setText(str);
		}
	}

	public void showTip(String msg) {
		tipText = msg;
	}

	/** 操作数量 */
	public int getCount() {
		return 1;
	}

	/** 建好道具按钮并显示 */
	public void open(SceneController controller) {
		// Buttons are built only once; later opens only display the dialog again.
		if (firstButton == null) {
			firstButton = addButton(-90, firstText);
			secondButton = addButton(90, secondText);
		}
		display();
	}

	private UiButton addButton(int dx, String text) {
		// The buttons sit 90px either side of the centre, bottom-anchored 12px above the dialog's
		// bottom.
		UiButton b = new UiButton((width >> 1) + dx, height - 12);
		b.setImages(ImageLoader.getImage(110), ImageLoader.getImage(111));
		b.setAnchor(HCENTER | BOTTOM);
		b.setText(text);
		addChild(b);
		return b;
	}

	@Override
	public void update() {
		super.update();
		// Clicks count only while the dialog is in the stack and on top, so a confirm box above it
		// blocks these buttons.
		if (!shown || !active) {
			return;
		}
		if (closeButton.isClicked()) {
			close();
		} else if (firstButton != null && firstButton.isClicked()) {
			if (!item.canUse()) {
				showTip("[" + item.getName() + "]不能使用");
			} else if (listener != null) {
				listener.onAction(this, 0);
			}
		} else if (secondButton != null && secondButton.isClicked()) {
			if (!item.canDestroy()) {
				showTip("[" + item.getName() + "]不能摧毁");
				return;
			}
			// The amount is kept on the button's tag for the confirm step; an amount below 1 shows
			// a tip and stops.
			secondButton.tag = getCount();
			if (secondButton.tag < 1) {
				GameUtils.showTip("请输入数字！");
				return;
			}
			ConfirmDialog confirm = new ConfirmDialog("确定摧毁" + secondButton.tag + "个[" + item.getName() + "]吗？", (byte) 0x0c, null);
			confirm.okListener = new ClickListener(this, confirm);
			confirm.display();
		}
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		super.onDraw(canvas, paint);
		if (tipText != null) {
			GameUtils.drawString(canvas, UiStyle.noticeFont, tipText, 0xffffff00, getLeft() + (width >> 1), getBottom() - 60, HCENTER | BOTTOM);
		}
	}

	/** 关闭即回收（输入框随之收起） */
	@Override
	public void close() {
		super.close();
		recycle();
	}

	@Override
	public void recycle() {
		super.recycle();
		item = null;
		content = null;
		firstButton = null;
		secondButton = null;
	}
}
