/*
 * Makes a link label react to the mouse. Hovering darkens its color and previews the matching page
 * and icon in the host dialog, leaving restores the normal blue, and a click selects the page and
 * fires the link's listeners.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Mouse listener for link labels of a HelpDialog
 *
 * Changes the displayed image based on the label
 * that the mouse is hovering over
 */
final class LabelMouseAdapter extends MouseAdapter {
	
	final JLabel label;
	final LinkItem owner;
	
	LabelMouseAdapter(LinkItem owner, JLabel label) { 
		super();
		this.owner = owner;
		this.label = label;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		// The wait cursor stays up while the listeners run on this thread, then returns to the
		// default.
		owner.host.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		HelpDialog.setCurrentPage(owner.host, LinkItem.textOf(owner));
		// The event's source is the host dialog, its id is -1 and its command is the link text.
		ActionEvent ae = new ActionEvent(owner.host, -1, LinkItem.textOf(owner));
		LinkItem.dispatchEvent(owner, ae);
		owner.host.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		label.setForeground(new Color(0, 0, 130));
		HelpDialog.showPage(owner.host, owner.getText());
		HelpDialog.getPageSelector(owner.host).setIcon(LinkItem.iconOf(owner));
		HelpDialog.getPageSelector(owner.host).repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// 230 matches the starting blue set in LinkItem.createLabel.
		label.setForeground(new Color(0, 0, 230));
		HelpDialog.getPageSelector(owner.host).repaint();
	}
	
}
