/*
 * Holds the core user-facing messages as public static String fields and fills them once, during
 * class initialization, from a resource bundle. The bundle name is rebuilt at runtime by
 * XOR-decoding a character array. The name goes to getBundle, and the resulting bundle goes,
 * together with the class object, to a MessageLoader in initialize. If no bundle is found, the
 * exception is swallowed and the fields keep their default null, so code reading them must cope
 * with null.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.internal;

import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

@com.sonyericsson.cs.generic.annotation.MessageBundle
public class CoreMessages {

    // the bundle name is stored XOR-encoded
    static {
        // toCharArray returns a new array, so the decoding below rewrites that copy in place and
        // leaves the literal itself untouched.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key repeats every five positions and depends only on i % 5. For example, index 7
            // gives 7 % 5 = 2 and key 31, while index 10 gives 0 and key 101. Because XOR with the
            // same key undoes itself, the stored text must have been made with this same five-key
            // table.
            switch (i % 5) {
            case 0:
                key = 101;
                break;

            case 1:
                key = 32;
                break;

            case 2:
                key = 31;
                break;

            case 3:
                key = 77;
                break;

            default:
                key = 123;
                break;
            }
            // Every key is below 128, so only the low seven bits of each char can change and the
            // upper bits pass through. The cast back to char is needed because XOR on chars yields
            // an int.
            chars[i] = (char) (chars[i] ^ key);
        }
        try {
            // getBundle here uses the default locale, so the messages follow whatever locale is
            // active when the class is first touched. Only MissingResourceException is caught. Any
            // other runtime exception raised in this static block escapes as
            // ExceptionInInitializerError and leaves the class unusable.
            initialize(PropertyResourceBundle.getBundle(new String(chars).intern()));
        } catch (MissingResourceException e) {
            // no message bundle under this name: the messages stay unset
        }
    }

    /**
     * The private constructor blocks instances, so the class is used only through its static
     * members.
     */
    private CoreMessages() {
    }

    /**
     * This is called only from the static initializer, so it runs at most once per loading of the
     * class and only after a bundle was found. The class object is passed so the loader knows
     * which class's fields the bundle belongs to.
     */
    private static void initialize(ResourceBundle resourceBundle) {
        new com.sonyericsson.cs.generic.i18n.MessageLoader().load(CoreMessages.class, resourceBundle);
    }

    /**
     * These fields are public, static and non-final. Any code may reassign them, and every thread
     * sees the same shared value without synchronization. Each one starts as null, and this class
     * never assigns them itself.
     */
    public static String TessExecution_DongleMissing;

    public static String NotAuthorizedToUseDongle;

    public static String ServerCall_ServerError;

    public static String MainScriptExecution_ServiceExecutionTime;

    public static String FileSynchHelper_FileDownload;

    public static String INFO_GO_ONLINE_USER_FORCE_CHANGEPASSWORD;

    public static String ERROR_GO_ONLINE_USER_UNKNOWN;

    public static String ERROR_MISSING_USER_ALIAS;

    public static String ERROR_RUNTIME_CONFIG_HANDLING;

    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_INIT_ENCRYPTION;

    public static String ERROR_APP_METHOD_INITLOCALDB_FAILED_FINDING_DB_PATH;

    public static String ERROR_APP_METHOD_INITSTATISTIC_INIT;

    public static String ERROR_APP_METHOD_LOGIN_SERVERCONNECTION;

    public static String ERROR_APP_METHOD_LOGIN_VSC_STORE;

    public static String ERROR_APP_METHOD_LOGIN_NEW_INSTALLATION_PACKAGE_REQUIRED;

    public static String ERROR_APP_METHOD_LOGIN_DOWNLOADING_VSC;

    public static String ERROR_APP_METHOD_SYNCHPRODUCTIDFORMULA_SERVER;

    public static String ERROR_APP_METHOD_SYNCHPRODUCTIDFORMULA_DB;

    public static String ERROR_APP_METHOD_SYNCHPRODUCTIDFORMULA_CALL;

    public static String ERROR_APP_SYNCHPRODUCTS_URL;

    public static String ERROR_APP_SYNCHPRODUCTS_INTERRUPTED;

    public static String ERROR_APP_SYNCHPRODUCTS_FILE_DOWNLOAD;

    public static String ERROR_APP_SYNCHPRODUCTS_SERVER;

    public static String DATABASE_ERROR_GENERAL;

    public static String DATABASE_ERROR_OBJECT_NOT_UNIQUE;

    public static String DATABASE_ERROR_ACCESS_DENIED;

    public static String DATABASE_ERROR_NO_OBJECT;

    public static String DATABASE_ERROR_UPDATED_RECORD;

    public static String DATABASE_ERROR_OBJECT_LOCKED;

    public static String DATABASE_ERROR_OBJECT_NOT_LOCKED;

    public static String DATABASE_ERROR_OBJECT_LOCKED_BY_OTHER;

    public static String DATABASE_ERROR_PASSWORD_USED;

    public static String ERROR_GENERAL;

    public static String ERROR_UNEXPECTED_INTERNAL;

    public static String ERROR_USER_ADVICE;

    public static String ERROR_SEE_LOGFILE;

    public static String FILE_REL_STATUS_UNDEFINED;

    public static String FILE_REL_STATUS_RELEASED;

    public static String FILE_REL_STATUS_TEST;

    public static String FILE_REL_STATUS_VERSION;

    public static String ERROR_SYNCH_SOME_SCRIPTS_FAILED_HEADER;

    public static String SCRIPT_ERROR_LOCALDB_EXCEPTION;

    public static String SCRIPT_ERROR_SCRIPT_CORRUPT_EXCEPTION;

    public static String SCRIPT_COMMUNICATION_EXCEPTION;

    public static String SCRIPT_ERROR_SCRIPT_NOT_SELECTED;

    public static String SCRIPT_ERROR_RUN_ABORT;

    public static String SCRIPT_ERROR_SCRIPT_FAILED_UNKNOWN_ERROR;

    public static String SCRIPT_ERROR_SCRIPT_FAILED_PARSE_ERROR;

    public static String SCRIPT_ERROR_SCRIPT_FAILED_FILE_NOT_COMPLETE;

    public static String SCRIPT_ERROR_SCRIPT_METHOD_EXCEPTION;

    public static String SCRIPT_ERROR_SCRIPT_METHOD_FAILED;

    public static String SCRIPT_ERROR_SCRIPT_NOT_FOUND;

    public static String SCRIPT_ERROR_MEMORYSTICK_CONTENT_TOO_LARGE;

    public static String SCRIPT_ERROR_MEMORYSTICK_IMAGE_NOT_SUPPORTED;

    public static String SCRIPT_ERROR_MEMORYSTICK_NOT_ACCESSIBLE;

    public static String SCRIPT_ERROR_MEMORYSTICK_OTHER_FAILURE;

    public static String SCRIPT_ERROR_MEMORYSTICK_SCALE_FAILED;

    public static String SCRIPT_ERROR_MEMORYSTICK_SIZE_FAILED;

    public static String SCRIPT_ERROR_MEMORYSTICK_NOT_PRESENT;

    public static String SCRIPT_ERROR_REMOTE_PROTOCOL_VIOLATION;

    public static String SCRIPT_ERROR_REMOTE_ERROR_RECEIVED;

    public static String SCRIPT_ERROR_ME_COMMUNICATION_ERROR;

    public static String SCRIPT_ERROR_LOCAL_PROTOCOL_VIOLATION;

    public static String SCRIPT_ERROR_TIMEOUT;

    public static String SCRIPT_ERROR_NO_GDFS_AREA_AVAILABLE;

    public static String SCRIPT_ERROR_PARAMETER_ERROR;

    public static String SCRIPT_ERROR_CORRUPT_AND_DELETED;

    public static String SCRIPT_ERROR_TA_FILE_EXCEPTION;

    public static String SCRIPT_ERROR_NOT_SUPPORTED_BY_PROTOCOL_OR_CONFIGURATION;

    public static String SCRIPT_ERROR_DEVICE_DISCONNECTED;

    public static String ERROR_METHOD_DEFAULT;

    public static String SCRIPT_ERROR_AUTHENTICATE_NOSC_NOSERVER;

    public static String ERROR_METHOD_IO_SENDFILE_GDFS;

    public static String ERROR_METHOD_IO_AUTHENTICATE;

    public static String ERROR_METHOD_IO_SENDFILE;

    public static String ERROR_METHOD_IO_SETBAUDRATE;

    public static String ERROR_METHOD_IO_OUTIN;

    public static String ERROR_METHOD_IO_OUTINAT;

    public static String ERROR_METHOD_IO_CSCA;

    public static String ERROR_METHOD_IO_LOADERCMD;

    public static String ERROR_METHOD_COMINTERFACE_SETCOMOPTION;

    public static String ERROR_METHOD_GENERAL_SETCOMMUNICATOR;

    public static String ERROR_METHOD_GENERAL_WAITFORCOMMUNICATOR;

    public static String SERVICE_ACTIONMESSAGE_SUCCESS;

    public static String REGISTRATION_NOT_UNIQUE;

    public static String REGISTRATION_PASSWORD_ALREADY_USED;

    public static String REGISTRATION_UNRECOGNIZED_ERROR;

    public static String REGISTRATION_RETRY;

    public static String SERVICE_INFOMESSAGE_NO_SPACE_LEFT_FOR_SFA;

    public static String SERVICE_INFOMESSAGE_GDFS_WARNING;

    public static String SERVICE_INFOMESSAGE_PARAM_IMEI_ERROR;

    public static String SERVICE_INFOMESSAGE_CSCA_COMMAND_FAILED;

    public static String SERVICE_INFOMESSAGE_CSCA_NOT_NEEDED;

    public static String SERVICE_INFOMESSAGE_PARAM_CERTIFICATE_ERROR;

    public static String SERVICE_INFOMESSAGE_PARAM_SIMLOCKDATA_ERROR;

    public static String SERVICE_INFOMESSAGE_READ_ACTIVATION_UNITS_FAILED;

    public static String SERVICE_INFOMESSAGE_PARSE_ACTIVATION_UNITS_FAILED;
    
    public static String SERVICE_INFOMESSAGE_WRITE_ACTIVATION_UNITS_FAILED;

    public static String FORCE_CHANGE_PASSWORD_NEW_PASSWORD_OK;

    public static String FORCE_CHANGE_PASSWORD_GET_USER_ID_ERROR;

    public static String FORCE_CHANGE_PASSWORD_SYSTEM_ERROR;

    /**
     * This is the last message field. To add a message, add another public static String field.
     * The static block never names individual fields, so it needs no change when a field is added.
     */
    public static String SERVICE_ACTIONMESSAGE_FAILED;
}
