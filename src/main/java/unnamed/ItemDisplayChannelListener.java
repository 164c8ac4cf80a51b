/*
 * Sends an item-show request when an item display dialog reports a channel. The item and channel
 * are stored on module 5's packet, message 5/2 is sent, and the dialog closes.
 */
package unnamed;

/**
 * 道具展示
 * 
 */
final class ItemDisplayChannelListener implements DialogListener
{
    @Override
    public void onAction(BaseDialog act, int channel)
    {
        if (act instanceof ItemShowDialog)
        {
            GameItem model = ((ItemShowDialog)act).getItem();
            // Without an item, a tip is shown and the dialog stays open.
            if (model == null)
            {
                GameUtils.showTip("展示物品不存在");
                return;
            }
            DebugLog.print("展示频道：" + channel + "，物品：" + model.getName());
            ItemShowPacket packet = (ItemShowPacket)ModuleManager.getInstance().getModule((byte) 5);
            packet.setItem(model);
            packet.setChannel((byte)channel);
            NetworkClient.getInstance().send((byte)5, (byte)2);
            act.close();
        }
    }
    
}
