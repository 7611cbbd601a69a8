/*
 * Builds the update window's central layout and serves pages through PageHost. A status panel, a
 * framed content area and a button bar are stacked in a MigLayout panel. Pages swap the content,
 * set the status text and buttons, and trigger refresh, which reloads the status and rebuilds the
 * frame title from the UpdateContext. Layout constraints and the title separator come from
 * STRINGS.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.progress;

import java.awt.GridLayout;

import javax.swing.Icon;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import com.sonyericsson.cs.ma3.updateservice.internal.UpdateContext;
import com.sonyericsson.cs.ma3.updateservice.model.PageState;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;
import com.sonyericsson.cs.ma3.updateservice.ui.components.ActionButton;
import com.sonyericsson.cs.ma3.updateservice.ui.components.FramedBorder;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;
import com.sonyericsson.cs.ma3.updateservice.ui.page.PageHost;

class MainPanel implements PageHost {
	private final JPanel mainPanel;
	private final JPanel contentPanel;
	private final FrameControl presenter;
	private final UpdateContext report;
	private final ButtonBar messagePanel;
	private final StatusPanel statusPanel;
	/**
	 * Uses by index: 0, 1 and 2 place the button bar, status panel and page panel; 3, 4, 5 and 6
	 * are the column, row, content and layout constraints; 7 is put between the context text and
	 * the environment info in the title.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("") };

	MainPanel(final FrameControl presenter, final UpdateContext report, final String message) {
		int counter = UpdateWindow.counter;
		this.presenter = presenter;
		this.report = report;

		final String columns = STRINGS[3];
		final String contentConstraints = STRINGS[5];
		final String rows = STRINGS[4];
		final String layout = STRINGS[6];

		this.mainPanel = new JPanel(new MigLayout(layout, columns, rows));
		this.mainPanel.setOpaque(false);
		this.mainPanel.setBorder(new PanelBorder());

		this.statusPanel = new StatusPanel();

		// Add page panel with frame border and background color.
		final JPanel pagePanel = new JPanel(new MigLayout(columns));
		pagePanel.setBorder(new FramedBorder(ColorScheme.FRAME_BORDER));
		pagePanel.setBackground(ColorScheme.BACKGROUND);
		pagePanel.setOpaque(true);
		this.messagePanel = new ButtonBar(message);
		this.contentPanel = new JPanel(new GridLayout());
		this.contentPanel.setOpaque(false);

		pagePanel.add(this.contentPanel, contentConstraints);

		this.mainPanel.add(this.statusPanel, STRINGS[1]);
		this.mainPanel.add(pagePanel, STRINGS[2]);
		this.mainPanel.add(this.messagePanel, STRINGS[0]);
		// The shared counter is read at the start and written back one higher only when
		// BasePage.pageLoads is non-zero; otherwise the static is left unchanged.
		if (BasePage.pageLoads != 0) {
			counter++;
			UpdateWindow.counter = counter;
		}
	}

	// Restores an obfuscated string by XOR-ing each character with a rotating mask.
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 5) {
				case 0:
					mask = 95;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 7;
					break;
				case 3:
					mask = 101;
					break;
				default:
					mask = 37;
					break;
			}
			chars[index] = (char) (chars[index] ^ mask);
		}
		// intern returns the pooled instance, so equal results share one String object.
		return new String(chars).intern();
	}

	JPanel getPanel() {
		return this.mainPanel;
	}

	@Override
	public void refresh() {
		this.statusPanel.reloadDetails();
		this.mainPanel.validate();
		this.mainPanel.repaint();
		this.messagePanel.clear();
		String context = this.report.toString();
		final String version = this.report.getEnvironmentInfo();
		// With null environment info the title is exactly report.toString(); otherwise STRINGS[7]
		// and the info are appended.
		if (version != null) {
			context += STRINGS[7] + version + "";
		}
		this.presenter.setTitle2(context);
	}

	@Override
	public UpdateContext getContext() {
		return this.report;
	}

	void showContent(final JPanel panel) {
		// Removing all children first keeps exactly one page in the GridLayout, which then fills
		// the whole content area.
		this.contentPanel.removeAll();
		this.contentPanel.add(panel);
		this.mainPanel.validate();
	}

	@Override
	public void showMessage(final Icon icon, final String header, final String message, final PageState status) {
		this.statusPanel.setStatus(icon, header, message, status);
		this.statusPanel.validate();
	}

	@Override
	public void addButtons(ActionButton... buttons) {
		this.messagePanel.setButtons(buttons);
		this.messagePanel.validate();
		this.messagePanel.repaint();
		return;
	}

	/**
	 * Busy state belongs to the FrameControl, so this only forwards it.
	 */
	void setBusy(final boolean isBusy) {
		this.presenter.setBusy(isBusy);
	}
}
