/*
 * Base for platform scripts whose parameter string holds one or more targets. execute splits the
 * string into targets on defaultText, splits each target into tokens on separator, and passes the
 * tokens in order to the subclass's runOne. A target's storage exceptions are logged and count as
 * failure. A PlatformException propagates out of execute. The public static debugMode is shared by
 * all subclasses: when it is nonzero, no targets are produced and execute returns true without
 * running anything.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.generic.emmscript;

import com.sonyericsson.cs.common.service.storage.LinkException;
import com.sonyericsson.cs.common.service.storage.FormatException;
import com.sonyericsson.cs.common.service.storage.ReadException;
import com.sonyericsson.cs.common.service.storage.StreamException;
import com.sonyericsson.cs.common.service.storage.VersionException;
import com.sonyericsson.cs.common.service.storage.WriteException;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.utils.StringUtils;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformException;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptExecutor;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.common.platform.PlatformScriptMethod;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class EmmScriptBase extends PlatformScriptMethod {

	private static Logger2 logger24;
	/**
	 * Shared by every instance and subclass, and read afresh at the start of each method;
	 * EmmDataWriteScript raises it.
	 */
	public static int debugMode;
	private static final String[] messages;

	static {
		String[] values = new String[4];
		for (int n = 0; n < values.length; n++) {
			values[n] = decode("");
		}
		messages = values;
		logger24 = Log.getDefaultLogger();
	}

	// Strings are stored XOR-encoded with a rotating five-value key.
	private static String decode(String value) {
		// Index 8 uses the key for 8 % 5 = 3, which is 75.
		char[] chars = value.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 4;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 46;
					break;
				case 3:
					key = 75;
					break;
				default:
					key = 53;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public EmmScriptBase(String scriptName, PlatformScriptExecutor executor) {
		super(scriptName, executor);
	}

	@Override
	public boolean execute(String parameters, TagProvider tagProvider) throws PlatformException {
		// The failure message is logged at debug level only while debugMode is 0.
		boolean success = runEach(splitTargets(parameters), tagProvider);
		if (!success && debugMode == 0) {
			logger24.logDebug(messages[3], tagProvider);
		}
		return success;
	}

	private List splitTargets(String parameters) {
		int mode = debugMode;
		List targets = new ArrayList();
		if (mode == 0) {
			// If the delimiter does not occur, the whole string becomes the single target.
			if (parameters.indexOf(defaultText) != -1) {
				String[] targs = StringUtils.tokenize(parameters, defaultText);
				for (String s : targs) {
					targets.add(s);
				}
			} else {
				targets.add(parameters);
			}
		}
		// When debugMode is nonzero the list is empty, so runEach returns true without calling
		// runOne.
		return targets;
	}

	private boolean runEach(List targets, TagProvider tagProvider) throws PlatformException {
		int mode = debugMode;
		// It starts true, so an empty target list counts as success.
		boolean success = true;
		for (Iterator it = targets.iterator(); it.hasNext();) {
			String target = (String) it.next();
			String[] targetArr = StringUtils.tokenize(target, separator);
			try {
				// A PlatformException is not caught here and abandons the remaining targets.
				success = runOne(targetArr, tagProvider);
			}
			catch (ReadException e) {
				// All six handlers build the same message from the target and the exception text.
				logger24.logError(messages[1] + target + messages[0] + e.getMessage() + messages[2], tagProvider);
				success = false;
			}
			catch (StreamException e) {
				logger24.logError(messages[1] + target + messages[0] + e.getMessage() + messages[2], tagProvider);
				success = false;
			}
			catch (VersionException e) {
				logger24.logError(messages[1] + target + messages[0] + e.getMessage() + messages[2], tagProvider);
				success = false;
			}
			catch (FormatException e) {
				logger24.logError(messages[1] + target + messages[0] + e.getMessage() + messages[2], tagProvider);
				success = false;
			}
			catch (WriteException e) {
				logger24.logError(messages[1] + target + messages[0] + e.getMessage() + messages[2], tagProvider);
				success = false;
			}
			catch (LinkException e) {
				logger24.logError(messages[1] + target + messages[0] + e.getMessage() + messages[2], tagProvider);
				success = false;
			}

			// The loop stops at the first failure; the result is true only if every target that
			// ran succeeded.
			if (!success || mode != 0) {
				break;
			}
		}
		return success;
	}

	protected abstract boolean runOne(String targetArr[], TagProvider tagProvider)
		throws PlatformException, ReadException, StreamException, VersionException, FormatException, WriteException,
		LinkException;
}
