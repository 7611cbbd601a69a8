package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window 'opened' action listener which makes sure that the caret is placed
 * in the content beginning.
 */
final class TextAreaOpenListener extends WindowAdapter {

	/**
	 * The content result model.
	 */
	final ResultModel mView;

	/**
	 * Creates a new window open action listener.
	 * 
	 * @param view The content result model.
	 */
	TextAreaOpenListener(ResultModel view) {
		super();
		mView = view;
	}

	@Override
	public void windowOpened( WindowEvent e ) {
		ResultModel.getTextArea(mView).setCaretPosition(0);
	}
}
