/*
 * Holds the application's UI text as public static String fields, with no initializers, that are
 * filled from resource bundles. Class initialization runs in textual order: the keys array is
 * built first, then the static block assigns the logger and calls setLocale with the JVM default
 * locale. setLocale loads the requested bundle through ResourceBundleControl and a second bundle
 * for a fixed fallback language. It passes the class and both bundles to AsciiWriter.write, and
 * only after that call returns does it record the resolved locale. getLocale reports that locale,
 * and getAllStrings reads back the current values of the text fields by reflection.
 */
package com.sonyericsson.cs.ma3.updateservice.internal;

import com.sonyericsson.cs.generic.annotations.PresenterAnnotation;
import com.sonyericsson.cs.generic.messages.AsciiWriter;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Contains all UI strings for the Update Service
 */
@PresenterAnnotation
public class USMessages
{

    /**
     * Built at class load and shared by setLocale: index 4 is the bundle base name for both
     * lookups, index 3 the fallback language, indexes 1, 2 and 5 the pieces of the success log
     * line, and index 0 the prefix of the error log. It must stay declared above the static block,
     * or setLocale would run while the array is still null.
     */
    private static final String[] keys = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * Assigned in the static block before the first setLocale call, because setLocale logs on both
     * success and failure.
     */
    private static LoggerInterface logger;

    /**
     * Holds the locale of the bundle that was actually loaded, which can be less specific than the
     * locale that was requested. It keeps its previous value, null before the first success,
     * whenever a load fails.
     */
    private static Locale currentLocale;

    /**
     * Each text field stays null until a setLocale call gets through the write step. After a
     * failed call it keeps the text from the last successful load.
     */
    public static String Startup_Initializing;
    public static String Startup_ProgressInitializing;
    public static String Startup_ProgressServerConnect;
    public static String Startup_ProgressConfigureNetwork;
    public static String Startup_ProgressSynchronizing;
    public static String Startup_ProgressCheckingUpdates;

    public static String Startup_Welcome;
    public static String Startup_NoNetworkTitle;
    public static String Startup_NoNetworkMsg;

    public static String AlreadyRunning_Title;
    public static String AlreadyRunning_Info;

    public static String Connect_CheckingConnectedPhone;
    public static String Connect_ConnectingPhone;
    public static String Connect_CheckingConnectedProduct;
    public static String Connect_ConnectingDevice;
    public static String Connect_UnsupportedProduct;
    public static String Connect_UpdateProcessPhone;
    public static String Connect_UpdateProcessDevice;
    public static String Connect_ModifiedPhone;
    public static String Connect_UnsupportedProductInfo;

    public static String Finished_NoUpdatesPhone;
    public static String Finished_NoUpdatesProduct;
    public static String Finished_NoUpdatesInfoPhone;
    public static String Finished_NoUpdatesInfoProduct;
    public static String Finished_MoreHelp;
    public static String Finished_Finished;

    public static String Finished_InstallationFailed;
    public static String Finished_InstallationFailedPhoneLost;
    public static String Finished_InstallationFailedProductLost;
    public static String Finished_InstallationFailedRetryPhone;
    public static String Finished_InstallationFailedRetryProduct;
    public static String Finished_InstallationFailedDownloadError;
    public static String Finished_UpdateFailed;

    public static String Finished_InstallationSuccessful;
    public static String Finished_PhoneUpdated;
    public static String Finished_ProductUpdated;

    public static String FormFactor_ShowAll;
    public static String FormFactor_ShowClamshell;
    public static String FormFactor_ShowStick;
    public static String FormFactor_ShowSwivel;
    public static String FormFactor_ShowSlider;
    public static String FormFactor_ShowQwerty;
    public static String FormFactor_ShowAccessories;
    public static String FormFactor_ShowPda;
    public static String FormFactor_PcCard;

    public static String LanguagePopUp_SelectLanguage;
    public static String LanguagePopUp_LanguageSettings;
    public static String Number_1;
    public static String Number_2;
    public static String Number_3;
    public static String Number_4;
    public static String Number_5;
    public static String Number_6;
    public static String Number_7;
    public static String Number_8;
    public static String Number_9;
    public static String Number_10;
    public static String Number_11;
    public static String Number_12;
    public static String Number_13;
    public static String Number_14;
    public static String Number_15;
    public static String Number_16;
    public static String Number_17;
    public static String Number_18;
    public static String Number_19;
    public static String Number_20;

