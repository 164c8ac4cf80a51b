/*
 * Dialog listener that has its host scene controller open panel 61 on action code 0.
 */
package unnamed;

class HostActionListener implements DialogListener
{
	final SceneController host;
	
	HostActionListener(SceneController mhost)
	{
		host = mhost;
	}
	
	@Override
	public void onAction(BaseDialog ui, int arg)
    {
		if (arg == 0)
		{
			host.openPanel(61);
		}
    }
}
