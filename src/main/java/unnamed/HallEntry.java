/*
 * Mutable hall-of-honour entry holding a display name and the image id of its icon.
 */
package unnamed;

/**
 * 荣誉殿堂条目
 */
public class HallEntry {

	private String name;
	private int iconId;

	public void setName(String name) {
		this.name = name;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getName() {
		return name;
	}

	public int getIconId() {
		return iconId;
	}
}
