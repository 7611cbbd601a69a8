package com.sonyericsson.cs.ma3.serviceclient.module.ui;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;

/**
 * This is the starting point for setting the platform provider of UI
 * implementations of the service client interfaces.
 */
public class UiProvider {

    private static final Logger log;

    private static UiFactory uiFactory;
    public static boolean enabled;

    /**
     * Sets the platform provider of UI implementations.
     *
     * @param factory
     *       The UiFactory to set.
     */
    public static void setUiFactory(final UiFactory factory) {
        if (factory == null) {
            throw new IllegalArgumentException(strings[ 1 ]);
        }
        UiProvider.uiFactory = factory;
    }

    /**
     * Gets the UI implementations provider.
     *
     * @return
     *      The UiFactory that has been set, or null if none has been set.
     */
    public static UiFactory getUiFactory() {
        if (uiFactory == null) {
            log.warn( strings[ 0 ] );
        }
        return uiFactory;
    }



    private static final String[] strings;

    // Decodes the XOR-encoded strings, then creates the logger.
    static{
        String[] decoded = new String[2];
        int index = 0;
        String text = "";
        int mode = -1;
        decode: while(true){
            int previousMode = mode;
            char[] data = ( text ).toCharArray();
            int length = data.length;
            int i = 0;
            do {
                int key;
                switch(i % 5){
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 99;
                    break;
                default:
                    key = 81;
                }
                data[i] = (char) (data[i] ^ key);
                i++;
            } while (i < length);
            text = new String(data);
            text = text.intern();
            switch(previousMode){
            case 0: decoded[index]=text; break decode;

            default: decoded[index]=text; index=1; text =""; mode=0;
            }
        }
        strings = decoded;
        log = LoggerFactory.getLogger();
    }

}
