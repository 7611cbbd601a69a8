/*
 * Stands in for a data source that refuses every read it is asked for. Each read method ignores
 * its handle and calls SessionController.runAll(). It then takes its own fixed message from the
 * static strings table and logs it verbosely with a method-specific event code and the caller's
 * tag provider. Finally it throws ReadUnsupportedException carrying that same message, so none of
 * them returns a value. The static initializer fills strings and sets reporter before any method
 * can run, and the methods only read that shared state.
 */
package com.sonyericsson.cs.common.stub.reject;

import com.sonyericsson.cs.common.config.EventCodes;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.core.data.ReadAccessException;
import com.sonyericsson.cs.common.core.data.ReadFormatException;
import com.sonyericsson.cs.common.core.data.ReadIoException;
import com.sonyericsson.cs.common.core.data.ReadStateException;
import com.sonyericsson.cs.common.core.data.ReadUnsupportedException;
import com.sonyericsson.cs.common.session.control.SessionController;

public class RejectingSource implements DataSource {
	/**
	 * Sixteen messages, filled once in slot order 0 to 15; each of the sixteen read methods reads
	 * a different fixed slot, so no two methods share a message.
	 */
	private static final String[] strings;
	/**
	 * Assigned only at the end of the static initializer, after strings is complete; it is not
	 * final but nothing else here writes it.
	 */
	private static Logger2 reporter;
	/**
	 * The pattern below is the same in every method: only the slot index and the event code
	 * differ, and the handle argument is never read.
	 */
	@Override
	public String readTitle(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		// Runs before the log call, so whatever runAll does still happens even though this read
		// always fails.
		SessionController.runAll();
		String str = strings[4];
		// The same string goes to the log and into the exception, so the logged entry and the
		// caller's error message match.
		reporter.logVerbose(EventCodes.readTitleRejected, str,  tagProvider);
		// Only ReadUnsupportedException is ever thrown here; the other four declared exceptions
		// come from the interface signature and never occur in this class.
		throw new ReadUnsupportedException(str);
	}
	@Override
	public short readShortValue(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[13];
		reporter.logVerbose(EventCodes.readShortValueRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	@Override
	public String readDescription(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[11];
		reporter.logVerbose(EventCodes.readDescriptionRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	@Override
	public boolean readFlag(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[3];
		reporter.logVerbose(EventCodes.readFlagRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	@Override
	public boolean readEnabled(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[9];
		reporter.logVerbose(EventCodes.readEnabledRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	/**
	 * readCount uses slot 14; changing an index here changes only this method's message, since
	 * slots are not shared.
	 */
	@Override
	public int readCount(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[14];
		reporter.logVerbose(EventCodes.readCountRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	@Override
	public String readKey(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[2];
		reporter.logVerbose(EventCodes.readKeyRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	@Override
	public String readLabel(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[8];
		reporter.logVerbose(EventCodes.readLabelRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	@Override
	public String readSummary(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[7];
		reporter.logVerbose(EventCodes.readSummaryRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	@Override
	public String readOwner(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[6];
		reporter.logVerbose(EventCodes.readOwnerRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	@Override
	public String readSource(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[12];
		reporter.logVerbose(EventCodes.readSourceRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	/**
	 * readHost uses slot 1, the second entry built by the static initializer.
	 */
	@Override
	public String readHost(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[1];
		reporter.logVerbose(EventCodes.readHostRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	@Override
	public String readPath(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[15];
		reporter.logVerbose(EventCodes.readPathRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	@Override
	public String readUser(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[5];
		reporter.logVerbose(EventCodes.readUserRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	@Override
	public String readToken(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[0];
		reporter.logVerbose(EventCodes.readTokenRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	/**
	 * Even the array-returning read follows the same reject path, using slot 10.
	 */
	@Override
	public byte[] readPayload(long handle, TagProvider tagProvider) throws ReadAccessException, ReadStateException, ReadFormatException, ReadIoException, ReadUnsupportedException {
		SessionController.runAll();
		String str = strings[10];
		reporter.logVerbose(EventCodes.readPayloadRejected, str,  tagProvider);
		throw new ReadUnsupportedException(str);
	}
	// Builds the string table: every entry is XOR-decoded with a five-value repeating key.
	static {
		// Sixteen entries, matching the slots 0 to 15 that the stage switch walks through.
		String values[] = new String[16];
		// Holds the text for the current pass and is reset after each store, before the next pass
		// decodes it.
		String encoded = "";
		int slot = 0;
		// The loop has no exit condition; starting stage at -1 sends the first pass to the default
		// branch, and only the break decode in case 14 leaves it.
		decode: for (int stage = -1; ;)  {
		    char chars[] = encoded.toCharArray();
		    int length = chars.length;
		    int index = 0;
		    do  {
		        int current = chars[index];
		        // The key cycles with the character position, e.g. index 7 gives 7 % 5 = 2 and key
		        // 0x4f, while index 4 gives 4 and falls to the default key 0x54.
		        int keyIndex = index % 5;
		        char key;
		        switch(keyIndex)  {
		        default:
		            key = 0x54;
		            break;
		        case 1:
		            key = 0x42;
		            break;
		        case 0:
		            key = 0x66;
		            break;
		        case 2:
		            key = 0x4f;
		            break;
		        case 3:
		            key = 0x64;
		        }
		        // XOR with the same key is its own inverse, so this one step turns each stored
		        // character back into its plain form.
		        int decoded = current ^ key;
		        chars[index++] = (char)decoded;
		    } while (index < length);
		    String text = new String(chars);
		    // Interning makes equal decoded texts share one String instance across the table.
		    String interned = text.intern();
		    // Stage s writes into slot s + 1 and then moves to stage s + 1 and slot s + 2; for
		    // example, stage 4 stores slot 5, then sets slot 6 and stage 5.
		    switch(stage)  {
		    case 8:
		        values[slot] = interned;
		        values = values;
		        slot = 10;
		        encoded = "";
		        stage = 9;
		        break;
		    case 9:
		        values[slot] = interned;
		        values = values;
		        slot = 11;
		        encoded = "";
		        stage = 10;
		        break;
		    case 6:
		        values[slot] = interned;
		        values = values;
		        slot = 8;
		        encoded = "";
		        stage = 7;
		        break;
		    case 7:
		        values[slot] = interned;
		        values = values;
		        slot = 9;
		        encoded = "";
		        stage = 8;
		        break;
		    case 1:
		        values[slot] = interned;
		        values = values;
		        slot = 3;
		        encoded = "";
		        stage = 2;
		        break;
		    case 0:
		        values[slot] = interned;
		        values = values;
		        slot = 2;
		        encoded = "";
		        stage = 1;
		        break;
		    case 4:
		        values[slot] = interned;
		        values = values;
		        slot = 6;
		        encoded = "";
		        stage = 5;
		        break;
		    case 5:
		        values[slot] = interned;
		        values = values;
		        slot = 7;
		        encoded = "";
		        stage = 6;
		        break;
		    case 2:
		        values[slot] = interned;
		        values = values;
		        slot = 4;
		        encoded = "";
		        stage = 3;
		        break;
		    case 3:
		        values[slot] = interned;
		        values = values;
		        slot = 5;
		        encoded = "";
		        stage = 4;
		        break;
		    case 13:
		        values[slot] = interned;
		        values = values;
		        slot = 15;
		        encoded = "";
		        stage = 14;
		        break;
		    // The sixteenth pass stores slot 15, publishes the filled array to the final field,
		    // and leaves the loop; this is the only assignment to strings, which Java's
		    // definite-assignment rule for a static final requires.
		    case 14:
		        values[slot] = interned;
		        strings = values;
		        break decode;
		    case 12:
		        values[slot] = interned;
		        values = values;
		        slot = 14;
		        encoded = "";
		        stage = 13;
		        break;
		    case 10:
		        values[slot] = interned;
		        values = values;
		        slot = 12;
		        encoded = "";
		        stage = 11;
		        break;
		    case 11:
		        values[slot] = interned;
		        values = values;
		        slot = 13;
		        encoded = "";
		        stage = 12;
		        break;
		    // Reached only on the first pass, while stage is still -1; it fills slot 0.
		    default:
		        values[slot] = interned;
		        values = values;
		        slot = 1;
		        encoded = "";
		        stage = 0;
		    }
		}
		// Set after the table is built, so by the time any read method logs, both shared fields
		// are ready.
		reporter = Log.getDefaultLogger();
	}
}
