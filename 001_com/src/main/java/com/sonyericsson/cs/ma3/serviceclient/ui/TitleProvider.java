package com.sonyericsson.cs.ma3.serviceclient.ui;

import com.sonyericsson.cs.ma3.serviceclient.api.device.ui.flash.FlashPlayer;
import com.sonyericsson.cs.ma3.serviceclient.banner.CachedPanel;
import com.sonyericsson.cs.ma3.serviceclient.banner.FlashContainer;
import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The content of the main window in client modes 2 and 3: the player of the current device request (the
 * service handler hands it the request) with a progress bar below that also shows the request's messages.
 * The request's files and player variables go to the player, the current one for the core's start task.
 */
public class TitleProvider extends CachedPanel {

	private static final long serialVersionUID = 1L;

	private static TitleProvider instance;

	private final FlashContainer player = new FlashContainer();
	private final JProgressBar progressBar = new JProgressBar(0, 100);

	private TitleProvider() {
		setLayout(new BorderLayout());
		add(player, BorderLayout.CENTER);
		progressBar.setStringPainted(true);
		progressBar.setVisible(false);
		add(progressBar, BorderLayout.SOUTH);
		FlashPlayer.setInstance(player);
	}

	public static synchronized TitleProvider getInstance() {
		if (instance == null) {
			instance = new TitleProvider();
		}
		return instance;
	}

	/**
	 * @param request the request the panel shows from now on
	 */
	public void setRequest(CoreRequest request) {
		core = request;
		player.setSession(request);
	}

	/**
	 * @param percent the percentage shown, or -1 to hide the progress bar
	 */
	public void showProgress(int percent) {
		SwingUtilities.invokeLater(() -> {
			progressBar.setVisible(percent >= 0);
			progressBar.setValue(Math.max(percent, 0));
		});
	}

	/**
	 * Stops the current request's device.
	 */
	public void stop() {
		if (core != null) {
			core.disable();
		}
	}

	private void showText(FormattedMessage message) {
		progressBar.setString(ClientWindow.getInstance().getLocalizer().format(message));
	}

	@Override
	public void setProgress(int percent) {
		showProgress(percent);
	}

	@Override
	public void setTitle(FormattedMessage title) {
		showText(title);
	}

	@Override
	public void showNotice(FormattedMessage text) {
		showText(text);
	}

	@Override
	public void forwardMessage(FormattedMessage text) {
		showText(text);
	}

	/**
	 * @param name the failure, or null when the request is done
	 */
	@Override
	public void forwardFailure(FormattedMessage name) {
		if (name != null) {
			showText(name);
		}
	}

	@Override
	public void forwardEvent(FormattedMessage message) {
		showText(message);
	}

	@Override
	public void showInfoMessage(FormattedMessage message) {
		showText(message);
	}

	@Override
	public void showStatusMessage(FormattedMessage message) {
		showText(message);
	}

	@Override
	public void showDetailMessage(FormattedMessage message) {
		showText(message);
	}

	@Override
	public void setIndeterminate(boolean indeterminate) {
		progressBar.setIndeterminate(indeterminate);
	}

	@Override
	public String resolvePath(String nickName) {
		return player.evaluate(nickName);
	}

	@Override
	public void uploadFile(File uploadFile, boolean doZip) {
		player.loadFile(uploadFile, doZip);
	}

	@Override
	public void copyFile(String source, String target) {
		player.callFlash(source, target);
	}
}
