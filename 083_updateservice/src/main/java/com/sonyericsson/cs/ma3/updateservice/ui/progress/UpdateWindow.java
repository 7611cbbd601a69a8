/*
 * Entry point of the update UI, built on the Swing event thread. start runs StartupTask
 * synchronously, and setPage and setBusy likewise run ShowPageTask and BusyTask through
 * invokeAndWait. showDialog hands dialogs to SubmitTask and blocks until their result arrives.
 * setPage and showDialog throw IllegalStateException while the frame is null. This class assigns
 * the frame, page and glass controller only through its static package setters. Failures are
 * logged, except in start, where they are rethrown as ServiceException.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.awt.Image;
import java.util.concurrent.Future;

import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.sonyericsson.cs.ma.fc.core.services.ServiceException;
import com.sonyericsson.cs.ma.fc.core.message.MessageHandler;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.updateservice.internal.UpdateContext;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.ErrorDialog;
import com.sonyericsson.cs.ma3.updateservice.ui.dialog.UpdateResult;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ApplicationFrame;
import com.sonyericsson.cs.ma3.updateservice.ui.components.MessagePanel;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageController;

public class UpdateWindow implements PageController {
	/**
	 * Holds the log and exception texts, the error-dialog header and body, and the input-map name,
	 * key strokes and action keys read by installKeys; each entry is produced by decode.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };
	private UpdateFrame frame;
	private MainPanel page;
	private GlassPaneController glassController;
	private final MessageHandler keyHandler = new MessageListener(this, null);
	private static LoggerInterface LOG = LoggingHandler.createLogger();
	private UpdateContext report;
	/**
	 * Public and static, so it is shared across instances; MainPanel raises it while building.
	 */
	public static int counter = 0;

	// Restores an obfuscated string by XOR-ing each character with a rotating mask.
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 9;
					break;
				case 1:
					mask = 29;
					break;
				case 2:
					mask = 23;
					break;
				case 3:
					mask = 92;
					break;
				default:
					mask = 90;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		return new String(chars).intern();
	}

	public void addMessage(final MessagePanel panel) {
		this.frame.addMessage(panel);
	}

	public void start(final UpdateContext report, final String title, Image logo) throws ServiceException {
		this.report = report;
		LOG.debug(STRINGS[8] + Thread.currentThread().getName());
		try {
			// invokeAndWait blocks until StartupTask has run, and it must not be called from the
			// event thread itself. Interruption or an exception thrown by the task is wrapped with
			// its cause kept.
			SwingUtilities.invokeAndWait(new StartupTask(this, report, title, logo));
		} catch (final Exception e) {
			throw new ServiceException(STRINGS[7] + e.getMessage(), e);
		}
	}

	@Override
	public GlassPaneController getOptions() {
		return this.glassController;
	}

	static void initKeys(final UpdateWindow window) {
		window.installKeys();
	}

	@Override
	public void setBusy(final boolean status) {
		try {
			// Errors are only logged as a warning, so the caller is not told whether the busy
			// state changed.
			SwingUtilities.invokeAndWait(new BusyTask(this, status));
		} catch (final Exception e) {
			LOG.warn(ErrorCodes.EC_B6_013, STRINGS[0] + e.getMessage(), e);
		}
	}

	@Override
	public void showStatus(final String status) {
		String context = "";
		if (this.report != null) {
			// For a report whose toString is "X" the header becomes "X" followed by STRINGS[15];
			// with no report the header is empty.
			context = this.report.toString() + STRINGS[15];
		}
		this.showMessage(context, status);
	}

	@Override
	public void showMessage(final String header, final String message) {
		this.showDialog(new ErrorDialog(header, message));
	}

	@Override
	public UpdateResult showDialog(final BaseDialog message) {
		if (this.frame == null) {
			throw new IllegalStateException(STRINGS[4]);
		}
		// task.get() yields the Future of the submitted dialog, and future.get() then blocks this
		// thread until the dialog finishes. Any failure is logged and null is returned, so callers
		// must handle null.
		final SubmitTask task = new SubmitTask(this, message);
		Future<UpdateResult> future = null;
		try {
			task.execute();
			future = task.get();
			return future.get();
		} catch (final Exception e) {
			LOG.error(ErrorCodes.EC_B6_014, STRINGS[9] + e.getMessage(), e);
		}
		return null;
	}

	@Override
	public void setPage(final BasePage page, final boolean allowNextButton) {
		if (this.frame == null) {
			throw new IllegalStateException(STRINGS[4]);
		}
		LOG.debug(STRINGS[5] + page.getName());
		try {
			// On failure the error is logged as fatal and an error dialog is shown, which blocks
			// through showDialog until it is dismissed.
			SwingUtilities.invokeAndWait(new ShowPageTask(this, allowNextButton, page));
		} catch (final Exception e) {
			LOG.fatal(ErrorCodes.EC_B6_015, STRINGS[6] + page + STRINGS[3] + e.getMessage(), e);
			this.showMessage(STRINGS[1], STRINGS[2]);
		}
	}

	/**
	 * @return the window's frame, null before {@link #start(UpdateContext, String, Image)}
	 */
	public ApplicationFrame getFrame() {
		return this.frame;
	}

	public MessageHandler getHandler() {
		return this.keyHandler;
	}

	public void setTitle(final String title) {
		// Requires start to have run first; before that the frame is null.
		this.frame.setTitle(title);
	}

	private void installKeys() {
		// Registers two key bindings in the shared input map.
		final InputMap map = (InputMap) UIManager.get(STRINGS[10]);
		if (map == null) {
			return; // the map's name is a blank hidden string here: no such map
		}
		final KeyStroke firstStroke = KeyStroke.getKeyStroke(STRINGS[14]);
		final KeyStroke secondStroke = KeyStroke.getKeyStroke(STRINGS[13]);
		map.put(firstStroke, STRINGS[12]);
		map.put(secondStroke, STRINGS[11]);
	}

	static LoggerInterface getLogger() {
		return LOG;
	}

	static UpdateFrame getFrame(final UpdateWindow window) {
		return window.frame;
	}

	static void setPage(final UpdateWindow window, final MainPanel page) {
		window.page = page;
	}

	static MainPanel getPage(final UpdateWindow window) {
		return window.page;
	}

	static void setFrame(final UpdateWindow window, final UpdateFrame frame) {
		window.frame = frame;
	}

	static void setGlassController(final UpdateWindow window, final GlassPaneController glassController) {
		window.glassController = glassController;
	}

	static GlassPaneController getGlassController(final UpdateWindow window) {
		return window.glassController;
	}

}