    public static String Storage_Title;
    public static String Storage_VerifyStorageHeading;
    public static String Storage_VerifyStorageInfo;
    public static String Storage_Verified;
    public static String Storage_TipLowMemory;
    public static String Storage_CheckStatusBarLowMemory;
    public static String Storage_DisconnectUsbFromPhone;
    public static String Storage_StartPhone;

    public static String Welcome_Welcome;
    public static String Welcome_Instruction;
    public static String Welcome_BeforeYouStart;
    public static String Welcome_BringTheLatestSoftware;
    public static String Welcome_RecommendBackup;
    public static String Welcome_HowtoBackup;
    public static String Welcome_NoteLiveView;
    public static String Welcome_Language;
    public static String Welcome_LicenseAgreementLink;
    public static String Welcome_Start;
    public static String Welcome_Exit;

    public static String Product_SelectPhone;
    public static String Product_SelectProduct;
    public static String Product_Select_By_Type;
    public static String Product_Select_Model;
    public static String Product_Go_Directly_To;

    public static String Confirm_Install;
    public static String Confirm_Reinstall;
    public static String Confirm_Update;
    public static String Confirm_UpdateAvailableInfo;
    public static String Confirm_UpdateAvailableInfoPhone;
    public static String Confirm_UpToDateInfo;

    public static String Backup_Why;
    public static String Backup_How;
    public static String Backup_BackupInfo;
    public static String Backup_HowToBackup;
    public static String Backup_HowToBackupClose;

    public static String Install_PleaseBePatient;

    public static String Install_Downloading;
    public static String Install_DownloadAndInstall;
    public static String Install_DownloadCompleted;
    public static String Install_Installing;
    public static String Install_InstallingSoftwarePhone;
    public static String Install_InstallingSoftwareDevice;
    public static String Install_DoNotDisconnectPhone;
    public static String Install_DoNotDisconnectDevice;

    public static String Application_UnexpectedError;
    public static String Application_UnexpectedErrorInfo;
    public static String Application_Unavailable;
    public static String Application_UnavailableInfo;
    public static String Application_Version;

    public static String MakeSurePhoneDisconnected;
    public static String MakeSureBatteryIsHalfFull;
    public static String UpdateCompleted;
    public static String BeforeUpdatingPhone;
    public static String BackupGoodIdea;
    public static String Confirm_ConfirmInstallation;
    public static String Confirm_Note;
    public static String Update;
    public static String Confirm_SelectType;

    public static String Button_Ok;
    public static String Button_Yes;
    public static String Button_No;
    public static String Button_Next;
    public static String Button_Back;
    public static String Button_Previous;
    public static String Button_Exit;
    public static String Button_Cancel;
    public static String Button_Retry;
    public static String Button_UpdateMore;

    public static String PathStep_Product;
    public static String PathStep_Confirm;
    public static String PathStep_Install;
    public static String PathStep_Connect;
    public static String PathStep_Finished;

    public static String USFrame_UpdateService;
    public static String USFrame_UpdateServicePro;

    public static String ProductTracker_FailedToCheckForUpdates;
    public static String ProductTracker_FailedToDetectProduct;
    public static String ProductTracker_FailedToCheckForUpdatesInfo;
    public static String ProductTracker_FailedToDetectProductInfo;

    public static String ReleaseNotes_ReleaseNotes;
    public static String ReleaseNotes_WhatsNew;
    public static String ReleaseNotes_MoreDetails;
    public static String ReleaseNotes_UnsupportedLanguage;

    public static String Confirm_UpToDatePhone;
    public static String Confirm_UpToDateProduct;

    public static String CheckUsbCable;
    public static String Confirm_UserDataLost;
    public static String Confirm_UserDataNotLost;

    public static String Confirm_UpdateAvailablePhone;
    public static String Confirm_UpdateAvailableProduct;
    public static String Confirm_ReinstallInfo;
    public static String Confirm_ChoiceUpdateResetInfo;
    public static String Confirm_ChoiceUpdateInfo;

    public static String Confirm_PopUpConfirmTitle;
    public static String Confirm_PopUpConfirmInfo;

