/*
 * An abstract top-level client frame whose content is the single shared TitleProvider component,
 * placed in a BorderLayout. initLayout may switch the first screen device to full screen at
 * 800x600, using the current bit depth, when a config value matches. Otherwise it builds an AWT
 * menu, packs the frame, and restores a saved position or centres the frame. Subclasses supply the
 * close listener and the second menu item's label and action. setTotal and setProgress turn an
 * item count into a percentage and pass only changed values to TitleProvider.
 */
package com.sonyericsson.cs.ma3.serviceclient.ui;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.core.ClientConfig;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientFrame;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import static com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow.region;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Toolkit;

import javax.swing.ImageIcon;

public abstract class BaseWindow extends ClientFrame {
	private static final long serialVersionUID = 1L;
	private static Logger2 logger;
	/**
	 * Item count set by setTotal; a value of zero or below makes setProgress report 100.
	 */
	private int total;
	/**
	 * Last percentage sent to TitleProvider, so repeats can be skipped; starts at 0.
	 */
	private int lastPercent;
	/**
	 * Read by initLayout to decide whether to invert Log.debugMode; ServiceHandler.showAboutDialog
	 * flips it while debug mode is on.
	 */
	public static boolean controlFlag;
	/**
	 * Filled once by the static block; slots 0 to 9 serve below as config keys, defaults and
	 * localizer keys.
	 */
	private static final String[] STRINGS;
	
	// Decodes the obfuscated string table one character at a time.
	static {
		String[] result = new String[10];
		String[] target = result;
		int index = 0;
		String encoded = "";
		int state = -1;
		// A state chain fills the table in order: the first pass (state -1) stores slot 0, and
		// each case stores its slot and moves on to the next. Each character is XORed with one of
		// five keys, chosen by its position mod 5.
		decode: while (true) {
			int current = state;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int pos = 0;
			int remaining = length;
			char[] buffer = chars;
			int phase;
			phase = 1;
			while (true) {
				if (phase == 0) {
					char[] work = buffer;
					int at = pos;
					while (true) {
						char ch = work[at];
						int key;
						switch (pos % 5) {
							case 0:
								key = 91;
								break;
							case 1:
								key = 98;
								break;
							case 2:
								key = 15;
								break;
							case 3:
								key = 93;
								break;
							default:
								key = 29;
								break;
						}
						work[at] = (char) (ch ^ key);
						pos++;
						if (remaining != 0) {
							break;
						}
						work = buffer;
						at = remaining;
					}
					phase = 1;
					continue;
				}
				if (remaining <= pos) {
					String value = new String(buffer).intern();
					switch (current) {
						case 0:
							target[index] = value;
							target = result;
							index = 2;
							encoded = "";
							state = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = result;
							index = 3;
							encoded = "";
							state = 2;
							continue decode;
						case 2:
							target[index] = value;
							target = result;
							index = 4;
							encoded = "";
							state = 3;
							continue decode;
						case 3:
							target[index] = value;
							target = result;
							index = 5;
							encoded = "";
							state = 4;
							continue decode;
						case 4:
							target[index] = value;
							target = result;
							index = 6;
							encoded = "";
							state = 5;
							continue decode;
						case 5:
							target[index] = value;
							target = result;
							index = 7;
							encoded = "";
							state = 6;
							continue decode;
						case 6:
							target[index] = value;
							target = result;
							index = 8;
							encoded = "";
							state = 7;
							continue decode;
						case 7:
							target[index] = value;
							target = result;
							index = 9;
							encoded = "";
							state = 8;
							continue decode;
						case 8:
							target[index] = value;
							// The array is published, and the logger fetched, only after slot 9 is
							// stored, so getLogger depends on this block having run.
							STRINGS = result;
							logger = Log.getDefaultLogger();
							break decode;
						default:
							target[index] = value;
							target = result;
							index = 1;
							encoded = "";
							state = 0;
							continue decode;
					}
				}
				phase = 0;
			}
		}
	}
	
	protected BaseWindow() {
		// 0 is DO_NOTHING_ON_CLOSE, so closing is left entirely to the listener that createPanel
		// returns. createPanel runs inside the superclass constructor, before any subclass field
		// initializers, so implementations must not rely on their own fields.
		setDefaultCloseOperation(0);
		addWindowListener(createPanel(this));
	}
	
