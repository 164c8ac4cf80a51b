/*
 * Dialog listener that hands the stored request payload and the confirm dialog's current action
 * byte to the shared request sender, then switches scene.
 */
package unnamed;

class AllianceActionSender implements DialogListener {

	final ConfirmDialog owner;
	final RequestData payload;

	AllianceActionSender(ConfirmDialog owner, RequestData payload) {
		this.owner = owner;
		this.payload = payload;
	}

	@Override
	public void onAction(BaseDialog dialog, int option) {
		byte action = owner.getAction();
		RequestSender sender = RequestSender.getInstance();
		sender.setData(payload);
		sender.setAction(action);
		SceneController.getInstance().changeScene((byte) 13,
				(byte) 10);
	}
};