    public static String ProxyLogin_LoginTitle;
    public static String ProxyLogin_LoginOKButton;
    public static String ProxyLogin_LoginCancelButton;
    public static String ProxyLogin_LoginUsernameLabel;
    public static String ProxyLogin_LoginPasswordLabel;
    public static String ProxyLogin_LginErrorTitle;
    public static String ProxyLogin_LginErrorMessage;

    public static String LicenseDialog_Title;

    public static String PlayNow_FindOut;
    public static String PlayNow_FindOutInfo;
    public static String PlayNow_Expires;
    public static String PlayNow_Charges;
    public static String PlayNow_ThankYou;
    public static String PlayNow_LastChanceWrite;
    public static String PlayNow_WriteDown;
    public static String PlayNow_VoucherCode;
    public static String PlayNow_DidYouWrite;

    /**
     * Every member is static, so the class is never instantiated.
     */
    private USMessages() {

    }

    static {
        logger = LoggingHandler.createLogger();

        // A failure here is only logged, so class initialization still completes and the text
        // fields stay null.
        setLocale(Locale.getDefault());

    }

    /**
     * Any MissingResourceException from either bundle lookup or from the write step aborts the
     * call before currentLocale changes. Exceptions of other types are not caught here.
     */
    public static void setLocale(Locale locale) {

        try {

            // The custom control decides which candidate bundles are tried for the locale. The
            // bundle it returns may therefore belong to a parent locale rather than the exact one
            // requested.
            ResourceBundle messages = PropertyResourceBundle.getBundle(
                    keys[4],
                    locale, new ResourceBundleControl());

            // Load fallback messages
            Locale fallbackLocale = new Locale(keys[3]);
            // This lookup uses the default control and a language-only locale. If this bundle is
            // missing, the call fails even when the primary bundle was found.
            ResourceBundle fallbackMessages = PropertyResourceBundle.getBundle(
                    keys[4],
                    fallbackLocale);

            // Set messages, using the fallback bundle for missing entries
            AsciiWriter fieldWriter = new AsciiWriter();
            // The write must run before currentLocale is updated, so that getLocale only reports a
            // locale whose text is actually in the fields.
            fieldWriter.write(USMessages.class, messages, fallbackMessages);

            currentLocale = messages.getLocale();
            // Logs the resolved locale next to the requested one, which shows when the lookup
            // settled on a different bundle.
            logger.info(keys[1] + currentLocale + keys[2]
                    + locale + keys[5]);

        } catch (MissingResourceException mre) {

            // The exception is only logged and not rethrown, so callers cannot tell that the
            // locale did not change except by checking getLocale.
            logger.error(ErrorCodes.EC_B6_000, keys[0]
                    + mre.getMessage(), mre);
        }

    }

    /**
     * Returns null if no setLocale call has succeeded yet.
     */
    public static Locale getLocale() {
        return currentLocale;
    }

    /**
     * Returns the current text values, not the field names, in the order that getDeclaredFields
     * yields them, which the reflection API does not fix. Fields that have not been loaded yet
     * contribute null entries.
     */
    public static String[] getAllStrings() {
        Field[] fields = USMessages.class.getDeclaredFields();
        List<String> fieldNames = new ArrayList<String>();
        for (Field field : fields) {
            // The modifiers must equal exactly public plus static. A field that is also final,
            // volatile or transient is skipped, and the private keys, logger and currentLocale
            // fields fail this test as well as the type test.
            if (field.getModifiers() == (Modifier.STATIC | Modifier.PUBLIC)
                    && field.getType() == String.class) {
                try {
                    fieldNames.add((String) field.get(null));
                } catch (IllegalAccessException e) {
                    // Wrapped in an unchecked exception so that the method needs no throws clause.
                    throw new RuntimeException(e);
                }
            }
        }
        return fieldNames.toArray(new String[fieldNames.size()]);
    }

    // Decodes a string stored in obfuscated form
    private static String decode(String encoded) {
        // Each character is XORed with a mask picked by its position modulo 5 (40, 71, 24, 95,
        // 40). For example, position 7 gives 7 % 5 = 2 and uses mask 24. Applying the same masks a
        // second time restores the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
            case 0:
                mask = 40;
                break;
            case 1:
                mask = 71;
                break;
            case 2:
                mask = 24;
                break;
            case 3:
                mask = 95;
                break;
            default:
                mask = 40;
                break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning returns the JVM's canonical instance of the result.
        return new String(chars).intern();
    }

}
