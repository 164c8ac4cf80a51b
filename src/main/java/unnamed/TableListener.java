/*
 * Implemented by owners of a UiTable; UiTable passes the touched row as both component and host.
 */
package unnamed;

/**
 * 表格行事件：param 0按下，1点击
 */
public interface TableListener {
	public void onTableItemClick(UiTable sender, UiComponent component, UiComponent host, int param);
}
