package com.sonyericsson.cs.ma3.serviceclient.banner;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.api.device.ui.flash.FlashPlayer;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceConnection;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceProperties;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import static com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow.region;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import lanrodex.FlashPanel;

/**
 * Panel that contains a FlashPanel and receives its callbacks.
 * @see lanrodex.FlashPanel
 */
public class FlashContainer extends JPanel implements lanrodex.FlashCallback, FlashPlayer {
	private static final long serialVersionUID = 1L;
	
	private static final String[] strings;
	
	/**
	 * Log
	 */
	private static Logger2 log;
	
	/**
	 * Icon passed to the player
	 */
	private static Image icon = null;
	/**
	 * Default file, if it can be read
	 */
	private static File iconFile = null;
	
	/**
	 * FlashPanel including FlashPlayer
	 */
	private FlashPanel player;
	/**
	 * Current core
	 */
	private CoreRequest session;
	/**
	 * Set by the player callback; cleared when a file is loaded.
	 */
	private boolean finished;
	
	static {
		String[] s = new String[14];
		int j = 0;
		String s0 = "";
		while (true) {
			s[j] = decode(toChars(s0));
			if (j == 13) {
				break;
			}
			j++;
			s0 = "";
		}
		strings = s;
		log = Log.getLogger();
		try {
			if (!FlashPanel.f("")) {
				FlashPanel.b(new File(strings[13]));
			}
			FlashPanel.b("");
		} catch (Exception e1) {
			log.logWithId(IdConstants.FLASH_INIT_FAILED, decode(toChars("")) + e1);
		}
	}
/**
	 * Constructor
	 */
	public FlashContainer() {
		super();
		
		boolean s0 = CachedPanel.state != 0;
		
		super.setLayout(new BorderLayout());
		File iconFile = FlashContainer.getIconFile();
		if (s0 || iconFile == null) {
			this.player = new FlashPanel(new File(""), FlashContainer.getIcon());
		}
		if (s0 || iconFile != null) {
			this.player = new FlashPanel(iconFile, FlashContainer.getIcon());
		}
		this.addListener(this);
		this.player.setBounds(0, 0, 800, 600);
		super.add(this.player, region(strings[2]));
	}
	
	/**
	 * Adds an object to the list of callback receivers.
	 * @param fp Object
	 */
	public void addListener(final lanrodex.FlashCallback fp) {
		this.player.a(fp);
	}
	
	/**
	 * Removes an object from the list of callback receivers.
	 * @param fp Object
	 */
	public void removeListener(final lanrodex.FlashCallback fp) {
		this.player.b(fp);
	}
	
	/**
	 * Set session handle
	 * @param as Core
	 */
	public void setSession(final CoreRequest as) {
		this.session = as;
	}
	
	/**
	 * @return Icon
	 */
	public static Image getIcon() {
		if (CachedPanel.state == 0) {
			if (FlashContainer.icon == null) {
				FlashContainer.icon = ClientWindow.loadIcon(strings[11]).getImage();
			}
			return FlashContainer.icon;
		}
		else {
			return FlashContainer.icon;
		}
	}
	
	/**
	 * @return Default file, or null if it does not exist or cannot be read
	 */
	public static File getIconFile() {
		int s0 = CachedPanel.state;
		File f = FlashContainer.iconFile;
		
		if (s0 != 0) {
			return f;
		}
		if (f == null) {
			f = new File(strings[12]);
			if (f.exists()) {
				if (f.canRead()) {
					FlashContainer.iconFile = f;
				}
			}
		}
		return FlashContainer.iconFile;
	}
	
	/**
	 * @return Size
	 */
	@Override
	public Dimension getPreferredSize() {
		return new Dimension(800, 600);
	}
	
	/**
	 * @param file File with flashplayer
	 * @param full Full file load?
	 */
	public void loadFile(final File file, final boolean full) {
		final int s0 = CachedPanel.state;
		try {
			if (this.player != null && (s0 != 0 || file.exists() && file.canRead())) {
				boolean replace;
				if (s0 == 0) {
					log.logError(strings[0] + file.getAbsolutePath());
					this.finished = false;
					replace = this.player.n() == -1L;
				} else {
					replace = !file.exists();
				}
				if (replace) {
					this.remove(this.player);
					this.player.b(this);
	
					this.player = new FlashPanel(file, FlashContainer.getIcon());
					this.player.setBounds(0, 0, 800, 600);
					this.add(this.player, region(strings[2]));
					this.player.a(this);
					if (s0 != 0) {
						this.player.a(file);
					}
				} else {
					this.player.a(file);
				}
	
				this.validate();
				if (s0 == 0) {
					return;
				}
			}
			log.logDebug(strings[1] + file.getAbsolutePath());
		} catch (Exception e) {
			log.logException(IdConstants.FLASH_LOAD_FAILED, strings[3] + file.getAbsolutePath(), e);
		}
	}
	
