/*
 * Panel combining a value selector, a sender for a fixed module type and command, and clickable
 * items; an item click goes to OwnerSelectListener together with the item's row. selector and
 * sender are package-private so that other classes in the package can reach them.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 选择面板：选择器选一个值，点选一项时由OwnerSelectListener把选择器的值发给游戏服务器
 */
public class SelectionPanel extends UiPanel {
	final ValueSelector selector;
	final ValueSender sender;
	private final SelectListener selectListener;

	/** values：选择器的可选值；type、command：发送的命令 */
	public SelectionPanel(int x, int y, int w, int h, int[] values, byte type, byte command) {
		super(x, y, w, h);
		selector = new ValueSelector(values);
		addChild(selector);
		sender = new ValueSender(type, command);
		selectListener = new OwnerSelectListener(this);
	}

	public void addItem(SelectItem item) {
		item.setListener(this);
		addChild(item);
	}

	@Override
	public void onClick(UiComponent item) {
		selectListener.onSelected((SelectItem) item, ((SelectItem) item).getRow());
	}

	/** 选择器：点击换下一个值 */
	static class ValueSelector extends UiComponent {
		private final int[] values;
		private int index;

		ValueSelector(int[] values) {
			// Fixed at 10, 10 with a size of 100 by 30, whatever the size of the panel.
			super(10, 10, 100, 30);
			this.values = values;
		}

		int getSelectedValue() {
			return values[index];
		}

		@Override
		public void touch(int action, boolean inside) {
			if (action == MotionEvent.ACTION_UP && inside) {
				// Each release inside steps to the next value and wraps around: with {10, 20, 30},
				// successive taps show 20, 30, then 10.
				index = (index + 1) % values.length;
			}
		}

		@Override
		public void onDraw(Canvas canvas, Paint paint) {
			GameUtils.drawString(canvas, UiStyle.labelFont, "< " + getSelectedValue() + " >", 0xffffffff, getLeft() + (width >> 1), getTop() + (height >> 1), HCENTER | VCENTER);
		}
	}

	/** 把选中的值作为ext发出命令 */
	static class ValueSender {
		private final byte type;
		private final byte command;

		ValueSender(byte type, byte command) {
			this.type = type;
			this.command = command;
		}

		void send(int value) {
			// The value is cast to byte, so 200 arrives as ext -56; only values from -128 to 127
			// pass unchanged.
			NetworkClient.getInstance().send(type, command, (byte) value);
		}
	}
}
