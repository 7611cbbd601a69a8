/*
 * Holds the localized instruction texts as public static String fields that the instruction set
 * builders in this package read directly, plus a shared toggled flag. When the class initializes,
 * the static block calls setLocale with the JVM default locale. setLocale fetches a resource
 * bundle through FallbackLocaleControl and hands it, together with this class, to MessageLoader.
 * It can be called again later to reload the texts for another locale, and getLocale reports the
 * locale of the bundle actually loaded rather than the one requested.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.instruction;

import com.sonyericsson.cs.generic.annotation.MessageClass;
import com.sonyericsson.cs.generic.i18n.MessageLoader;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.ErrorCodes;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The {@link InstructionMessages} class contains the texts (in String format)
 * for the instructions. Reads the resource bundle and populates texts.
 */
@MessageClass
public class InstructionMessages {

    // Texts are kept XOR-encoded and decoded when the class is loaded.
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    private static LoggerInterface logger = LoggingHandler.createLogger();
    private static Locale locale;

    /**
     * These texts start as null and are meant to be set by MessageLoader.load; builders such as
     * MiscInstructions pass them straight to InstructionFactory.toInstructions, so they get
     * whatever the last successful setLocale call loaded.
     */
    public static String StartPhoneAfterUpdate;

    public static String PleaseWait;

    public static String PressVolumeAndConnectUsbCable;

    public static String PressCallAndConnectUsbCable;

    public static String PressHomeAndConnectUsbCable;

    public static String PressBackAndConnectUsbCable;

    public static String ReleaseVolumeButton;

    public static String ReleaseCallKey;

    public static String ReleaseHomeKey;

    public static String ReleaseBackKey;

    public static String Press5AndConnectUsbCable;

    public static String PressAndHoldFirstSelectAndThenPower;

    public static String ContinueHoldingBackButton;

    public static String ContinueHoldingCallKey;

    public static String ContinuePressingHomeKey;

    public static String ContinueHoldingButtons;

    public static String Press2AndConnectUsbCable;

    public static String ContinueHolding5Button;

    public static String Release2Button;

    public static String PressCAndConnectUsbCable;

    public static String ReleaseCButton;

    public static String ConnectUsbCableToPc;

    public static String ContinueHolding2Button;

    public static String Release5Button;

    public static String ReleaseButtons;

    public static String ContinueHoldingCButton;

    public static String RemoveWaitAndReinsertBattery;

    public static String InstallActiveSync;

    public static String PlacePhoneInDeskstand;

    public static String DisconnectPhone;

    public static String InsertSimInPcCard;

    public static String ConnectDeskstandToPc;

    public static String MakeSureUsbConnectedToPc;

    public static String TurnOffPhoneAndWait5s;

    public static String ConnectMicroUsbCableToPc;

    public static String ConnectMiniUsbCableToPc;

    public static String TurnOffPhoneAndWait;

    public static String ConnectMicroUsbCableToPhone;

    public static String ConnectMiniUsbCableToPhone;

    public static String DisconnectCablePhoneAndPC;

    public static String MakeSureBatteryIsHalfFull;

    public static String MakeSurePhoneDisconnectedAndTurnOff;

    public static String CloseWirelessManager;

    public static String RemoveAndReinsertBattery;

    public static String TurnOffPhone;

    public static String MakeSurePhoneDisconnected;

    public static String PressVolumeAndPowerButtons;

    public static String DisconnectLiveView;

    public static String TurnOffLiveView;

    public static String InsertPcCard;

    public static String RemovePcCard;

    public static String RemoveSimFromPcCard;

    public static String PcCardOtherInternetConnection;

    /**
     * MiscInstructions.toggledUsbSet reads this flag and, when ErrorCodes.flag is nonzero, stores
     * its inverse after building a set, so successive calls alternate it.
     */
    public static boolean toggled;

    public static String ConnectLiveView;

    public static String WaitForLogo;

    static {
        // Static initializers run in textual order, so STRINGS and logger are already set when
        // this runs; moving this block above them would make setLocale read null.
        setLocale(Locale.getDefault());
    }

    /**
     * Loads the resource bundle for the given locale and populates fields.
     *
     * @param locale The requested locale.
     */
    public static void setLocale(Locale locale) {
        // A MissingResourceException is logged rather than rethrown, so class initialization still
        // completes; if getBundle throws it, the texts and locale keep their earlier values, which
        // are null on the first call.
        try {
            //set resource bundle path
            String resourceBundleName = STRINGS[1];

            /* Use the custom control implementation for ResourceBundle. */
            FallbackLocaleControl control = new FallbackLocaleControl();
            ResourceBundle bundle = ResourceBundle.getBundle(resourceBundleName, locale, control);

            MessageLoader accessor = new MessageLoader();
            accessor.load(InstructionMessages.class, bundle);
            // Stores bundle.getLocale() rather than the argument, because the bundle found may
            // belong to a fallback locale; the parameter shadows the field, hence the
            // class-qualified name.
            InstructionMessages.locale = bundle.getLocale();

            // Logs the loaded locale before the requested one, so the log shows whether a fallback
            // was used.
            logger.info(STRINGS[4] + InstructionMessages.locale + STRINGS[3] + locale + STRINGS[2]);
        } catch (MissingResourceException e) {
            logger.error(ErrorCodes.EC_B5_05E, STRINGS[0] + e.getMessage(), e);
        }
    }

    /**
     * @return the {@link Locale} of the loaded resource bundle.
     */
    public static Locale getLocale() {
        // Returns null only while every setLocale call so far, including the one made at class
        // initialization, failed before the assignment.
        return locale;
    }

    /**
     * Each character is XORed with a key chosen by its index modulo 5, cycling through 27, 93,
     * 121, 70 and 101; index 7 gives 7 % 5 = 2 and key 121. Running the routine twice restores the
     * input, and the result is interned.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 93;
                    break;
                case 2:
                    key = 121;
                    break;
                case 3:
                    key = 70;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
