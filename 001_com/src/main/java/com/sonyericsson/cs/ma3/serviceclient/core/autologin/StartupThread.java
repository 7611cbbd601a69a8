/*
 * Thread that builds two verbose-only messages from its own decoded strings, shows them through
 * the session's message handler, and then tells the client controller to exit. The exit call comes
 * only after showMessage returns.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.autologin;

import com.sonyericsson.cs.ma3.serviceclient.core.ServiceClientManager;
import com.sonyericsson.cs.ma3.serviceclient.core.task.ClientController;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

/**
 * Thread that shows a message and then shuts the client down.
 */
final class StartupThread extends Thread {

    /**
     * Creates a new {@code StartupThread} object for the given module.
     * 
     * @param host
     *            the owning module.
     */
    StartupThread(AutoLoginManager host) {
        this.host = host;
    }

    @Override
    public void run() {
        // strings[1] is passed to showMessage as the first message and strings[0] as the second.
        FormattedMessage t = FormattedMessage.verboseOnly(strings[1]);
        FormattedMessage s = FormattedMessage.verboseOnly(strings[0]);
        ServiceClientManager.getSession().getMessageHandler().showMessage(t, s);
        ClientController.getInstance().exit();
    }

    final AutoLoginManager host;

    
    /**
     * Decoded once at class load with this class's own masks. Decoding these strings with
     * AutoLoginManager's masks would give different text.
     */
    private static final String[] strings;

    static {
        String[] decoded = new String[2];
        decoded[0] = decode("");
        decoded[1] = decode("");
        strings = decoded;
    }

    /**
     * Reverses the XOR masking applied to the string constants.
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int i = 0;
        // The masks cycle 16, 54, 76, 45, 19 by index mod 5. For example, index 5 gives 0, so the
        // mask is 16.
        while (i < chars.length) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 76;
                    break;
                case 3:
                    mask = 45;
                    break;
                default:
                    mask = 19;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
            i++;
        }
        return new String(chars).intern();
    }
}
