package com.sonyericsson.cs.ma3.updateservice.ui.components;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * This class handles the user closing the window with X, it will call <code>closeApplication</code> if the X is
 * active, and will only log a debug message if it is greyed out.
 * 
 */
class WindowCloseListener extends WindowAdapter {

    final ApplicationFrame owner;

    WindowCloseListener(final ApplicationFrame owner) {
        this.owner = owner;
    }
    
    @Override
    public void windowClosing(final WindowEvent e) {
        if (ApplicationFrame.isCloseEnabled(owner)) {
            this.owner.closeApplication();
            return;
        }
        final String message = decodedString();
        BaseFrame.getLogger().debug(message);
    }

    private static final String message;

    // The string is stored XOR-encoded with a five-character key.
    static {
        char[] chars = "".toCharArray();

        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) ((chars[i])
                    ^ (i % 5 == 0 ? 0x10
                    : (i % 5 == 1 ? 0x26
                            : (i % 5 == 2 ? 0x6F : (i % 5 == 3 ? 0x5C : 0x42)))));
        }

        message = new String(chars).intern();
    }

    private static String decodedString() {
        return message;
    }
}
