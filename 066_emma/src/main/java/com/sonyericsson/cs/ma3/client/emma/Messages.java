/*
 * Holds the client's user-visible texts as public static String fields. The static block builds a
 * bundle name and hands it with this class to NLS.initializeMessages, which fills each field from
 * the properties entry whose key equals the field's name. Callers such as DeviceStatusListener and
 * EmmaApplication read the fields directly, some as plain text and some as MessageFormat patterns.
 */
package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.common.annotations.KeepName;

import org.eclipse.osgi.util.NLS;

@KeepName

public class Messages extends NLS {

    /**
     * Each field name is the key looked up in the bundle, so renaming a field without renaming its
     * key leaves the field without its text.
     */
    public static String ApplicationActionBarAdvisor_File;

    public static String ApplicationActionBarAdvisor_Help;

    public static String ApplicationActionBarAdvisor_Tools;

    public static String ApplicationUpdateNgMethod_CheckingForApplicationUpdates;

    public static String ApplicationUpdateNgMethod_FailedToCheckForApplicationUpdatesMessage;

    public static String ApplicationUpdateNgMethod_FailedToCheckForApplicationUpdatesTitle;

    public static String ApplicationWorkbenchAdvisor_ExitTitle;

    public static String ApplicationWorkbenchAdvisor_ExitWhileServicesRunningMessage;

    /**
     * Used by DeviceStatusListener. The two OnExistingConnector texts are MessageFormat patterns
     * that receive the connector name. The two NewConnector texts are shown unchanged.
     */
    public static String DeviceLifecycleStatusListener_DeviceConnectedNewConnector;

    public static String DeviceLifecycleStatusListener_DeviceConnectedOnExistingConnector;

    public static String DeviceLifecycleStatusListener_DeviceFailedOnExistingConnector;

    public static String DeviceLifecycleStatusListener_DeviceFailedOnNewConnector;

    /**
     * Read by EmmaApplication.start for its error dialogs. The NeedAdiminstratorPrivileges pair is
     * used when administrator rights are missing, and the AlreadyRunning pair when the
     * single-instance lock cannot be taken.
     */
    public static String EmmaApplication_NeedAdiminstratorPrivilegesTitle;

    public static String EmmaApplication_NeedAdiminstratorPrivilegesInfo;

    public static String EmmaApplication_AlreadyRunningInfo;

    public static String EmmaApplication_AlreadyRunningTitle;

    public static String EmmaLifecycleController_Initializing;

    public static String EmmaLifecycleController_LaunchingApplication;

    public static String LoginHandler_ApplicationError;

    public static String LoginHandler_ApplicationErrorPleaseRestart;

    public static String LoginHandler_ChangePasswordFailed;

    public static String LoginHandler_ConnectingToServer;

    public static String LoginHandler_ContactingServer;

    public static String LoginHandler_EmmaLogin;

    public static String LoginHandler_Emma;

    public static String LoginHandler_EnterUserNameAndPassword;

    public static String LoginHandler_ErrorCode;

    public static String LoginHandler_FailedToContactServer;

    public static String LoginHandler_FailedToContactServerInfo;

    public static String LoginHandler_IncorrectUserNamePassword;

    public static String LoginHandler_InsufficientPermissions;

    public static String LoginHandler_LoginFailed;

    public static String LoginHandler_MaximumAttemptsReached;

    public static String LoginHandler_NewPassword;

    public static String LoginHandler_NewPasswordRegistered;

    public static String LoginHandler_NoMoreAttemptsAllowed;

    public static String LoginHandler_NoServerAndNoVSC;

    public static String LoginHandler_TooManyNewPasswordAttempts;

    public static String LoginHandler_TryAgain;

    public static String LoginHandler_UserBlacklisted;

    public static String LoginHandler_UserBlacklistedDetails;

    public static String LoginHandler_UserDeleted;

    public static String LoginHandler_UserDeletedDetails;

    public static String LoginHandler_SEEHCRI_UserNeedsToFollowInstructionsInManual;

    public static String LoginHandler_SEEHCRI_UserNedsToRebootComputer;

    public static String LoginUIComposite_Cancel;

    public static String LoginUIComposite_GetNewPassword;

    public static String LoginUIComposite_GuestLogin;

    public static String LoginUIComposite_Login;

    public static String LoginUIComposite_NewUserRegistration;

    public static String LoginUIComposite_Password;

    public static String StartupProgressUIComposite_PleaseWait;

    public static String LoginUIComposite_Settings;

    public static String LoginUIComposite_UserName;

    public static String LoginUIComposite_Version;

    static {
        // Builds the bundle name by XOR-ing each character of a literal with a key picked by its
        // index modulo 5, then interns the result.
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        int index = 0;
        boolean decodeFirst = false;
        // decodeFirst is reset at the top of each pass, so the loop runs once per character and
        // stops at length.
        while (decodeFirst || index < length) {
            decodeFirst = false;
            char key;
            switch (index % 5) {
                case 0: {
                    key = '\u001b';
                    break;
                }

                case 1: {
                    key = 'Q';
                    break;
                }

                case 2: {
                    key = 'd';
                    break;
                }

                case 3: {
                    key = '\u0013';
                    break;
                }

                default: {
                    key = 's';
                    break;
                }
            }
            charArray[index] = (char) (charArray[index] ^ key);
            index++;
        }
        String bundleName = new String(charArray).intern();
        // Must run before any field is read. It loads the properties for this bundle name and
        // assigns each value to the static field of the same name on Messages.
        NLS.initializeMessages(bundleName, Messages.class);
    }

    /**
     * Private constructor: the class holds only static fields and is never instantiated.
     */
    private Messages() {
    }

}
