/*
 * Background thread that polls every 50 ms until the panel's canvas has a non-negative handle and
 * is ready. It then passes each message from FlashPanel.nextMessage to FlashPanel.handleMessage
 * until the panel reports closed.
 */
package lanrodex;

final class PollThread extends Thread
{
	//Fields ---------------------------------------------------------------------------------------------------------
	final FlashPanel owner;

	// Constructors ----------------------------------------------------------------------------------------------------
	PollThread(FlashPanel panel)
	{
		this.owner = panel;
	}

	// Methods --------------------------------------------------------------------------------------------------------
	@Override
	public void run()
	{
		// A nonzero flowFlag makes both loops stop early: the wait loop on a failed sleep, and the
		// dispatch loop after one message.
		int i = FlashPanel.flowFlag;
		try
		{
			// Wait until the canvas has been initialized
			while ((this.owner.canvas.handle < 0) ||
			       (!this.owner.canvas.ready))
			{
				try
				{
					Thread.sleep(50L);
				}
				catch (Exception localException1)
				{
					if (i != 0)
						break;
				}
			}
		}
		catch (Exception localException2){}
		// Dispatch messages until the panel is closed
		while (!FlashPanel.isClosed(this.owner))
		{
			FlashPanel.handleMessage(this.owner, FlashPanel.nextMessage(this.owner));
			if (i != 0)
				break;
		}
	}
}
