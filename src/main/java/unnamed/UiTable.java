/*
 * Table panel sized for a header plus rows data rows; onDraw draws the header and each data row is
 * a TableRow child placed one rowHeight lower. setRows replaces every row and drops entries beyond
 * rows. Row touches come back through onRowTouched to the TableListener.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 表格：表头加若干行，行由行数据生成，行被触摸时通知TableListener
 */
public class UiTable extends UiPanel {
	private final int rows;
	private final int rowHeight;
	private final int[] columns;
	private final String[] headers;
	private final byte style;
	private BitmapFont font = UiStyle.labelFont;
	private TableListener tableListener;

	public UiTable(int x, int y, int w, int rows, int rowHeight, int[] columns, String[] headers, byte style) {
		// e.g. rows 5 with rowHeight 30 give height 180, header included.
		super(x, y, w, rowHeight * (rows + 1));
		this.rows = rows;
		this.rowHeight = rowHeight;
		this.columns = columns;
		this.headers = headers;
		this.style = style;
		setDraggable(false);
	}

	public void setFont(BitmapFont font) {
		this.font = font;
	}

	public void setTableListener(TableListener listener) {
		tableListener = listener;
	}

	/** 换成新的行，最多rows行 */
	public void setRows(TableRow.Cells[] data) {
		removeAllChildren();
		for (int i = 0; i < data.length && i < rows; i++) {
			addChild(new TableRow(data[i], columns, font, 0, rowHeight * (i + 1), width, rowHeight));
		}
	}

	void onRowTouched(TableRow row, int param) {
		if (tableListener != null) {
			tableListener.onTableItemClick(this, row, row, param);
		}
	}

	/** 一行各格文字在列中居中 */
	static void drawCells(Canvas canvas, Paint paint, BitmapFont font, String[] cells, int[] columns, int x, int y, int h, int bg, int color) {
		// The background spans the sum of the column widths, which can differ from the table
		// width, and is inset one pixel top and bottom to leave a gap between rows.
		int w = 0;
		for (int c : columns) {
			w += c;
		}
		paint.setColor(bg);
		canvas.drawRect(x, y + 1, x + w, y + h - 1, paint);
		// Extra cells or extra columns are ignored; a null cell leaves its column blank.
		for (int i = 0; i < columns.length && i < cells.length; i++) {
			if (cells[i] != null) {
				GameUtils.drawString(canvas, font, cells[i], color, x + (columns[i] >> 1), y + (h >> 1), HCENTER | VCENTER);
			}
			x += columns[i];
		}
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		drawCells(canvas, paint, font, headers, columns, getLeft(), getTop(), rowHeight, style == 1 ? 0xff7a4a10 : 0xff2a5a2a, 0xffffff00);
	}
}