	/**
	 * Apply default java app icon
	 */
	public void applyIcon() {
		this.player.a(FlashContainer.getIcon());
	}
	
	/**
	 * @return Whether the finishing callback value was received.
	 */
	public boolean isFinished() {
		return this.finished;
	}
	
	/**
	 * Flash callback.
	 * Logs the command, updates the connection status and
	 * passes requested values to the player.
	 */
	@Override
	public void touchFSCommand(final String cmd, final String value) {
		int s3 = CachedPanel.state;
		
		log.logVerbose(strings[4] + cmd + "\t" + value);
		
		boolean cond = cmd.equals(strings[9]);
		if (s3 == 0) {
			if (cond) {
				return;
			}
			if (cmd.equals(strings[7])) {
				ServiceConnection connection = ClientWindow.getInstance().getContext().getSettings()
					.adaptDevice(this.session);
				if (value.equalsIgnoreCase(strings[8])) {
					this.finished = true;
					return;
				}
				if (this.session != null) {
					ServiceProperties properties = connection.getServiceProperties();
					if (properties != null) {
						properties = connection.getServiceProperties();
						properties.setStatus(value);
					}
				}
				if (value.equalsIgnoreCase(strings[6])) {
					synchronized (this.session) {
						ClientWindow.getInstance().getContext().getSettings()
					.adaptDevice(this.session).stop();
					}
				} else if (value.equalsIgnoreCase(strings[5])) {
					SwingUtilities.invokeLater(new UpdateRunnable(this));
				}
				return;
			}
			cond = cmd.equalsIgnoreCase(strings[10]);
		}
		if (cond) {
			this.downloadFile(value);
		}
	}
	
	/**
	 * Looks up the property for the given key and passes it
	 * to the player on a separate thread.
	 * @param keyName key name
	 */
	private synchronized void downloadFile(final String keyName) {
		
		String correctAnswer = ClientWindow.getInstance().getContext().getSettings()
					.adaptDevice(this.session).getServiceProperties()
			.getProperty(keyName);
		correctAnswer = correctAnswer.replace('/', '\\');
		
		final String expectedValue = new String(correctAnswer);
		final String keyNameSt = keyName;
		new DownloadThread(this, keyNameSt, expectedValue).start();
		
	}
	
	/**
	 * Sets a player variable
	 * @param property Property name
	 * @param value Value
	 */
	public void callFlash(final String property, final String value) {
		this.player.b(property, value);
	}
	
	/**
	 * Reads a player variable
	 * @param property Property name
	 * @return Value
	 */
	public String evaluate(final String property) {
		return this.player.e(property);
	}
	
	/**
	 * Set session handle
	 * @param as Core
	 */
	public void setSession2(final CoreRequest as) {
		this.session = as;
	}
	
/**
	 * @param cl FlashContainer
	 * @return Player
	 */
	static FlashPanel getPlayer(final FlashContainer cl) {
		return cl.player;
	}
	
	/**
	 * @return Logger
	 */
	static Logger2 getLog() {
		return FlashContainer.log;
	}
	
	/**
	 * First decoding step; a single character is masked on its own.
	 * @param s Encoded text
	 * @return Characters
	 */
	private static char[] toChars(final String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x2A;
		}
		return chars;
	}
	
	/**
	 * Second decoding step.
	 * @param chars Characters
	 * @return Decoded text
	 */
	private static String decode(final char[] chars) {
		for (int k = 0; k < chars.length; k++) {
			switch (k % 5) {
				case 0:
					chars[k] = (char) (chars[k] ^ 0x4A);
					break;
				case 1:
					chars[k] = (char) (chars[k] ^ 0x0E);
					break;
				case 2:
					chars[k] = (char) (chars[k] ^ 0x21);
					break;
				case 3:
					chars[k] = (char) (chars[k] ^ 0x72);
					break;
				default:
					chars[k] = (char) (chars[k] ^ 0x2A);
					break;
			}
		}
		return new String(chars).intern();
	}
}
