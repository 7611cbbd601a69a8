/*
 * Holds one help-dialog link: its index, text, subtitle, icon, action listeners and a label built
 * on first use. Only index 0 gets a label. That label's LabelMouseAdapter uses the static
 * accessors here to read the text and icon and to fire the listeners on a click.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * One link item in a HelpDialog
 */
class LinkItem {
	
	private int index = -1;
	private String text = "";
	private String subtitle = "";
	private ImageIcon icon;
	private ArrayList listeners = new ArrayList();
	private JComponent component = null;
	
	final HelpDialog host; 
	
	LinkItem(HelpDialog host, int index, String text, String subtitle, ImageIcon icon) {
		this.host = host;
		this.index = index;
		this.text = text;
		this.subtitle = subtitle;
		this.icon = icon;
	}
	
	public void addListener(ActionListener listener) {
		this.listeners.add(listener);
	}
	
	/**
	 * Listeners run in the order they were added, and one added twice runs twice.
	 */
	private void notifyListeners(ActionEvent e) {
		for (int i = 0; i < this.listeners.size(); i++) {
			((ActionListener)this.listeners.get(i)).actionPerformed(e);
		}
	}

	public int getIndex() {
		return index;
	}

	public String getText() {
		return text;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public JComponent getComponent() {
		// Any index other than 0 yields null, so callers must handle a missing component.
		switch (this.index) {
			case 0:
				return this.createLabel();
			default:
				return null;
		}
	}
	
	private JLabel createLabel() {
		// The label is built once and cached, so the mouse listener is attached only once.
		if (this.component == null) {
			JLabel label = new JLabel(this.text);
			
			label.setFont(label.getFont().deriveFont(Font.BOLD, 12.0F));
			label.setForeground(new Color(0, 0, 230));
			Dimension prefSize = label.getPreferredSize();
			
			int newWidth;
			// The width is the larger of the text's preferred width and the host's page size, and
			// the height is kept; a 90-pixel text with page size 200 gives a 200-wide label.
			if (prefSize.width > HelpDialog.getPageSize(this.host)) {
				newWidth = prefSize.width;
			}
			else {
				newWidth = HelpDialog.getPageSize(this.host);
			}
			
			prefSize.setSize(newWidth, prefSize.getHeight());
			label.setPreferredSize(prefSize);
			this.component = label;
			
			label.addMouseListener(new LabelMouseAdapter(this, label)); 
		}
		return (JLabel)this.component;
	}
	
	static ImageIcon iconOf(LinkItem item) {
		return item.icon;
	}
	
	static String textOf(LinkItem item) {
		return item.text;
	}
	
	static void dispatchEvent(LinkItem item, ActionEvent e) {
		item.notifyListeners(e);
	}
	
}
