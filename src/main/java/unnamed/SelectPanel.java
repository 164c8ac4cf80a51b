/*
 * Panel of SelectItems: each added item reports its clicks to the panel, which remembers that item
 * as selected and passes it with its row to the callback.
 */
package unnamed;

/**
 * 可选项的面板：选中一项时通知SelectionCallback
 */
public class SelectPanel extends UiPanel {
	private SelectionCallback callback;
	private SelectItem selected;

	public SelectPanel(int x, int y, int w, int h) {
		super(x, y, w, h);
	}

	public void setSelectionCallback(SelectionCallback callback) {
		this.callback = callback;
	}

	public SelectItem getSelected() {
		return selected;
	}

	public void addItem(SelectItem item) {
		item.setListener(this);
		addChild(item);
	}

	@Override
	public void onClick(UiComponent item) {
		// Stored before the callback runs, so the callback can read getSelected; the cast requires
		// every child that has this panel as its listener to be a SelectItem.
		selected = (SelectItem) item;
		if (callback != null) {
			callback.onSelect(this, selected, selected.getRow());
		}
	}
}
