package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.common.annotations.KeepName;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

@KeepName

public class Activator extends AbstractUIPlugin {

    public static final String PLUGIN_ID;

    static {
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int index = 0;
        boolean decodeFirst = false;
        while (decodeFirst || index < length) {
            decodeFirst = false;
            char key;
            switch (index % 5) {
                case 0: {
                    key = '>';
                    break;
                }

                case 1: {
                    key = 'k';
                    break;
                }

                case 2: {
                    key = '\'';
                    break;
                }

                case 3: {
                    key = '\u0004';
                    break;
                }

                default: {
                    key = '\u0010';
                    break;
                }
            }
            charArray[index] = (char) (charArray[index] ^ key);
            index++;
        }
        PLUGIN_ID = new String(charArray).intern();
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        // Set up default preferences:
        new DefaultScope().getNode(PLUGIN_ID);

    }

    @Override
    public void stop(BundleContext context) throws Exception {
        super.stop(context);
    }
}
