/*
 * Callback for tab selection; a close arrives as TabbedPanel.ACTION_CLOSE instead of a tab index.
 */
package unnamed;

/**
 * 分页面板事件：index为选中的分页，100为关闭
 */
public interface TabActionListener {
	public void onActionSelected(TabbedPanel list, int index);
}
