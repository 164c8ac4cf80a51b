/*
 * Immutable value object for one status row, holding a name, a value, expandable content and a
 * checked flag, all fixed at construction with only getters exposed.
 */
package unnamed;

/**
 * 状态行数据：名称、数值、展开内容、是否选中
 */
public class StatusEntry {

	private final String name;
	private final String value;
	private final String content;
	private final boolean checked;

	public StatusEntry(String name, String value, String content, boolean checked) {
		this.name = name;
		this.value = value;
		this.content = content;
		this.checked = checked;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getContent() {
		return content;
	}

	public boolean isChecked() {
		return checked;
	}
}
