/*
 * A BaseWindow whose panel is an AuthPanel, whose menu listener is an AuthActionHandler, and whose
 * menu label is localized from a key decoded once at class load. It also holds the static enabled
 * flag that AuthDialogProvider branches on and can invert.
 */
package com.sonyericsson.cs.ma3.serviceclient.login;

import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.ui.BaseWindow;
import com.sonyericsson.cs.ma3.serviceclient.ui.MenuActionHandler;
import com.sonyericsson.cs.ma3.serviceclient.ui.WindowCloseHandler;

public class AuthServiceConfig extends BaseWindow {
	/**
	 * Static, so it is shared by all code that reads it. It starts false.
	 */
	public static boolean enabled;

	private static final long serialVersionUID = 1;

    /**
     * Computed once, during class initialization.
     */
    private static final String key = AuthServiceConfig.decode_String("");
    private static String decode_String(String arg)
    {
        char[] chars = arg.toCharArray();

        int pos;
        int len;

        // XORs each char with a key chosen by position modulo 5 (122, 7, 17, 113, 44). For
        // example, position 6 gives 6 % 5 = 1, so the key is 7. Running the method on its own
        // output gives back the argument.
        for (pos = 0, len = chars.length; pos < len; pos++) {
            switch(pos%5){
                case 0:
                {
                    chars[pos] ^= 122;
                    continue;
                }
                case 1:
                {
                    chars[pos] ^= 7;
                    continue;
                }
                case 2:
                {
                    chars[pos] ^= 17;
                    continue;
                }
                case 3:
                {
                    chars[pos] ^= 113;
                    continue;
                }
                default:
                {
                    chars[pos] ^= 44;
                    continue;
                }
            }
        }

        String result = new String(chars).intern();

        return result;
    }

	@Override
	protected WindowCloseHandler createPanel(BaseWindow window) {
		return new AuthPanel(window);
	}

	@Override
	protected String getMenuLabel() {
		// The label is passed through the localizer on every call rather than cached.
		return ClientWindow.getInstance().getLocalizer().getString(key);
	}

	@Override
	protected MenuActionHandler createActionListener() {
		return new AuthActionHandler();
	}
}
