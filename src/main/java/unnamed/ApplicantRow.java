/*
 * Builds a fixed 230×120 slot panel with a label for name and level, and adds a view button only
 * when hasInfo is true. setClickListener then attaches a click handler to that button.
 */
package unnamed;

/**
 * 一个申请位：有申请人时显示名字、等级和查看按钮，否则显示空位
 */
public class ApplicantRow extends UiPanel {
	private final ApplicantInfo info;
	private UiButton viewButton;

	public ApplicantRow(ApplicantInfo info, boolean hasInfo) {
		super(0, 0, 230, 120);
		this.info = info;
		setDraggable(false);
		setBackgroundColors(new int[] { 0x60000000, 0xff797979 });
		setBorderWidth(1);
		UiLabel label = new UiLabel(10, 10);
		label.setDraggable(false);
		label.setText(hasInfo ? info.getName() + "  等级" + info.getLevel() : "空位");
		addChild(label);
		if (hasInfo) {
			viewButton = new UiButton(115, 80, 110, 36);
			viewButton.setAnchor(HCENTER | VCENTER);
			viewButton.setImages(ImageLoader.getImage(110), ImageLoader.getImage(111));
			viewButton.setText("查看");
			addChild(viewButton);
		}
	}

	public ApplicantInfo getInfo() {
		return info;
	}

	/** 查看按钮的点击交给handler */
	public void setClickListener(ApplicantClickHandler handler) {
		// An empty slot has no button, so this call does nothing for it.
		if (viewButton != null) {
			viewButton.setListener(handler);
		}
	}
}
