/*
 * Dialog listener that reports option 1 to the owning dialog's result listener, if one is set,
 * then closes that dialog.
 */
package unnamed;

class AllianceConfirmListener implements DialogListener {

	final ConfirmDialog owner;

	AllianceConfirmListener(ConfirmDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(BaseDialog dialog, int option) {
		if (null != owner.resultListener) {
			owner.resultListener.onAction(owner, 1);
		}
		owner.close();
	}
};
