/*
 * One table row that draws its cells through UiTable.drawCells using the table's shared column
 * widths and forwards touches to its parent table. A press is reported on every down, a click only
 * when the finger lifts inside the row.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 表格的一行：按列宽画出行数据的各格，触摸报告给所在的表格
 */
public class TableRow extends UiComponent {

	/** 行数据：各列文字 */
	public interface Cells {
		public String[] getCells();
	}

	private final Cells data;
	private final int[] columns;
	private final BitmapFont font;

	public TableRow(Cells data, int[] columns, BitmapFont font, int x, int y, int w, int h) {
		super(x, y, w, h);
		this.data = data;
		this.columns = columns;
		this.font = font;
	}

	public Cells getData() {
		return data;
	}

	@Override
	public void touch(int action, boolean inside) {
		// Rows outside a UiTable ignore touches; a move, or an up outside the row, reports
		// nothing.
		if (parent instanceof UiTable && (action == MotionEvent.ACTION_DOWN || (action == MotionEvent.ACTION_UP && inside))) {
			((UiTable) parent).onRowTouched(this, action == MotionEvent.ACTION_DOWN ? 0 : 1);
		}
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		UiTable.drawCells(canvas, paint, font, data.getCells(), columns, getLeft(), getTop(), height, 0xff18305a, 0xffffffff);
	}
}
