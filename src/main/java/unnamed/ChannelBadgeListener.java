/*
 * Dialog listener that opens panel 66 when the action code is 2 and ignores all others.
 */
package unnamed;

class ChannelBadgeListener implements DialogListener
{
	final SceneController host;
	
	ChannelBadgeListener(SceneController mhost)
	{
		host = mhost;
	}
	
	@Override
	public void onAction(BaseDialog s, int arg)
    {
		if (arg == 2)
		{
			SceneController.getInstance().openPanel(66);
		}
    }
}
