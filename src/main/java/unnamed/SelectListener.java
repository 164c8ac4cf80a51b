/*
 * Callback for a selected item; SelectionPanel passes the item's row as id.
 */
package unnamed;

/**
 * 选择面板中一项被选中
 */
public interface SelectListener {
	public void onSelected(SelectItem item, int id);
}
