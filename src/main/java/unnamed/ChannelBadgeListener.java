package unnamed;

class ChannelBadgeListener implements UiActionListener
{
	final GameScreen host;
	
	ChannelBadgeListener(GameScreen mhost)
	{
		host = mhost;
	}
	
	@Override
	public void onAction(UiDialog s, int arg)
    {
		// Only action 2 opens panel 66, through the screen singleton rather than host.
		if (arg == 2)
		{
			GameScreen.getInstance().openPanel(66);
		}
    }
}