	@Override
	public void initLayout() {
		// Read at the start, so a change to controlFlag during layout does not affect the toggle
		// at the end.
		boolean flag = controlFlag;
		boolean fullSreen = false;
		ClientConfig config = ClientWindow.getInstance().getContext().getSettings().getConfig();
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(region(STRINGS[1]), TitleProvider.getInstance());
		
		// The config value, with STRINGS[0] as its default, is trimmed and compared to STRINGS[3]
		// ignoring case.
		if (config.getValue(1, STRINGS[2], STRINGS[0]).trim().equalsIgnoreCase(STRINGS[3])) {
			GraphicsDevice[] devices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
			
			GraphicsDevice device = devices[0];
			
			DisplayMode mode = null;
			DisplayMode[] modes = device.getDisplayModes();
			
			// Takes the first mode that is exactly 800x600 at the current bit depth. For example,
			// with a 32-bit desktop, an 800x600 16-bit mode is skipped and a later 800x600 32-bit
			// mode is chosen.
			for (int i = 0; i < modes.length; i++) {
				if (modes[i].getWidth() == 800) {
					if (modes[i].getHeight() != 600) {
						continue;
					}
					
					if (modes[i].getBitDepth() != device.getDisplayMode().getBitDepth()) {
						continue;
					}
					
					mode = modes[i];
					break;
				}
			}
			
			// If full screen is unsupported or no mode matched, the windowed path below runs. The
			// frame becomes undecorated before it is made the full-screen window, and the display
			// mode changes only after that.
			if ((device.isFullScreenSupported()) && (mode != null)) {
				setUndecorated(true);
				device.setFullScreenWindow(this);
				device.setDisplayMode(mode);
				fullSreen = true;
			}
		}
		
		// Full-screen frames get no menu bar and keep their full-screen position.
		if (!fullSreen) {
			createMenu();
			pack();
			restorePosition();
		}
		
		setResizable(false);
		setTitle(ClientWindow.getTitleProvider().getTitle());
		
		ImageIcon image = ClientWindow.getIcon(1);
		
		if (image != null) {
			setIconImage(image.getImage());
		}
		
		addComponentListener(new ResizeListener(this, config));
		// When controlFlag was set at entry, each layout inverts the global debug mode.
		if (flag) {
			Log.debugMode = !Log.debugMode;
		}
	}
	
	/**
	 * The menu is always built, but it is attached only when the config value (default STRINGS[3])
	 * equals STRINGS[3] exactly. This check is case-sensitive, unlike the full-screen check, and
	 * by default the menu is shown.
	 */
	private void createMenu() {
		MenuBar menu = new MenuBar();
		
		Localizer localizer = ClientWindow.getInstance().getLocalizer();
		
		Menu file = new Menu();
		file.setLabel(localizer.getString(STRINGS[6]));
		
		MenuItem debug = new MenuItem();
		debug.setLabel(localizer.getString(STRINGS[5]));
		debug.addActionListener(new MenuItemListener(this));
		file.add(debug);
		
		MenuItem ma = new MenuItem();
		ma.setLabel(getMenuLabel());
		ma.addActionListener(createActionListener());
		file.add(ma);
		
		menu.add(file);
		
		ClientConfig config = ClientWindow.getInstance().getContext().getSettings().getConfig();
		String showMenu = config.getValue(2, STRINGS[4], STRINGS[3]);
		
		if (STRINGS[3].equals(showMenu)) {
			setMenuBar(menu);
		}
	}
	
	/**
	 * Saved coordinates win only when both are present. If either is not numeric, a verbose log is
	 * written and the frame stays where it is, without centring.
	 */
	private void restorePosition() {
		ClientConfig config = ClientWindow.getInstance().getContext().getSettings().getConfig();
		String x = config.getValue(2, STRINGS[9]);
		String y = config.getValue(2, STRINGS[7]);
		
		if ((x != null) && (y != null)) {
			try {
				int xi = Integer.parseInt(x);
				int yi = Integer.parseInt(y);
				
				setLocation(xi, yi);
				return;
			} catch (NumberFormatException e) {
				logger.logVerbose(IdConstants.OA, STRINGS[8], e);
				return;
			}
		}
		
		Dimension displaySize = Toolkit.getDefaultToolkit().getScreenSize();
		
		Dimension windowSize = getSize();
		
		// The window size is capped at the screen size so the centred location never goes
		// negative. For example, on a 1024x768 screen an 800x600 window goes to (112, 84), and a
		// 1200-wide window is capped to 1024, giving x = 0.
		if (windowSize.height > displaySize.height) {
			windowSize.height = displaySize.height;
		}
		
		if (windowSize.width > displaySize.width) {
			windowSize.width = displaySize.width;
		}
		
		setLocation((displaySize.width - windowSize.width) / 2,
				(displaySize.height - windowSize.height) / 2);
	}
	
	protected abstract WindowCloseHandler createPanel(BaseWindow window);
	
	protected abstract String getMenuLabel();
	
	/**
	 * getMenuLabel and createActionListener are called only from createMenu, that is, only in
	 * windowed layout.
	 */
	protected abstract MenuActionHandler createActionListener();
	
	public void onShow() {
	}
	
	public void onHide() {
	}
	
	@Override
	public Dimension getContentSize() {
		// Reports the size of the shared TitleProvider component, not the frame's size.
		return TitleProvider.getInstance().getSize();
	}
	
	public void onResize() {
	}
	
	public void resetProgress() {
		// Sends 0 and then -1 to TitleProvider; lastPercent is not changed here.
		TitleProvider.getInstance().showProgress(0);
		TitleProvider.getInstance().showProgress(-1);
	}
	
	public void setProgress(int count) {
		int percent;
		if (total <= 0) {
			percent = 100;
		} else {
			// Integer division rounds down; with total 3, counts 1 and 2 give 33 and 66.
			percent = count * 100 / total;
		}
		
		if (percent == lastPercent) {
			return;
		}
		
		lastPercent = percent;
		TitleProvider.getInstance().showProgress(lastPercent);
	}
	
	public void stopRequest() {
		TitleProvider.getInstance().stop();
	}
	
	public void setTotal(int total) {
		this.total = total;
		// setProgress(0) then sends 100 when total is zero or below. Otherwise it computes 0 and
		// sends nothing more if lastPercent is already 0.
		TitleProvider.getInstance().showProgress(0);
		
		setProgress(0);
	}
	
	static Logger2 getLogger() {
		return logger;
	}
}
