package unnamed;

/**
 * 选择事件
 */
public interface SelectionCallback {
	/**
	 * 选择。
	 * @param panel 选择面板
	 * @param data 选择数据，null：无选择
	 * @param row 行，-1：无选择
	 */
	public void onSelect(SelectPanel panel, SelectItem data, int row);
}
