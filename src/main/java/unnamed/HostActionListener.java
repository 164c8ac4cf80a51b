package unnamed;

class HostActionListener implements UiActionListener
{
	final GameScreen host;
	
	HostActionListener(GameScreen mhost)
	{
		host = mhost;
	}
	
	@Override
	public void onAction(UiDialog ui, int arg)
    {
		// Only action 0 opens panel 61; others are ignored.
		if (arg == 0)
		{
			host.openPanel(61);
		}
    }
}
