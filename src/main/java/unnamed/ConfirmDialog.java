/*
 * Centred message dialog whose OK and cancel buttons report their clicks to the dialog itself.
 * onClick passes OK to okListener with action 1 and closes the dialog on cancel. The constructor
 * picks okListener by whether a payload was given.
 */
package unnamed;

/**
 * 确认框：显示消息，确定按钮交给okListener（无payload时AllianceConfirmListener，有时AllianceActionSender），取消按钮只关闭
 */
public class ConfirmDialog extends BaseDialog {
	/** 确定后收到结果1 */
	public DialogListener resultListener;
	public UiButton okButton;
	public UiButton cancelButton;
	/** 确定按钮点击时执行，调用者可替换 */
	public DialogListener okListener;
	private final byte action;

	public ConfirmDialog(String message, byte action, RequestData payload) {
		super(400, 240, 440, 200);
		setAnchor(HCENTER | VCENTER);
		setBackgroundColors(new int[] { 0xe0202840, 0xff797979 });
		setBorderWidth(2);
		this.action = action;
		UiLabel label = new UiLabel(220, 70);
		label.setText(message);
		label.setAnchor(HCENTER | VCENTER);
		label.setDraggable(false);
		addChild(label);
		okButton = new UiButton(140, 160, 140, 44);
		okButton.setAnchor(HCENTER | VCENTER);
		okButton.setText("确定");
		okButton.setBackgroundColors(new int[] { 0xff3050a0 });
		okButton.setListener(this);
		addChild(okButton);
		cancelButton = new UiButton(300, 160, 140, 44);
		cancelButton.setAnchor(HCENTER | VCENTER);
		cancelButton.setText("取消");
		cancelButton.setBackgroundColors(new int[] { 0xff606060 });
		cancelButton.setListener(this);
		addChild(cancelButton);
		// A null payload selects AllianceConfirmListener; any payload selects AllianceActionSender
		// carrying it.
		okListener = payload == null ? new AllianceConfirmListener(this) : new AllianceActionSender(this, payload);
	}

	public byte getAction() {
		return action;
	}

	@Override
	public void onClick(UiComponent item) {
		// If okListener has been set to null, OK does nothing and the dialog stays open.
		if (item == okButton && okListener != null) {
			okListener.onAction(this, 1);
		} else if (item == cancelButton) {
			close();
		}
	}
}
