package com.sonyericsson.cs.ma3.client.emma.ui.model;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataScriptDomainId;

import org.eclipse.ui.IMemento;

/**
 * Binds a domain/script id to a script name; can be persisted in a memento.
 */
public class DomainScriptBinding {
	/** XOR-masked strings, unmasked on class load */
	private static final String[] STRINGS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	/**
	 * The logger to use.
	 */
	private static Logger logger;
	/** Domain Id. <code>null</code> if not bound. */
	DataScriptDomainId domainId = null;
	/** Script Name */
	String scriptName = null;
	/** Enabled/Disabled */
	boolean enabled = false;
	static {
		DomainScriptBinding.logger = LoggerFactory.getLogger();
	}
	/**
	 * Creates a new unbound instance.
	 */
	protected DomainScriptBinding() {}
	/**
	 * Reverses the XOR mask of an encoded string.
	 * @param encoded the masked string
	 * @return the unmasked string
	 */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int mask;
			switch (i % 5) {
			case 0:
				mask = 39;
				break;
			case 1:
				mask = 78;
				break;
			case 2:
				mask = 94;
				break;
			case 3:
				mask = 7;
				break;
			default:
				mask = 60;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	/**
	 * Binds this domain script instance.
	 * @param id the id of the domain.
	 * @param name the name of the script.
	 */
	public void bind(final DataScriptDomainId id, final String name) {
		if (id == null || name == null) {
			throw new IllegalArgumentException(STRINGS[0]);
		}
		this.domainId = id;
		this.scriptName = name;
	}
	/**
	 * Resets the binding and the enabled state.
	 */
	public void reset() {
		this.enabled = false;
		this.domainId = null;
		this.scriptName = null;
	}
	/**
	 * Forces enabled/disabled mode.
	 * @param b
	 */
	public void setEnabled(final boolean b) {
		this.enabled = b;
	}
	/**
	 * Returns the domain id.
	 * @return the domain id.
	 */
	public DataScriptDomainId getDomainId() {
		return this.domainId;
	}
	/**
	 * Returns the script name.
	 * @return the script name.
	 */
	public String getScriptName() {
		return this.scriptName;
	}
	/**
	 * Checks if it is bound or not.
	 * @return <code>true</code> if bound.
	 */
	public boolean isBound() {
		return this.domainId != null;
	}
	/**
	 * Checks if the binding is enabled or not.
	 * @return the enabled state.
	 */
	public boolean isEnabled() {
		return this.enabled;
	}
	/**
	 * Loading parameters from memento and returns a new instance.
	 * @param memento The {@link IMemento} object.
	 * @return a fresh instance filled from memento
	 */
	protected static DomainScriptBinding load(final IMemento memento) {
		final DomainScriptBinding domainScriptBinding = new DomainScriptBinding();
		final String domainIdString = memento.getString(STRINGS[4]);
		final String scriptIdString = memento.getString(STRINGS[1]);
		final boolean enabled = Boolean.parseBoolean(memento.getString(STRINGS[3]));
		final String scriptName = memento.getString(STRINGS[2]);
		if (domainIdString != null && scriptIdString != null && scriptName != null) {
			try {
				final long domainId = Long.parseLong(domainIdString);
				final long scriptId = Long.parseLong(scriptIdString);
				domainScriptBinding.bind(new DataScriptDomainId(scriptId, domainId), scriptName);
				domainScriptBinding.setEnabled(enabled);
			} catch (final NumberFormatException e) {
				DomainScriptBinding.logger.error(ErrorCode.EC_B1_010, STRINGS[5] + memento.toString(), e);
			}
		}
		return domainScriptBinding;
	}
	/**
	 * Saves parameters to memento. If not bound, nothing is saved.
	 * @param memento The {@link IMemento} object.
	 */
	protected void save(final IMemento memento) {
		if (this.domainId == null) {
			return;
		}
		final String domainString = Long.toString(this.domainId.getDomainId());
		final String scriptString = Long.toString(this.domainId.getScriptId());
		memento.putString(STRINGS[4], domainString);
		memento.putString(STRINGS[1], scriptString);
		memento.putString(STRINGS[3], Boolean.toString(this.enabled));
		memento.putString(STRINGS[2], this.scriptName);
	}
}
