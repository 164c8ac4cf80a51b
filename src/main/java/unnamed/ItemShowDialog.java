/*
 * Shows a dialog for one item, with a close button and one button for each sharing channel. Each
 * frame, update either closes the dialog or reports the clicked channel's index to the listener.
 * The constructor also makes sure module 5, the packet that encodes the shown item and channel, is
 * registered.
 */
package unnamed;

/**
 * 道具展示：每个频道一个按钮，点击后把频道报告给listener
 */
public class ItemShowDialog extends BaseDialog {
	private static final String[] CHANNELS = { "世界", "联盟", "好友" };
	private final GameItem item;
	private final UiButton closeButton;
	private final UiButton[] channelButtons = new UiButton[CHANNELS.length];

	public ItemShowDialog(GameItem item) {
		super(400, 240, 380, 180);
		this.item = item;
		closeButton = ItemFunctionDialog.frame(this);
		setTitle(item == null ? "展示" : "展示[" + item.getName() + "]");
		for (int i = 0; i < CHANNELS.length; i++) {
			// Buttons are centred in equal columns along the bottom: with three channels and width
			// W, their x positions are W/6, W/2 and 5W/6.
			UiButton b = new UiButton(width * (2 * i + 1) / (2 * CHANNELS.length), height - 50);
			b.setImages(ImageLoader.getImage(110), ImageLoader.getImage(111));
			b.setAnchor(HCENTER | VCENTER);
			b.setText(CHANNELS[i]);
			addChild(b);
			channelButtons[i] = b;
		}
		// Registered only when absent, so opening the dialog again keeps the module 5 instance
		// already in ModuleManager.
		if (ModuleManager.getInstance().getModule(5) == null) {
			ModuleManager.getInstance().register(new ItemShowPacket());
		}
		listener = new ItemDisplayChannelListener();
	}

	public GameItem getItem() {
		return item;
	}

	@Override
	public void update() {
		super.update();
		if (!shown || !active) {
			return;
		}
		if (closeButton.isClicked()) {
			close();
			return;
		}
		// Only the first clicked channel in a frame is reported, and its index from 0 to 2 is
		// passed as the action.
		for (int i = 0; i < channelButtons.length; i++) {
			if (channelButtons[i].isClicked() && listener != null) {
				listener.onAction(this, i);
				return;
			}
		}
	}
}
