package lanrodex;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Rectangle;

/**
 *  Inner canvas that display the flash movie
 */
class FlashCanvas extends Canvas
{
	// Fields -----------------------------------------------------------------------------------------------------------
	private static final long serialVersionUID = 1L;

	FlashPanel panel;
	int instanceId = -1;
	int handle = -1;
	boolean opaque = true;
	boolean ready = false;
	String url = "";
	int hwnd = 0;

	private static final String[] strings;

	static
	{
		strings = new String[] { decode(""), decode("") };
	}

	// Constructors -----------------------------------------------------------------------------------------------------
	public FlashCanvas(String url, FlashPanel panel, int instanceId, boolean transparent)
	{
		this.url = url;
		this.panel = panel;
		this.instanceId = instanceId;
		opaque = transparent;
	}

	// Methods ----------------------------------------------------------------------------------------------------------
	/**
	 * XORs every character with a key that repeats every five characters.
	 */
	private static String decode(String text)
	{
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 40;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 24;
					break;
				default:
					key = 68;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void finalize() throws Throwable
	{
    super.finalize();
	}

	/**
	 * Get window handle
	 */
	public int getWindowHandle()
	{
		String property = System.getProperties().getProperty(strings[1]);
		return FlashPanel.getHWND(this, property + strings[0]);
	}

	/**
	 * Overridden so the flash is loaded within this canvas once it has a peer.
	 */
	@Override
	public void addNotify()
	{
		super.addNotify();
		this.startFlash();
	}

	/**
	 * Notifies the panel before the peer of this canvas is removed.
	 */
	@Override
	public synchronized void removeNotify()
	{
		try
		{
			this.panel.release();
		}
		catch (Exception localException){}
		super.removeNotify();
	}

	/**
	 * Starts the flash movie inside this window. No error is reported.
	 */
	void startFlash()
	{
		if (!this.ready)
		{
			this.hwnd = this.getWindowHandle();
			if (this.hwnd > 0)
			{
				this.handle = FlashPanel.initialize(this.hwnd, this.url, this.instanceId,
				                                    this.opaque);
				try
				{
					// Block until the panel's canvas is notified
					synchronized (this.panel.canvas)
					{
						this.panel.canvas.wait();
					}
				}
				catch (Exception localException1){}
				try
				{
					// Poll the native side for a limited number of rounds
					int j = 0;
					while ((!FlashPanel.isMessWaitJNI(this.instanceId)) && (j <= 20))
					{
						try
						{
							Thread.sleep(50L);
						}
						catch (Exception localException2){}
						j++;
					}
					Thread.yield();
				}
				catch (Exception localException3){}
				this.ready = true;
			}
		}
	}

	@Override
	public void setSize(int width, int height)
	{
		super.setSize(width, height);
		if ((this.hwnd != 0) || (FlashPanel.flowFlag != 0))
		{
			FlashPanel.resizeControl(this.hwnd, width, height);
		}
	}

	@Override
	public void setSize(Dimension d)
	{
		super.setSize(d);
		if ((this.hwnd != 0) || (FlashPanel.flowFlag != 0))
		{
			FlashPanel.resizeControl(this.hwnd, d.width, d.height);
		}
	}

	@Override
	public void setBounds(int x, int y, int width, int height)
	{
		super.setBounds(x, y, width, height);
		if ((this.hwnd != 0) || (FlashPanel.flowFlag != 0))
		{
			FlashPanel.resizeControl(this.hwnd, width, height);
		}
	}

	@Override
	public void setBounds(Rectangle r)
	{
		super.setBounds(r);
		if ((this.hwnd != 0) || (FlashPanel.flowFlag != 0))
		{
			FlashPanel.resizeControl(this.hwnd, r.width, r.height);
		}
	}
}
