/*
 * Confirm listener for an item function dialog. On any action it fills the ItemAction singleton
 * with the owner's second-button tag, type 0x0c and the owner's item, sends message
 * 0x0d/0x05/0x66, then closes the confirm dialog.
 */
package unnamed;

class ClickListener implements DialogListener {
    final ItemFunctionDialog owner;
    final ConfirmDialog dialog;

    ClickListener(ItemFunctionDialog owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    // 点击按钮事件
    @Override
    public void onAction(BaseDialog button, int type) {
        // 确定
        ItemAction info = ItemAction.getInstance();
        info.setTag(owner.secondButton.tag);
        info.setType((byte) 0x0c);
        info.setItem(owner.item);

        NetworkClient.getInstance().send((byte) 0x0d,
            (byte) 0x05, (byte) 0x66);

        // 关闭
        dialog.close();
    }
}
