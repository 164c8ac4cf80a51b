/*
 * Panel showing a donation method's name in yellow, with its exchange rate below, chosen by index
 * into two parallel arrays; it starts on type 0.
 */
package unnamed;

/**
 * 捐献方式：0球币，1联盟令
 */
public class DonationOptionView extends UiPanel {
	private static final String[] NAMES = { "捐献球币", "捐献联盟令" };
	private static final String[] RATES = { "一万球币=1联盟贡献度", "一个联盟令=10联盟贡献度" };
	private final UiLabel nameLabel;
	private final UiLabel rateLabel;

	public DonationOptionView() {
		super(0, 0, 300, 56);
		setDraggable(false);
		setBackgroundColors(new int[] { 0x60000000, 0xff797979 });
		setBorderWidth(1);
		nameLabel = new UiLabel(8, 6);
		nameLabel.setDraggable(false);
		nameLabel.setTextColor(0xffffff00);
		addChild(nameLabel);
		rateLabel = new UiLabel(8, 30);
		rateLabel.setDraggable(false);
		addChild(rateLabel);
		setOptionType((byte) 0);
	}

	public void setOptionType(byte type) {
		// Only 0 and 1 index the arrays; any other value throws ArrayIndexOutOfBoundsException.
		nameLabel.setText(NAMES[type]);
		rateLabel.setText(RATES[type]);
	}
}
