package com.sonyericsson.cs.ma3.serviceclient.gui.swing.text;

import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The texts of one language of the client's windows, read from the resource
 * bundle of the given name. A key that the bundle lacks (or a bundle that is
 * not there) stands for itself.
 */
public class Localizer {

	private final ResourceBundle bundle;

	private Localizer(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * Load the texts of the named resource bundle.
	 * 
	 * @param name the bundle's base name (prefix and language code)
	 * @return the localizer, keeping the keys where no bundle is found
	 */
	public static Localizer load(String name) {
		try {
			return new Localizer(ResourceBundle.getBundle(name));
		} catch (MissingResourceException e) {
			return new Localizer(null);
		} catch (IllegalArgumentException e) {
			return new Localizer(null);
		}
	}

	public static Localizer of(String name) {
		return load(name);
	}

	public static Localizer getInstance(String name) {
		return load(name);
	}

	/**
	 * @param key the text's key
	 * @return the text, or the key itself when there is none
	 */
	public String getString(String key) {
		if (bundle != null && key != null && bundle.containsKey(key)) {
			return bundle.getString(key);
		}
		return key;
	}

	public String getText(String key) {
		return getString(key);
	}

	public String lookup(String key) {
		return getString(key);
	}

	public String localize(String key) {
		return getString(key);
	}

	/**
	 * @param message a message key with its arguments
	 * @return the message's text with the arguments filled in
	 */
	public String format(FormattedMessage message) {
		return format(message.getMessage(), message.getArgs());
	}

	/**
	 * @param key the text's key
	 * @param args the arguments filled into the text
	 * @return the text with the arguments filled in
	 */
	public String format(String key, Object[] args) {
		String text = getString(key);
		if (text == null || args == null || args.length == 0) {
			return text;
		}
		return MessageFormat.format(text, args);
	}

	public String toText(FormattedMessage message) {
		return format(message);
	}

	public String translate(FormattedMessage message) {
		return format(message);
	}
}
