package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.util.List;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkListener;

import com.sonyericsson.cs.ma.fc.core.message.Message;
import com.sonyericsson.cs.ma3.updateservice.ui.util.ColorScheme;

import net.miginfocom.swing.MigLayout;

/**
 * This class is used to present 1-N messages in an organized way.
 * 
 */
public class MessagePanel extends JPanel {
	private static final long serialVersionUID = 1L;
	private final HyperlinkListener linkListener;
	private HyperlinkListener hyperlinkListener;

	public MessagePanel() {
		super(new MigLayout(decodedString(0), decodedString(1), decodedString(2)));
		this.setBackground(ColorScheme.PANEL_BACKGROUND);
		this.linkListener = new ForwardingHyperlinkListener(this, null);
	}

	/**
	 * Set a listener that wants to be notified when a link in the message is clicked.
	 * 
	 * @param hyperlinkListener
	 *            the listener to get the notification
	 */
	public void setHyperlinkListener(final HyperlinkListener hyperlinkListener) {
	    this.hyperlinkListener = hyperlinkListener;
	}

	/**
	 * Replace the messages in the panel with the given messages, with numbers added in front of every message if there are more than one message.
	 * 
	 * @param messages
	 *            list of messages to show
	 */
	public void setMessages(final String... messages) {
	    this.removeAll();
	
	    boolean showMessageNum = messages.length > 1;
	    int messageNum = 1;
	    JTextPane messageLabel;
	
	    for (final String message : messages) {
	        messageLabel = new HtmlTextPane(message);
	        messageLabel.addHyperlinkListener(this.linkListener);
	        messageLabel.setFocusable(false);
	        if (showMessageNum) {
	        	this.add(new TextLabel(Integer.toString(messageNum)));
	            this.add(messageLabel, decodedString(3));
	        } else {
	            this.add(messageLabel, decodedString(4));
	        }
	
	        messageNum++;
	    }
	
	    this.revalidate();
	    this.repaint();
	}

	/**
	 * Replace the current messages with the given message list.
	 * 
	 * @see #setMessages(java.lang.String[])
	 * 
	 * @param messageList
	 *            the messages to show
	 */
	public void setMessageList(final List<Message> messageList) {
	    String[] messages = new String[messageList.size()];
	
	    for (int i = 0; i < messages.length; i++) {
	        messages[i] = messageList.get(i).getText();
	    }
	    this.setMessages(messages);
	}

	static HyperlinkListener getHyperlinkListener(final MessagePanel messagePanel) {
		return messagePanel.hyperlinkListener;
	}

	private static final String[] strings;

	// The strings are stored XOR-encoded with a five-character key.
	static {
		String[] encoded = { "", "", "", "", "" };
		String[] temp = new String[encoded.length];

		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) ((chars[i])
						^ (i % 5 == 0 ? 0x7E
								: (i % 5 == 1 ? 0x4E
										: (i % 5 == 2 ? 0x77 : (i % 5 == 3 ? 0x7F : 0x57)))));
			}
			temp[index] = new String(chars).intern();
		}

		strings = temp;
	}
	private static String decodedString(final int index) { return strings[index]; }
}
