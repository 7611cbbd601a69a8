/*
 * Picks the Scene to show for a device based on its connection mode. createView covers most modes,
 * createAlternateView gives a second layout for a smaller set, and createNoButtonView returns an
 * empty view only for MIS_NO_BUTTON. Each method returns null for a mode it does not handle, or
 * after logging an exception with its own error code. createView and createAlternateView also
 * share static state: toggled and BasePage.pageLoads change only when no scene is returned.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.product;

import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.domain.product.InstructionType;
import com.sonyericsson.cs.ma.fc.domain.product.HardwareSpec;
import com.sonyericsson.cs.ma3.updateservice.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.updateservice.ui.animation.Scene;
import com.sonyericsson.cs.ma3.updateservice.ui.devicelayout.DefaultView;
import com.sonyericsson.cs.ma3.updateservice.ui.devicelayout.EmptyView;
import com.sonyericsson.cs.ma3.updateservice.ui.devicelayout.LayoutFactory;
import com.sonyericsson.cs.ma3.updateservice.ui.devicelayout.UsbView;
import com.sonyericsson.cs.ma3.updateservice.ui.devicelayout.ViewBuilder;
import com.sonyericsson.cs.ma3.updateservice.ui.intro.IntroPage;
import com.sonyericsson.cs.ma3.updateservice.ui.page.BasePage;

public class ViewFactory {

    /**
     * Read by createView and createAlternateView; only createView flips it.
     */
    public static boolean toggled = false;

    private static LoggerInterface logger;

    /**
     * Prefixes for log messages: index 0 and 2 start the messages for createView and
     * createAlternateView, index 1 separates the product from the exception text, and index 3 is
     * used by createNoButtonView.
     */
    private static final String[] messages;

    static {
        messages = new String[] { decode(""), decode(""), decode(""), decode("") };
        logger = LoggingHandler.createLogger();
    }
    /**
     * Never instantiated; all members are static.
     */
    private ViewFactory() {

    }

    public static Scene createNoButtonView(final HardwareSpec productInfo) {
        // This call is outside the try, so a null productInfo throws to the caller instead of
        // being logged.
        InstructionType productType = productInfo.getConnectionMode();
        try {
            // Any other mode returns null without logging anything.
            if (productType != InstructionType.MIS_NO_BUTTON) {
                return null;
            }
            return new EmptyView();
        }
        catch (Exception e) {
            logger.error(ErrorCodes.EC_B6_031, messages[3] + e.getMessage(), e);
            return null;
        }
    }

    public static Scene createView(final HardwareSpec productInfo) {
        // The flag is read before the switch; it is used only when no case returns.
        boolean b = toggled;
        InstructionType productType = productInfo.getConnectionMode();
        try {
            // Switching on a null mode throws NullPointerException inside the try, so it is logged
            // and the method returns null.
            switch (productType) {
                case LIVEVIEW:
                    return new ViewBuilder().build();
                case MIS_NO_BUTTON:
                    return new UsbView(productInfo);
                case CARD_SLOT:
                    return new DefaultView();
                case X1:
                case X2:
                    return new IntroPage(productType);
                case FAST_PORT_2:
                case FAST_PORT_5:
                case FAST_PORT_C:
                case FAST_PORT_CALL:
                case MCIRO_USB_CALL:
                case MICRO_USB_C:
                case MICRO_USB_HOME:
                case MICRO_USB_VOLUME_DOWN:
                case FAST_PORT_C_FIXED_BATTERY:
                case X10:
                case X10MINI:
                    // The same modes in createAlternateView pass true here, so the flag chooses
                    // between the two layout variants.
                    return LayoutFactory.createLayout(productInfo, false);
                default:
                    break;
            }
        }
        catch (Exception e) {
            logger.error(ErrorCodes.EC_B6_030, messages[0] + productInfo +
                    messages[1] + e.getMessage(), e);
        }

        // Example: toggled is false, pageLoads is 2 and the mode is unhandled, so b becomes true
        // and toggled is stored as true; when pageLoads is 0, toggled stays as it was.
        if (BasePage.pageLoads != 0) {
            b = !b;
            toggled = b;
        }

        return null;
    }

    public static Scene createAlternateView(final HardwareSpec productInfo) {
        boolean b = toggled;

        InstructionType productType = productInfo.getConnectionMode();
        try {
            // MIS_NO_BUTTON, CARD_SLOT, X1 and X2 have no alternate layout and reach the null
            // return.
            switch (productType) {
                case LIVEVIEW:
                    return new ViewBuilder().buildAlternate();
                case FAST_PORT_2:
                case FAST_PORT_5:
                case FAST_PORT_C:
                case FAST_PORT_CALL:
                case MCIRO_USB_CALL:
                case MICRO_USB_C:
                case MICRO_USB_HOME:
                case MICRO_USB_VOLUME_DOWN:
                case FAST_PORT_C_FIXED_BATTERY:
                case X10:
                case X10MINI:
                    return LayoutFactory.createLayout(productInfo, true);
                default:
                    break;
            }
        }
        catch (Exception e) {
            logger.error(ErrorCodes.EC_B6_032, messages[2] +
                    productInfo + messages[1] +  e.getMessage(), e);
        }

        // Example: toggled is true and the mode is unhandled, so pageLoads goes from 2 to 3;
        // toggled itself is left unchanged here.
        if (b) {
            BasePage.pageLoads++;
        }

        return null;
    }

    // XOR-decodes an obfuscated string literal with a rotating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 113;
                    // The key repeats every five characters, so characters 0, 5, 10 and so on
                    // share the same value.
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 5;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 85;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
