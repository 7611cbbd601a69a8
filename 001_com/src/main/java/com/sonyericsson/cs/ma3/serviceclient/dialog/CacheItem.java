package com.sonyericsson.cs.ma3.serviceclient.dialog;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * A notice that stays on the screen, without blocking, until its owner disposes it.
 */
public class CacheItem extends MessageDialog {

	private static final long serialVersionUID = 1L;

	public CacheItem(Frame owner, String title, String text) {
		super(owner, text, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
		setModal(false);
	}

	/**
	 * Shows the notice and returns at once.
	 */
	public void display() {
		setVisible(true);
	}
}
