/*
 * 75×100 cell whose image is the entry's icon; its bottom-anchored, centred label shows the
 * entry's name.
 */
package unnamed;

/**
 * 荣誉殿堂的一项：图标与名称
 */
public class HallEntryView extends UiPanel {
	private final UiLabel nameLabel;

	public HallEntryView() {
		super(0, 0, 75, 100);
		setDraggable(false);
		nameLabel = new UiLabel(37, 96, 75);
		nameLabel.setAnchor(BOTTOM | HCENTER);
		nameLabel.setTextAlign(HCENTER | TOP);
		nameLabel.setDraggable(false);
		addChild(nameLabel);
	}

	public void setEntry(HallEntry entry) {
		setImage(ImageLoader.getImage(entry.getIconId()));
		nameLabel.setText(entry.getName());
	}
}
