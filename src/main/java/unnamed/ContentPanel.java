/*
 * Panel whose open state is just its visibility.
 */
package unnamed;

/**
 * 可展开的内容块：收起时不显示
 */
public class ContentPanel extends UiPanel {

	public ContentPanel(int w, int h) {
		super(0, 0, w, h);
	}

	public void setOpen(boolean open) {
		setVisible(open);
	}
}
