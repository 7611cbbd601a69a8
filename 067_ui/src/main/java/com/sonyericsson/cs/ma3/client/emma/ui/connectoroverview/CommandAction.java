/*
 * Runs a command from the connector context menu: run() gets the handler service through the
 * parent menu and executes the command id held in the decoded string table, logging any failure
 * instead of throwing it.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Action that executes a command through the handler service.
 */
class CommandAction extends Action {

    /**
     *
     * @param parent the parent context menu.
     * @param text the command name
     * @param imageDescriptor the image
     */
    CommandAction(final ConnectorContextMenu parent, final String text,
            final ImageDescriptor imageDescriptor) {
        super(text, imageDescriptor);
        this.parent = parent;
    }

    @Override
    public void run() {
        try {
            // strings[1] is the command id; null means no triggering SWT event is passed on.
            ConnectorContextMenu.getHandlerService(parent).executeCommand(strings[1], null);
        } catch (final Exception e) {
            // Any exception from the lookup or the execution is caught here; strings[0] is put in
            // front of its message.
            ConnectorContextMenu.getLog().error(ErrorCode.EC_B1_022, strings[0] + e.getMessage(), e);
        }
    }

    private final ConnectorContextMenu parent;
    private static final String[] strings;

    // decodes the string table
    static {
        // Fills the two slots in order: the first pass runs with state -1 and writes slot 0, the
        // default branch then moves to slot 1 with state 0, and finishing that pass breaks out.
        final String[] result = new String[2];
        int slot = 0;
        String encoded = "";
        int nextState = -1;
        decoding: while (true) {
            final int state = nextState;
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            int index = 0;
            boolean decode = false;
            while (true) {
                if (decode) {
                    final int key;
                    // Each char is XORed with a key picked by its index modulo 5, so index 7 uses
                    // the case 2 key.
                    switch (index % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 68;
                        break;
                    case 2:
                        key = 120;
                        break;
                    case 3:
                        key = 13;
                        break;
                    default:
                        key = 83;
                        break;
                    }
                    chars[index] = (char) (chars[index] ^ key);
                    index++;
                    decode = false;
                    continue;
                }
                if (length <= index) {
                    result[slot] = new String(chars).intern();
                    switch (state) {
                    case 0:
                        break decoding;
                    default:
                        slot = 1;
                        encoded = "";
                        nextState = 0;
                        continue decoding;
                    }
                }
                decode = true;
            }
        }
        strings = result;
    }
}
