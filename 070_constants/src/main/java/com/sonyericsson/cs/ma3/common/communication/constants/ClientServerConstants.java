/*
 * Declares shared constants: procedure-name strings for each remote call, integer database,
 * server, login and MAC rewrite result codes, string tags and numeric ids for stored record
 * values, script method and parameter keywords, permission elements and actions, client and user
 * type labels, and zero or negative sentinels. Almost every member is a static final primitive or
 * String set from a literal, so it is a compile-time constant that the compiler copies into each
 * class reading it. The only runtime state is a client-type list that the static initializer fills
 * once when the class loads. Several groups reuse one value for different meanings, so a value
 * means something only within the group it was read from.
 */
package com.sonyericsson.cs.ma3.common.communication.constants;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no method and no explicit constructor, so the implicit public constructor yields
 * objects with no instance state, and every member is reached through the class name. Because the
 * String and primitive fields are compile-time constants, editing a value here does not reach
 * classes compiled against the old value until they are rebuilt. A process built against the old
 * value keeps sending or expecting that value, so both sides of any exchange must be rebuilt
 * together.
 */
public class ClientServerConstants {

    /**
     * Length of a session id
     */
    public static final int SESSIONID_LENGTH = 64;

    //-----------------------------------------------------------------------------------------
    // defined procedure names and complete list of procedure names for permission check
    //-----------------------------------------------------------------------------------------

    // -------------------------
    // various
    // -------------------------

    public static final String     PROCEDURE_PING                                       = "PING";
    /**
     * The value "SLEEP" is also the value of DB_TAG_METHOD_SLEEP among the script method keywords.
     * A bare "SLEEP" therefore does not say whether it is a procedure name or a script step
     * keyword, so code must know which of the two sets it is checking before it compares.
     */
    public static final String     PROCEDURE_SLEEP                                      = "SLEEP";
    /**
     * For most procedure constants the value is the constant name with the leading PROCEDURE_
     * removed, as here where PROCEDURE_ADMIN_GET_SERVER_INFO carries "ADMIN_GET_SERVER_INFO".
     * Several later groups keep the prefix in the value instead, so a procedure string must be
     * taken from the constant and never rebuilt from the field name.
     */
    public static final String     PROCEDURE_ADMIN_GET_SERVER_INFO                      = "ADMIN_GET_SERVER_INFO";
    /**
     * Unlike the ADMIN_ and SERVICE_ groups, this value and the next one begin with COMMON_. A
     * check that sorts procedures by an "ADMIN_" or "SERVICE_" prefix of the value puts neither of
     * them in either class.
     */
    public static final String     PROCEDURE_COMMON_EDIT_USER_REGISTRATION_INFO         = "COMMON_EDIT_USER_REGISTRATION_INFO";
    /**
     * This GET value and the EDIT value above differ only in the verb. Neither equals any of the
     * user registration procedures further down, whose values carry a PROCEDURE_USER_REGISTRATION_
     * prefix, so the two sets cannot be used in place of each other.
     */
    public static final String     PROCEDURE_COMMON_GET_USER_REGISTRATION_INFO          = "COMMON_GET_USER_REGISTRATION_INFO";

    // -------------------------
    // USER/PERMISSIONS
    // -------------------------

    public static final String     PROCEDURE_ADMIN_EDIT_USER                            = "ADMIN_EDIT_USER";
    /**
     * User and user group procedures come as parallel pairs whose values differ only by a trailing
     * _GROUP, for example "ADMIN_EDIT_USER" and "ADMIN_EDIT_USER_GROUP". A startsWith test on
     * "ADMIN_EDIT_USER" matches both, so dispatch on these strings needs exact equality.
     */
    public static final String     PROCEDURE_ADMIN_EDIT_USER_GROUP                      = "ADMIN_EDIT_USER_GROUP";
    public static final String     PROCEDURE_ADMIN_SEARCH_USER                          = "ADMIN_SEARCH_USER";
    public static final String     PROCEDURE_ADMIN_SEARCH_USER_GROUP                    = "ADMIN_SEARCH_USER_GROUP";
    /**
     * Three set-active-status procedures sit together here, for a user, a file and a file version.
     * The file-version value "ADMIN_SET_ACTIVE_STATUS_FILE_VERSION" has the file value as its
     * prefix, which is another reason to compare whole strings.
     */
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_USER               = "ADMIN_SET_ACTIVE_STATUS_USER";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_FILE               = "ADMIN_SET_ACTIVE_STATUS_FILE";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_FILE_VERSION       = "ADMIN_SET_ACTIVE_STATUS_FILE_VERSION";
    public static final String     PROCEDURE_ADMIN_GET_STATIC_DATA                      = "ADMIN_GET_STATIC_DATA";
    /**
     * "ADMIN_LOGIN" is used twice in this class: as this procedure name and as
     * DB_TAG_PERMISSION_ELEMENT_ADMIN_LOGIN in the permission element list. The same text can
     * therefore arrive as a call name or as a permission element, and only its context separates
     * the two.
     */
    public static final String     PROCEDURE_ADMIN_LOGIN                                = "ADMIN_LOGIN";
    /**
     * The permission element with the nearest name, DB_TAG_PERMISSION_ELEMENT_DECRYPT_SC_LOG,
     * carries "DECRYPT_SC_LOG", a different string. This procedure name cannot be used directly as
     * a permission element key; any link between the two has to be written out by the code that
     * pairs them.
     */
    public static final String     PROCEDURE_ADMIN_DECRYPT_SERVICE_CLIENT_LOGFILE       = "ADMIN_DECRYPT_SERVICE_CLIENT_LOGFILE";

    /**
     * The domain block applies four verbs, search, get, edit and set active status, to a domain
     * and to a domain group, which gives the eight values below. Each value equals its constant
     * name without PROCEDURE_.
     */
    public static final String     PROCEDURE_ADMIN_SEARCH_DOMAIN                        = "ADMIN_SEARCH_DOMAIN";
    public static final String     PROCEDURE_ADMIN_SEARCH_DOMAIN_GROUP                  = "ADMIN_SEARCH_DOMAIN_GROUP";
    public static final String     PROCEDURE_ADMIN_GET_DOMAIN                           = "ADMIN_GET_DOMAIN";
    public static final String     PROCEDURE_ADMIN_GET_DOMAIN_GROUP                     = "ADMIN_GET_DOMAIN_GROUP";
    public static final String     PROCEDURE_ADMIN_EDIT_DOMAIN                          = "ADMIN_EDIT_DOMAIN";
    public static final String     PROCEDURE_ADMIN_EDIT_DOMAIN_GROUP                    = "ADMIN_EDIT_DOMAIN_GROUP";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_DOMAIN             = "ADMIN_SET_ACTIVE_STATUS_DOMAIN";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_DOMAIN_GROUP       = "ADMIN_SET_ACTIVE_STATUS_DOMAIN_GROUP";

    /**
     * The identifier block follows the same four-by-two layout, but the single-item object word
     * changes with the verb. Search uses "ADMIN_SEARCH_IDENTIFIER", while get, edit and set active
     * status use IDENTIFIER_VALUE, so the object word cannot be swapped mechanically between
     * verbs.
     */
    public static final String     PROCEDURE_ADMIN_SEARCH_IDENTIFIER                    = "ADMIN_SEARCH_IDENTIFIER";
    public static final String     PROCEDURE_ADMIN_SEARCH_IDENTIFIER_GROUP              = "ADMIN_SEARCH_IDENTIFIER_GROUP";
    public static final String     PROCEDURE_ADMIN_GET_IDENTIFIER_VALUE                 = "ADMIN_GET_IDENTIFIER_VALUE";
    public static final String     PROCEDURE_ADMIN_GET_IDENTIFIER_GROUP                 = "ADMIN_GET_IDENTIFIER_GROUP";
    public static final String     PROCEDURE_ADMIN_EDIT_IDENTIFIER_VALUE                = "ADMIN_EDIT_IDENTIFIER_VALUE";
    public static final String     PROCEDURE_ADMIN_EDIT_IDENTIFIER_GROUP                = "ADMIN_EDIT_IDENTIFIER_GROUP";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_IDENTIFIER_VALUE   = "ADMIN_SET_ACTIVE_STATUS_IDENTIFIER_VALUE";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_IDENTIFIER_GROUP   = "ADMIN_SET_ACTIVE_STATUS_IDENTIFIER_GROUP";

    /**
     * Get and set active status for users and user groups sit here, apart from the edit and search
     * procedures at the top of the block, so the user verbs are split between two places in the
     * class.
     */
    public static final String     PROCEDURE_ADMIN_GET_USER                             = "ADMIN_GET_USER";
    public static final String     PROCEDURE_ADMIN_GET_USER_GROUP                       = "ADMIN_GET_USER_GROUP";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_USER_GROUP         = "ADMIN_SET_ACTIVE_STATUS_USER_GROUP";
    public static final String     PROCEDURE_ADMIN_GET_USER_ALIAS_CRYPT_KEY             = "ADMIN_GET_USER_ALIAS_CRYPT_KEY";

    // -------------------------
    // FILES
    // -------------------------

    public static final String     PROCEDURE_ADMIN_SEARCH_FILE                          = "ADMIN_SEARCH_FILE";
    public static final String     PROCEDURE_ADMIN_GET_FILE                             = "ADMIN_GET_FILE";
    public static final String     PROCEDURE_ADMIN_GET_FILE_CONTENT                     = "ADMIN_GET_FILE_CONTENT";
    /**
     * This export setup value has no PROCEDURE_ prefix, while the upload setup value under File
     * upload does, "PROCEDURE_ADMIN_SETUP_FILE_UPLOAD". The two constants look alike in code, but
     * their string values follow different rules.
     */
    public static final String     PROCEDURE_ADMIN_SETUP_FILE_EXPORT                    = "ADMIN_SETUP_FILE_EXPORT";
    public static final String     PROCEDURE_ADMIN_GET_FILE_VERSION                     = "ADMIN_GET_FILE_VERSION";
    /**
     * Lock and unlock are separate values, and "ADMIN_EDIT_FILE_LOCK" on the edit-lock line is a
     * third one. All three differ from the permission element string "TAKE_FILE_LOCK".
     */
    public static final String     PROCEDURE_ADMIN_LOCK_FILE                            = "ADMIN_LOCK_FILE";
    public static final String     PROCEDURE_ADMIN_UNLOCK_FILE                          = "ADMIN_UNLOCK_FILE";
    public static final String     PROCEDURE_ADMIN_EDIT_FILE                            = "ADMIN_EDIT_FILE";
    public static final String     PROCEDURE_ADMIN_EDIT_FILE_LOCK                       = "ADMIN_EDIT_FILE_LOCK";
    /**
     * The plural "ADMIN_GET_ALL_FILE_PROPERTY_CATEGORIES" and the singular
     * "ADMIN_GET_FILE_PROPERTY_CATEGORY" on the next line are separate procedures. The only
     * property category tag defined in this class is DB_TAG_FILE_PROP_CAT_MEMORY_ADDRESS.
     */
    public static final String     PROCEDURE_ADMIN_GET_ALL_FILE_PROPERTY_CATEGORIES     = "ADMIN_GET_ALL_FILE_PROPERTY_CATEGORIES";
    public static final String     PROCEDURE_ADMIN_GET_FILE_PROPERTY_CATEGORY           = "ADMIN_GET_FILE_PROPERTY_CATEGORY";
    public static final String     PROCEDURE_ADMIN_EDIT_FILE_PROPERTY_CATEGORY          = "ADMIN_EDIT_FILE_PROPERTY_CATEGORY";

    // -------------------------
    // ICONS
    // -------------------------

    public static final String     PROCEDURE_ADMIN_EDIT_ICON                            = "ADMIN_EDIT_ICON";
    public static final String     PROCEDURE_ADMIN_GET_ICON                             = "ADMIN_GET_ICON";
    public static final String     PROCEDURE_ADMIN_SEARCH_ICON                          = "ADMIN_SEARCH_ICON";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_ICON               = "ADMIN_SET_ACTIVE_STATUS_ICON";

    // -------------------------
    // SCRIPTS
    // -------------------------

    public static final String     PROCEDURE_ADMIN_SEARCH_SCRIPT                        = "ADMIN_SEARCH_SCRIPT";
    public static final String     PROCEDURE_ADMIN_EDIT_SCRIPT                          = "ADMIN_EDIT_SCRIPT";
    public static final String     PROCEDURE_ADMIN_GET_SCRIPT                           = "ADMIN_GET_SCRIPT";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_SCRIPT             = "ADMIN_SET_ACTIVE_STATUS_SCRIPT";
    public static final String     PROCEDURE_ADMIN_LOCK_SCRIPT                          = "ADMIN_LOCK_SCRIPT";
    public static final String     PROCEDURE_ADMIN_UNLOCK_SCRIPT                        = "ADMIN_UNLOCK_SCRIPT";
    /**
     * "ADMIN_REVERT_SCRIPT" has counterparts for products, services, configurations and code
     * further down. Each follows the ADMIN_REVERT_ pattern without the PROCEDURE_ prefix, for
     * example "ADMIN_REVERT_CODE".
     */
    public static final String     PROCEDURE_ADMIN_REVERT_SCRIPT                        = "ADMIN_REVERT_SCRIPT";
    public static final String     PROCEDURE_ADMIN_EDIT_SCRIPT_LOCK                     = "ADMIN_EDIT_SCRIPT_LOCK";

    // -------------------------
    // PERMISSIONS
    // -------------------------

    public static final String     PROCEDURE_ADMIN_EDIT_PERMISSION_PROFILE              = "ADMIN_EDIT_PERMISSION_PROFILE";
    public static final String     PROCEDURE_ADMIN_GET_PERMISSION_PROFILE               = "ADMIN_GET_PERMISSION_PROFILE";
    public static final String     PROCEDURE_ADMIN_SEARCH_PERMISSION_PROFILE            = "ADMIN_SEARCH_PERMISSION_PROFILE";

    /**
     * GET and EDIT come in two _TO_USER pairs, PERMISSION_PROFILES_TO_USER and
     * PERMISSIONS_TO_USER. "ADMIN_GET_MY_PERMISSIONS" and "ADMIN_GET_DEFAULT_GROUPS_AND_PROFILES"
     * have no EDIT counterpart anywhere in the class.
     */
    public static final String     PROCEDURE_ADMIN_GET_PERMISSION_PROFILES_TO_USER      = "ADMIN_GET_PERMISSION_PROFILES_TO_USER";
    public static final String     PROCEDURE_ADMIN_EDIT_PERMISSION_PROFILES_TO_USER     = "ADMIN_EDIT_PERMISSION_PROFILES_TO_USER";
    public static final String     PROCEDURE_ADMIN_GET_DEFAULT_GROUPS_AND_PROFILES      = "ADMIN_GET_DEFAULT_GROUPS_AND_PROFILES";
    public static final String     PROCEDURE_ADMIN_GET_MY_PERMISSIONS                   = "ADMIN_GET_MY_PERMISSIONS";
    public static final String     PROCEDURE_ADMIN_GET_PERMISSIONS_TO_USER              = "ADMIN_GET_PERMISSIONS_TO_USER";
    public static final String     PROCEDURE_ADMIN_EDIT_PERMISSIONS_TO_USER             = "ADMIN_EDIT_PERMISSIONS_TO_USER";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_PERMISSION_PROFILE = "ADMIN_SET_ACTIVE_STATUS_PERMISSION_PROFILE";

    // -------------------------
    // PRODUCTS / SERVICES
    // -------------------------

    public static final String     PROCEDURE_ADMIN_SEARCH_ACTIVATION_DONGLE             = "ADMIN_SEARCH_ACTIVATION_DONGLE";
    public static final String     PROCEDURE_ADMIN_SEARCH_SERVICE_LOCATION              = "ADMIN_SEARCH_SERVICE_LOCATION";
    public static final String     PROCEDURE_ADMIN_SEARCH_PRODUCT                       = "ADMIN_SEARCH_PRODUCT";
    public static final String     PROCEDURE_ADMIN_GET_PRODUCT                          = "ADMIN_GET_PRODUCT";
    public static final String     PROCEDURE_ADMIN_EDIT_PRODUCT                         = "ADMIN_EDIT_PRODUCT";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_PRODUCT            = "ADMIN_SET_ACTIVE_STATUS_PRODUCT";
    public static final String     PROCEDURE_ADMIN_REVERT_PRODUCT                       = "ADMIN_REVERT_PRODUCT";

    // -------------------------
    // TESS
    // -------------------------

    public static final String     PROCEDURE_ADMIN_EDIT_ATCOMMAND                       = "PROCEDURE_ADMIN_EDIT_ATCOMMAND";
    public static final String     PROCEDURE_ADMIN_GET_ATCOMMAND                        = "PROCEDURE_ADMIN_GET_ATCOMMAND";
    public static final String     PROCEDURE_ADMIN_SEARCH_ATCOMMAND                     = "PROCEDURE_ADMIN_SEARCH_ATCOMMAND";
    public static final String     PROCEDURE_ADMIN_EDIT_ATCOMMAND_SET                   = "PROCEDURE_ADMIN_EDIT_ATCOMMAND_SET";
    public static final String     PROCEDURE_ADMIN_GET_ATCOMMAND_SET                    = "PROCEDURE_ADMIN_GET_ATCOMMAND_SET";
    public static final String     PROCEDURE_ADMIN_SEARCH_ATCOMMAND_SET                 = "PROCEDURE_ADMIN_SEARCH_ATCOMMAND_SET";
    /**
     * Bookmark trees have only edit and get. AT commands and AT command sets each have edit, get
     * and search, and the _SET values contain the plain AT command values as prefixes.
     */
    public static final String     PROCEDURE_ADMIN_EDIT_BOOKMARK_TREE                   = "PROCEDURE_ADMIN_EDIT_BOOKMARK_TREE";
    public static final String     PROCEDURE_ADMIN_GET_BOOKMARK_TREE                    = "PROCEDURE_ADMIN_GET_BOOKMARK_TREE";

    // -------------------------
    // File upload
    // -------------------------

    public static final String     PROCEDURE_ADMIN_SETUP_FILE_UPLOAD                    = "PROCEDURE_ADMIN_SETUP_FILE_UPLOAD";
    /**
     * All three upload values contain the text FILE_UPLOAD, yet they are separate procedures. A
     * contains() test on that text cannot tell the setup, the upload and the progress query apart.
     */
    public static final String     PROCEDURE_ADMIN_FILE_UPLOAD                          = "PROCEDURE_ADMIN_FILE_UPLOAD";
    public static final String     PROCEDURE_ADMIN_GET_FILE_UPLOAD_PROGRESS             = "PROCEDURE_ADMIN_GET_FILE_UPLOAD_PROGRESS";

    // -------------------------
    // SERVICE
    // -------------------------

    public static final String     PROCEDURE_ADMIN_SEARCH_SERVICE                       = "ADMIN_SEARCH_SERVICE";
    public static final String     PROCEDURE_ADMIN_GET_SERVICE                          = "ADMIN_GET_SERVICE";
    public static final String     PROCEDURE_ADMIN_UNLOCK_SERVICE                       = "ADMIN_UNLOCK_SERVICE";
    public static final String     PROCEDURE_ADMIN_EDIT_SERVICE                         = "ADMIN_EDIT_SERVICE";
    public static final String     PROCEDURE_ADMIN_REVERT_SERVICE                       = "ADMIN_REVERT_SERVICE";
    public static final String     PROCEDURE_ADMIN_LOCK_SERVICE                         = "ADMIN_LOCK_SERVICE";
    /**
     * Taking a lock is its own procedure, distinct from ADMIN_LOCK_SERVICE above. The permission
     * element of similar name, DB_TAG_PERMISSION_ELEMENT_TAKE_SERVICE_LOCK, carries
     * "TAKE_SERVICE_LOCK", which is this value with ADMIN_ removed, so neither string can stand in
     * for the other.
     */
    public static final String     PROCEDURE_ADMIN_TAKE_SERVICE_LOCK                    = "ADMIN_TAKE_SERVICE_LOCK";
    public static final String     PROCEDURE_ADMIN_CREATE_SERVICE                       = "ADMIN_CREATE_SERVICE";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_SERVICE            = "ADMIN_SET_ACTIVE_STATUS_SERVICE";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_CONFIGURATION      = "ADMIN_SET_ACTIVE_STATUS_CONFIGURATION";
    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_CODE               = "ADMIN_SET_ACTIVE_STATUS_CODE";
    /**
     * Services have two create procedures, this RFS one and "ADMIN_CREATE_SERVICE". Both end in
     * CREATE_SERVICE, so an endsWith test on that text would match both.
     */
    public static final String     PROCEDURE_ADMIN_RFS_CREATE_SERVICE                   = "ADMIN_RFS_CREATE_SERVICE";

    /**
     * These two permission elements sit with the service procedures rather than in the permission
     * element list below. "SERVICE" is also the value of DB_TAG_SCRIPT_TYPE_SERVICE, so a stored
     * "SERVICE" is a permission element or a script type depending only on which field it came
     * from.
     */
    public static final String     DB_TAG_PERMISSION_ELEMENT_SERVICE                    = "SERVICE";
    public static final String     DB_TAG_PERMISSION_ELEMENT_TAKE_SERVICE_LOCK          = "TAKE_SERVICE_LOCK";

    // -------------------------
    // CONFIGURATION
    // -------------------------

    public static final String     PROCEDURE_ADMIN_SEARCH_CONFIGURATION                 = "ADMIN_SEARCH_CONFIGURATION";
    public static final String     PROCEDURE_ADMIN_GET_CONFIGURATION                    = "ADMIN_GET_CONFIGURATION";
    public static final String     PROCEDURE_ADMIN_UNLOCK_CONFIGURATION                 = "ADMIN_UNLOCK_CONFIGURATION";
    public static final String     PROCEDURE_ADMIN_EDIT_CONFIGURATION                   = "ADMIN_EDIT_CONFIGURATION";
    public static final String     PROCEDURE_ADMIN_REVERT_CONFIGURATION                 = "ADMIN_REVERT_CONFIGURATION";
    public static final String     PROCEDURE_ADMIN_LOCK_CONFIGURATION                   = "ADMIN_LOCK_CONFIGURATION";
    public static final String     PROCEDURE_ADMIN_TAKE_CONFIGURATION_LOCK              = "ADMIN_TAKE_CONFIGURATION_LOCK";
    public static final String     PROCEDURE_ADMIN_CREATE_CONFIGURATION                 = "ADMIN_CREATE_CONFIGURATION";
    /**
     * Removing a configuration has its own procedure here. The database codes
     * DATABASE_ERROR_CONFIGURATION_REFERENCED_BY_SERVICE and _BY_CONFIGURATION are declared among
     * the return codes, but nothing in this class ties them to this or any other procedure.
     */
    public static final String     PROCEDURE_ADMIN_DELETE_CONFIGURATION                 = "ADMIN_DELETE_CONFIGURATION";

    /**
     * "CONFIGURATION" is shared with DB_TAG_SCRIPT_TYPE_CONFIGURATION, the same overlap as
     * "SERVICE". The lock-taking element follows the TAKE_<object>_LOCK form also used for
     * services, code, scripts and files.
     */
    public static final String     DB_TAG_PERMISSION_ELEMENT_CONFIGURATION              = "CONFIGURATION";
    public static final String     DB_TAG_PERMISSION_ELEMENT_TAKE_CONFIGURATION_LOCK    = "TAKE_CONFIGURATION_LOCK";

    // -------------------------
    // CODE
    // -------------------------

    public static final String     PROCEDURE_ADMIN_SEARCH_CODE                          = "ADMIN_SEARCH_CODE";
    public static final String     PROCEDURE_ADMIN_GET_CODE                             = "ADMIN_GET_CODE";
    public static final String     PROCEDURE_ADMIN_UNLOCK_CODE                          = "ADMIN_UNLOCK_CODE";
    public static final String     PROCEDURE_ADMIN_EDIT_CODE                            = "ADMIN_EDIT_CODE";
    public static final String     PROCEDURE_ADMIN_REVERT_CODE                          = "ADMIN_REVERT_CODE";
    public static final String     PROCEDURE_ADMIN_LOCK_CODE                            = "ADMIN_LOCK_CODE";
    public static final String     PROCEDURE_ADMIN_TAKE_CODE_LOCK                       = "ADMIN_TAKE_CODE_LOCK";
    public static final String     PROCEDURE_ADMIN_CREATE_CODE                          = "ADMIN_CREATE_CODE";
    public static final String     PROCEDURE_ADMIN_DELETE_CODE                          = "ADMIN_DELETE_CODE";

    // -------------------------
    // ASL template
    // -------------------------

    public static final String     PROCEDURE_ADMIN_SET_ACTIVE_STATUS_ASLTEMPLATE        = "ADMIN_SET_ACTIVE_STATUS_ASLTEMPLATE";
    public static final String     PROCEDURE_ADMIN_EDIT_ASLTEMPLATE                     = "ADMIN_EDIT_ASLTEMPLATE";
    public static final String     PROCEDURE_ADMIN_SEARCH_ASLTEMPLATE                   = "ADMIN_SEARCH_ASLTEMPLATE";
    public static final String     PROCEDURE_ADMIN_GET_ASLTEMPLATE                      = "ADMIN_GET_ASLTEMPLATE";

    // -------------------------
    // ASP
    // -------------------------

    public static final String     PROCEDURE_ADMIN_GET_ASPMARKET                        = "ADMIN_GET_ASPMARKET";
    public static final String     PROCEDURE_ADMIN_GET_ASPCUSTOMER                      = "ADMIN_GET_ASPCUSTOMER";
    public static final String     PROCEDURE_ADMIN_SEARCH_ASPMARKET                     = "ADMIN_SEARCH_ASPMARKET";
    public static final String     PROCEDURE_ADMIN_SEARCH_ASPCUSTOMER                   = "ADMIN_SEARCH_ASPCUSTOMER";
    public static final String     PROCEDURE_ADMIN_EDIT_ASPMARKET                       = "ADMIN_EDIT_ASPMARKET";
    public static final String     PROCEDURE_ADMIN_EDIT_ASPCUSTOMER                     = "ADMIN_EDIT_ASPCUSTOMER";

    /**
     * The code permission elements sit under the ASP heading but follow the service and
     * configuration pattern by name: the bare object word plus a TAKE_..._LOCK element.
     */
    public static final String     DB_TAG_PERMISSION_ELEMENT_CODE                       = "CODE";
    public static final String     DB_TAG_PERMISSION_ELEMENT_TAKE_CODE_LOCK             = "TAKE_CODE_LOCK";

    // -------------------------
    // SERVICE
    // -------------------------

    public static final String     PROCEDURE_SERVICE_GET_MAIN_SCRIPT_LIST_CACHED        = "SERVICE_GET_MAIN_SCRIPT_LIST_CACHED";
    public static final String     PROCEDURE_SERVICE_GET_MAIN_SCRIPT_LIST_FOR_USER      = "SERVICE_GET_MAIN_SCRIPT_LIST_FOR_USER";
    /**
     * Script synchronisation has both "SERVICE_GET_SCRIPT_SYNCH" and
     * "SERVICE_SELECTED_SCRIPT_SYNCH". The same GET and SELECTED wording recurs for TESS services
     * a few lines down, and in each case the two forms are separate procedures.
     */
    public static final String     PROCEDURE_SERVICE_GET_SCRIPT_SYNCH                   = "SERVICE_GET_SCRIPT_SYNCH";
    public static final String     PROCEDURE_SERVICE_SELECTED_SCRIPT_SYNCH              = "SERVICE_SELECTED_SCRIPT_SYNCH";
    public static final String     PROCEDURE_SERVICE_GET_SCRIPT                         = "SERVICE_GET_SCRIPT";
    public static final String     PROCEDURE_SERVICE_GET_TESS_SERVICE                   = "SERVICE_GET_TESS_SERVICE";
    public static final String     PROCEDURE_SERVICE_SELECTED_TESS_SERVICE              = "SERVICE_SELECTED_TESS_SERVICE";
    public static final String     PROCEDURE_SERVICE_GET_DELETED_SCRIPTS                = "SERVICE_GET_DELETED_SCRIPTS";
    /**
     * IDENTIFIERBLACKLIST is written as one word in this value, unlike the underscore-separated
     * words in most procedure values, so it must be matched exactly as written.
     */
    public static final String     PROCEDURE_SERVICE_GET_IDENTIFIERBLACKLIST            = "SERVICE_GET_IDENTIFIERBLACKLIST";
    public static final String     PROCEDURE_SERVICE_REMOVE_SESSION                     = "SERVICE_REMOVE_SESSION";
    /**
     * Authentication has a challenge procedure and a plain one, and user login has the same pair
     * further down. "SERVICE_AUTHENTICATION" is a prefix of "SERVICE_AUTHENTICATION_CHALLENGE",
     * and "SERVICE_USER_LOGIN" of "SERVICE_USER_LOGIN_CHALLENGE", so only whole-string comparison
     * keeps each pair apart.
     */
    public static final String     PROCEDURE_SERVICE_AUTHENTICATION_CHALLENGE           = "SERVICE_AUTHENTICATION_CHALLENGE";
    public static final String     PROCEDURE_SERVICE_GET_FILE                           = "SERVICE_GET_FILE";
    public static final String     PROCEDURE_SERVICE_GET_FILE_CONTENT                   = "SERVICE_GET_FILE_CONTENT";
    public static final String     PROCEDURE_SERVICE_CLEAR_STATISTICS                   = "SERVICE_CLEAR_STATISTICS";
    public static final String     PROCEDURE_SERVICE_GET_ICON                           = "SERVICE_GET_ICON";
    public static final String     PROCEDURE_SERVICE_AUTHENTICATION                     = "SERVICE_AUTHENTICATION";
    public static final String     PROCEDURE_SERVICE_USER_LOGIN                         = "SERVICE_USER_LOGIN";
    public static final String     PROCEDURE_SERVICE_USER_LOGIN_CHALLENGE               = "SERVICE_USER_LOGIN_CHALLENGE";
    public static final String     PROCEDURE_SERVICE_GET_VSC                            = "SERVICE_GET_VSC";
    public static final String     PROCEDURE_SERVICE_NEW_PASSWORD                       = "SERVICE_NEW_PASSWORD";
    public static final String     PROCEDURE_SERVICE_USER_ALIAS                         = "SERVICE_USER_ALIAS";
    /**
     * Auto-login has a plain procedure and a store procedure, "SERVICE_AUTO_LOGIN" and
     * "SERVICE_STORE_AUTO_LOGIN". Both end in AUTO_LOGIN, so a suffix test on that text would
     * match both.
     */
    public static final String     PROCEDURE_SERVICE_AUTO_LOGIN                         = "SERVICE_AUTO_LOGIN";
    public static final String     PROCEDURE_SERVICE_STORE_AUTO_LOGIN                   = "SERVICE_STORE_AUTO_LOGIN";
    /**
     * Three SEND procedures cover statistics, client events and diagnostics.
     * "SERVICE_CLEAR_STATISTICS" above is a different value even though it also names statistics.
     */
    public static final String     PROCEDURE_SERVICE_SEND_STATISTICS                    = "SERVICE_SEND_STATISTICS";

    public static final String     PROCEDURE_SERVICE_SEND_CLIENTEVENTS                  = "SERVICE_SEND_CLIENTEVENTS";
    public static final String     PROCEDURE_SERVICE_SEND_DIAGNOSTIC                    = "SERVICE_SEND_DIAGNOSTIC";
    /**
     * Here the value does not follow the name. The constant says IDENTIFICATION_SCRIPTS, but the
     * value is "SERVICE_GET_IDENTIFYING_SCRIPTS", so a string typed from the constant name would
     * not match; both sides must use the constant.
     */
    public static final String     PROCEDURE_SERVICE_GET_IDENTIFICATION_SCRIPTS         = "SERVICE_GET_IDENTIFYING_SCRIPTS";
    /**
     * This value keeps the PROCEDURE_ prefix, "PROCEDURE_SERVICE_CSCA", while the script method
     * keyword DB_TAG_METHOD_CSCA is plain "CSCA". The two strings are never equal.
     */
    public static final String     PROCEDURE_SERVICE_CSCA                               = "PROCEDURE_SERVICE_CSCA";
    public static final String     PROCEDURE_SERVICE_GET_FILTER_DATA                    = "SERVICE_GET_FILTER_DATA";
    // The wire value is not in the code; it is written from the name.
    public static final String     PROCEDURE_SERVICE_APPLICATION_SYNCH_INFO             = "SERVICE_APPLICATION_SYNCH_INFO";
    // The wire value is not in the code; it is written from the name.
    public static final String     PROCEDURE_SERVICE_APPLICATION_SYNCH                  = "SERVICE_APPLICATION_SYNCH";
    public static final String     PROCEDURE_SERVICE_GET_PROD_ID_FORMULA                = "SERVICE_GET_PROD_ID_FORMULA";
    /**
     * These two values keep the full constant name, PROCEDURE_ prefix included, and have neither
     * SERVICE_ nor ADMIN_ after it. Grouping service procedures by a SERVICE_ prefix therefore
     * leaves both of them out.
     */
    public static final String     PROCEDURE_GET_DEVELOPER_WORLD_USER_ALIAS             = "PROCEDURE_GET_DEVELOPER_WORLD_USER_ALIAS";
    public static final String     PROCEDURE_IS_SEMC_INTERNAL_USER                      = "PROCEDURE_IS_SEMC_INTERNAL_USER";
    public static final String     PROCEDURE_SERVICE_GET_MAC_ADDRESS                    = "SERVICE_GET_MAC_ADDRESS";
    /**
     * "SERVICE_GET_SCRIPT_AVAILABLE" and "SERVICE_GET_AVAILABLE_UPDATE_SCRIPTS" put AVAILABLE in
     * different places and are separate values. The first also starts with "SERVICE_GET_SCRIPT",
     * another procedure value above.
     */
    public static final String     PROCEDURE_SERVICE_GET_SCRIPT_AVAILABLE               = "SERVICE_GET_SCRIPT_AVAILABLE";
    public static final String     PROCEDURE_SERVICE_GET_AVAILABLE_UPDATE_SCRIPTS       = "SERVICE_GET_AVAILABLE_UPDATE_SCRIPTS";
    public static final String     PROCEDURE_SERVICE_GET_START_UP_DATA                  = "SERVICE_GET_START_UP_DATA";
    /**
     * The TESS variant of file presentation appends _FOR_TESS to the plain value, so the plain
     * value is a prefix of it.
     */
    public static final String     PROCEDURE_SERVICE_GET_FILE_PRESENTATION              = "SERVICE_GET_FILE_PRESENTATION";
    public static final String     PROCEDURE_SERVICE_GET_FILE_PRESENTATION_FOR_TESS     = "SERVICE_GET_FILE_PRESENTATION_FOR_TESS";
    /**
     * The runtime config file procedure keeps the PROCEDURE_ prefix in its value, unlike its
     * SERVICE_GET_ neighbours.
     */
    public static final String     PROCEDURE_SERVICE_GET_RUNTIME_CONFIG_FILE            = "PROCEDURE_SERVICE_GET_RUNTIME_CONFIG_FILE";

    /**
     * Product synchronisation uses a list procedure and a single-product procedure, and
     * "SERVICE_GET_PRODUCT" is a prefix of "SERVICE_GET_PRODUCT_SYNCH_LIST".
     */
    public static final String     PROCEDURE_SERVICE_GET_PRODUCT_SYNCH_LIST             = "SERVICE_GET_PRODUCT_SYNCH_LIST";
    public static final String     PROCEDURE_SERVICE_GET_PRODUCT                        = "SERVICE_GET_PRODUCT";
    /**
     * Trim area backup has a store and a retrieve procedure. The script method keywords BACKUPTA
     * and RESTORETA and the file type tag "TA" are separate strings from both.
     */
    public static final String     PROCEDURE_SERVICE_STORE_TRIM_AREA_BACKUP             = "SERVICE_STORE_TRIM_AREA_BACKUP";
    public static final String     PROCEDURE_SERVICE_RETRIEVE_TRIM_AREA_BACKUP          = "SERVICE_RETRIEVE_TRIM_AREA_BACKUP";

    public static final String     PROCEDURE_SERVICE_GET_VOUCHER                        = "SERVICE_GET_VOUCHER";
    public static final String     PROCEDURE_SERVICE_GET_SECS_TRANSACTION_ID            = "SERVICE_GET_SECS_TRANSACTION_ID";
    public static final String     PROCEDURE_SERVICE_GET_MARLIN_CERT                    = "SERVICE_GET_MARLIN_CERT";

    // -------------------------
    // USER REGISTRATION
    // -------------------------
    public static final String     PROCEDURE_USER_REGISTRATION_GET_STATIC_DATA          = "PROCEDURE_USER_REGISTRATION_GET_STATIC_DATA";
    public static final String     PROCEDURE_USER_REGISTRATION_REGISTRATION              = "PROCEDURE_USER_REGISTRATION_REGISTRATION";
    public static final String     PROCEDURE_USER_REGISTRATION_EMAIL_VERIFIED           = "PROCEDURE_USER_REGISTRATION_EMAIL_VERIFIED";
    /**
     * Long names here wrap their value onto the next line. The wrap changes nothing: the value is
     * still the full constant name as one string literal.
     */
    public static final String     PROCEDURE_USER_REGISTRATION_ACTIVATE_USER_BY_ACTIVATION_CODE
        = "PROCEDURE_USER_REGISTRATION_ACTIVATE_USER_BY_ACTIVATION_CODE";
    public static final String     PROCEDURE_USER_REGISTRATION_USER_INFO_RETRIEVER_BY_VERIFICATION_CODE
                                                                                        = "PROCEDURE_USER_REGISTRATION_USER_INFO_RETRIEVER_BY_VERIFICATION_CODE";
    public static final String     PROCEDURE_USER_REGISTRATION_RETRIEVE_USER_ID_BY_ACTIVATION_CODE
                                                                                        = "PROCEDURE_USER_REGISTRATION_RETRIEVE_USER_ID_BY_ACTIVATION_CODE";
    public static final String     PROCEDURE_USER_REGISTRATION_ACTIVATE_USER_BY_USER_ID = "PROCEDURE_USER_REGISTRATION_ACTIVATE_USER_BY_USER_ID";
    public static final String     PROCEDURE_USER_REGISTRATION_AUTO_APPROVED             = "PROCEDURE_USER_REGISTRATION_AUTO_APPROVED";
    public static final String     PROCEDURE_USER_REGISTRATION_CHECK_IF_DOMAIN_AND_COUNTRY_IS_PREAPPROVED
        = "PROCEDURE_USER_REGISTRATION_CHECK_IF_DOMAIN_AND_COUNTRY_IS_PREAPPROVED";
    public static final String     PROCEDURE_USER_REGISTRATION_GET_DOMAIN_ID_BY_NAME    = "PROCEDURE_USER_REGISTRATION_GET_DOMAIN_ID_BY_NAME";
    public static final String     PROCEDURE_USER_REGISTRATION_GET_USER_ID_BY_USER_NAME = "PROCEDURE_USER_REGISTRATION_GET_USER_ID_BY_USER_NAME";
    public static final String     PROCEDURE_USER_REGISTRATION_GET_PERMISSION_PROFILE   = "PROCEDURE_USER_REGISTRATION_GET_PERMISSION_PROFILE";
    public static final String     PROCEDURE_USER_REGISTRATION_EDIT_PERMISSION_PROFILES_TO_USER
        = "PROCEDURE_USER_REGISTRATION_EDIT_PERMISSION_PROFILES_TO_USER";
    public static final String     PROCEDURE_USER_REGISTRATION_EDIT_COMPANY             = "PROCEDURE_USER_REGISTRATION_EDIT_COMPANY";

    // -------------------------
    // LOGS STATISTICS AND HISTORY VIEW
    // -------------------------
    public static final String     PROCEDURE_VIEWLOGSSTATTHIS_GET_ERROR_LOGS            = "PROCEDURE_VIEWLOGSSTATTHIS_GET_ERROR_LOGS";
    public static final String     PROCEDURE_VIEWLOGSSTATTHIS_GET_SERVICE_STATISTICS    = "PROCEDURE_VIEWLOGSSTATTHIS_GET_SERVICE_STATISTICS";
    public static final String     PROCEDURE_VIEWLOGSSTATTHIS_GET_STATISTICS_REPORT     = "PROCEDURE_VIEWLOGSSTATTHIS_GET_STATISTICS_REPORT";
    public static final String     PROCEDURE_VIEWLOGSSTATTHIS_GET_USAGE_STATISTICS      = "PROCEDURE_VIEWLOGSSTATTHIS_GET_USAGE_STATISTICS";
    public static final String     PROCEDURE_VIEWLOGSSTATTHIS_GET_STATIC_DATA           = "PROCEDURE_VIEWLOGSSTATTHIS_GET_STATIC_DATA";
    public static final String     PROCEDURE_VIEWLOGSSTATTHIS_GET_EVENT_LOG             = "VIEWLOGSSTATTHIS_GET_EVENT_LOG";
    /**
     * This block has two static-data procedures, "PROCEDURE_VIEWLOGSSTATTHIS_GET_STATIC_DATA" and
     * this event-log one. Neither equals "ADMIN_GET_STATIC_DATA" or the user registration
     * static-data value.
     */
    public static final String     PROCEDURE_VIEWLOGSSTATTHIS_GET_EVENT_LOG_STATIC_DATA = "VIEWLOGSSTATTHIS_GET_EVENT_LOG_STATIC_DATA";

    /**
     * The four PPT_RIGHTS values cover search, get, edit and apply.
     * "VIEWLOGSSTATTHIS_PPT_RIGHTS_GET_USER" and the EDIT one end like ADMIN_GET_USER and
     * ADMIN_EDIT_USER but are different strings.
     */
    public static final String     PROCEDURE_VIEWLOGSSTATTHIS_PPT_RIGHTS_SEARCH_USERS   = "VIEWLOGSSTATTHIS_PPT_RIGHTS_SEARCH_USERS";
    public static final String     PROCEDURE_VIEWLOGSSTATTHIS_PPT_RIGHTS_GET_USER        = "VIEWLOGSSTATTHIS_PPT_RIGHTS_GET_USER";
    public static final String     PROCEDURE_VIEWLOGSSTATTHIS_PPT_RIGHTS_EDIT_USER       = "VIEWLOGSSTATTHIS_PPT_RIGHTS_EDIT_USER";
    public static final String     PROCEDURE_VIEWLOGSSTATTHIS_PPT_RIGHTS_APPLY           = "VIEWLOGSSTATTHIS_PPT_RIGHTS_APPLY";
    public static final String     PROCEDURE_GET_SESSION_EXECUTION_STATISTICS           = "PROCEDURE_GET_SESSION_EXECUTION_STATISTICS";

    //-----------------------------------------------------------------------------------------
    // SERVER DATABASE RETURN CODES
    //-----------------------------------------------------------------------------------------
    public static final int        DATABASE_SUCCESS                                     = 0;

    /**
     * The numbers -1 to -5 here are also SERVER_LOGIN_RESULT_INVALID through
     * SERVER_LOGIN_RESULT_SERVER_BUSY. A bare -1 means either DATABASE_ERROR_OBJECT_NOT_UNIQUE or
     * an invalid login, so the caller must know which procedure returned it.
     */
    public static final int        DATABASE_ERROR_OBJECT_NOT_UNIQUE                     = -1;
    public static final int        DATABASE_ERROR_NO_PERMISSION                         = -2;
    public static final int        DATABASE_ERROR_NO_OBJECT                             = -3;
    public static final int        DATABASE_ERROR_GENERAL                               = -4;
    public static final int        DATABASE_ERROR_UPDATED_RECORD                        = -5;
    /**
     * Three lock-state codes sit together: -6 for a locked object, -7 for one that is not locked
     * and -8 for one locked by another. A caller handling lock conflicts can tell the three cases
     * apart from the number within this group.
     */
    public static final int        DATABASE_ERROR_OBJECT_LOCKED                         = -6;
    public static final int        DATABASE_ERROR_OBJECT_NOT_LOCKED                     = -7;
    public static final int        DATABASE_ERROR_OBJECT_LOCKED_BY_OTHER                = -8;
    public static final int        DATABASE_ERROR_PASSWORD_USED                         = -9;
    /**
     * Numbering jumps from -9 to -11 and from -11 to -13, so -10 and -12 have no database
     * constant. Those two, with -11, form the MAC rewrite group further down, and -11 is also this
     * NOT_VISIBLE code; code must not enumerate these errors by looping over a numeric range.
     */
    public static final int        DATABASE_ERROR_OBJECT_NOT_VISIBLE                    = -11;
    public static final int        DATABASE_ERROR_USER_CANCELLED                        = -13;
    /**
     * By name, -14 to -16 concern file content and versions: a CRC or length mismatch, a file
     * without a file version, and no released version.
     */
    public static final int        DATABASE_ERROR_CRC_OR_LENGTH_MISMATCH                = -14;
    public static final int        DATABASE_ERROR_MISSING_FILE_VERSION_FOR_FILE         = -15;
    public static final int        DATABASE_ERROR_NO_RELEASED_VERSION                   = -16;
    public static final int        DATABASE_ERROR_CONFIGURATION_REFERENCED_BY_SERVICE   = -17;
    /**
     * -17 and -18 are the lowest database codes. The numbers -19 through -100 are taken by no
     * constant in this class, which leaves a clear gap before the server errors at -101.
     */
    public static final int        DATABASE_ERROR_CONFIGURATION_REFERENCED_BY_CONFIGURATION
        = -18;

    //-----------------------------------------------------------------------------------------
    // SERVER ERROR CODES
    //-----------------------------------------------------------------------------------------
    public static final int        SERVER_ERROR_INCONSISTENT_RESPONSE                   = -101;
    public static final int        SERVER_ERROR_UNKNOWN_RESPONSE                        = -102;
    public static final int        SERVER_SYNCH_ERROR                                   = -103;
    public static final int        SERVER_ERROR_CLIENT_AUTHENT                          = -104;
    /**
     * Session id problems have three codes, -105, -106 and -107. A caller that must react to all
     * session id errors has to check the whole run, not a single value.
     */
    public static final int        SERVER_ERROR_NO_SESSIONID_IN_REQUEST                 = -105;
    public static final int        SERVER_ERROR_SESSIONID_DOES_NOT_EXIST                = -106;
    public static final int        SERVER_ERROR_SESSIONID                               = -107;
    /**
     * -108 to -110 cover a missing authentication object, a missing user id and a refusal for lack
     * of permission. The permission refusal, -110, is a different number from
     * DATABASE_ERROR_NO_PERMISSION, which is -2.
     */
    public static final int        SERVER_ERROR_NO_AUTHENT_OBJECT                       = -108;
    public static final int        SERVER_ERROR_NO_USERID                               = -109;
    public static final int        SERVER_ERROR_NOT_PERMITTED                           = -110;
    /**
     * -111 and -112 share their meaning by name with two database codes, but the database group
     * numbers object-not-visible as -11. The two groups number the same condition differently, so
     * their codes cannot be compared directly.
     */
    public static final int        SERVER_ERROR_OBJECT_NOT_AVAILABLE                    = -111;
    public static final int        SERVER_ERROR_OBJECT_NOT_VISIBLE                      = -112;
    public static final int        SERVER_ERROR_GENERAL                                 = -113;
    public static final int        SERVER_ERROR_TIMEOUT                                 = -114;
    /**
     * -115 ends the server error run. The next number down, -116, collides with no other constant
     * in this class.
     */
    public static final int        SERVER_ERROR_OBSOLETE_CLIENT_VERSION                 = -115;

    //-----------------------------------------------------------------------------------------
    // SERVER LOGIN RESULT CODES
    //-----------------------------------------------------------------------------------------
    public static final int        SERVER_LOGIN_RESULT_VALID                            = 0;
    public static final int        SERVER_LOGIN_RESULT_VALID_FORCE_CHANGE               = 1;
    public static final int        SERVER_LOGIN_RESULT_INVALID                          = -1;
    /**
     * The rejections -2 to -5 separate a blacklisted user, a deleted user, a busy server and a
     * rejected user. SERVER_BUSY at -4 is the only one that names the server rather than the user.
     */
    public static final int        SERVER_LOGIN_RESULT_USER_BLACKLISTED                 = -2;
    public static final int        SERVER_LOGIN_RESULT_USER_DELETED                     = -3;
    public static final int        SERVER_LOGIN_RESULT_SERVER_BUSY                      = -4;
    public static final int        SERVER_LOGIN_RESULT_USER_REJECTED                    = -5;

    //-----------------------------------------------------------------------------------------
    // SERVER MAC_REWRITE RESULT CODES
    //-----------------------------------------------------------------------------------------
    public static final int        SERVER_MAC_REWRITE_UNABLE_TO_FETCH_ADDRESSES         = -10;
    public static final int        SERVER_MAC_REWRITE_HIGH_LOAD                         = -11;
    public static final int        SERVER_MAC_REWRITE_USER_NOT_PERMITTED                = -12;

    //-----------------------------------------------------------------------------------------
    // SERVER SUCCESS RESPONSES CODES
    //-----------------------------------------------------------------------------------------
    public static final int        SERVER_SUCCESS_RESPONSE                              = 0;

    // -------------------------
    // Device
    // -------------------------
    public static final String     DB_TAG_DEVICE_SOTFWARE_TYPE_CXC                      = "CXC";
    public static final String     DB_TAG_DEVICE_SOTFWARE_TYPE_CDA                      = "CDA";

    //-----------------------------------------------------------------------------------------
    // SERVER DATABASE TABLAE VALUES
    //-----------------------------------------------------------------------------------------

    // -------------------------
    // RECORD_STATUS
    // -------------------------
    public static final String     DB_TAG_RECORD_STATUS_AVAILABLE                       = "AVAILABLE";
    /**
     * "DELETED" is a suffix of "AUTO_DELETED". An endsWith test would count auto-deleted records
     * as deleted, so status tags need exact comparison.
     */
    public static final String     DB_TAG_RECORD_STATUS_UNAVAILABLE                     = "UNAVAILABLE";
    public static final String     DB_TAG_RECORD_STATUS_DELETED                         = "DELETED";
    public static final String     DB_TAG_RECORD_STATUS_AUTO_DELETED                    = "AUTO_DELETED";

    /**
     * The ids start at 1, so none equals DB_ID_NULL, which is 0. A record status id of 0 therefore
     * reads as no status rather than any of the four.
     */
    public static final long       DB_ID_RECORD_STATUS_AVAILABLE                        = 1;
    public static final long       DB_ID_RECORD_STATUS_UNAVAILABLE                      = 2;
    public static final long       DB_ID_RECORD_STATUS_DELETED                          = 3;
    public static final long       DB_ID_RECORD_STATUS_AUTO_DELETED                     = 4;

    // -------------------------
    // USER_USERS_STATUS
    // -------------------------
    public static final String     DB_TAG_USER_STATUS_INACTIVE                          = "INACTIVE";
    public static final String     DB_TAG_USER_STATUS_WAITING                           = "WAITING_FOR_APPROVAL";
    public static final String     DB_TAG_USER_STATUS_TRUSTED                           = "ACTIVE";
    /**
     * "BLACKLISTED" and "ACTIVE" recur among the identifier statuses below. A status string alone
     * does not say whether it belongs to a user or to an identifier.
     */
    public static final String     DB_TAG_USER_STATUS_BLACKLISTED                       = "BLACKLISTED";
    public static final String     DB_TAG_USER_STATUS_REJECTED                          = "REJECTED";

    // -------------------------
    // USER_USERS_PASSWORD_STATUS
    // -------------------------
    public static final String     DB_TAG_PASSWORD_STATUS_VALID                         = "VALID";
    public static final String     DB_TAG_PASSWORD_STATUS_EXPIRED                       = "EXPIRED";
    public static final String     DB_TAG_PASSWORD_STATUS_LOCKED                        = "LOCKED";
    public static final String     DB_TAG_PASSWORD_STATUS_FORCE_CHANGE                  = "FORCE_CHANGE";

    // -------------------------
    // SCRIPT TYPES
    // -------------------------
    public static final String     DB_TAG_SCRIPT_TYPE_MAIN                              = "MAIN";
    public static final String     DB_TAG_SCRIPT_TYPE_SUB                               = "SUB";
    public static final String     DB_TAG_SCRIPT_TYPE_IDENTIFICATION                    = "IDENTIFICATION";
    public static final String     DB_TAG_SCRIPT_TYPE_CONFIGURATION                     = "CONFIGURATION";
    public static final String     DB_TAG_SCRIPT_TYPE_SERVICE                           = "SERVICE";

    // -------------------------
    // USER_USERS_IDENTIFIERS_STATUS
    // -------------------------
    public static final String     DB_TAG_USER_ID_STATUS_ACTIVE                         = "ACTIVE";
    public static final String     DB_TAG_USER_ID_STATUS_BLACKLISTED                    = "BLACKLISTED";

    // -------------------------
    // SERVICE SCRIPT METHOD TYPES
    // -------------------------
    public static final String     DB_TAG_METHOD_SETBAUDRATE                            = "SETBAUDRATE";
    /**
     * "OUTIN" is a prefix of "OUTINAT", a few lines down, so a startsWith match would read an
     * OUTINAT step as OUTIN. The same holds for "VERIFY" and "VERIFYFREEMEM"; only exact equality
     * keeps these tags apart.
     */
    public static final String     DB_TAG_METHOD_OUTIN                                  = "OUTIN";
    public static final String     DB_TAG_METHOD_SENDFILE                               = "SENDFILE";
    public static final String     DB_TAG_METHOD_SHOWICON                               = "SHOWICON";
    public static final String     DB_TAG_METHOD_SHOWTEXT                               = "SHOWTEXT";
    /**
     * "SETCOMOPTION", "SETCOMMUNICATOR", "WAITFORCOMMUNICATOR" and "RESETCOMMUNICATOR" share
     * letters. "RESETCOMMUNICATOR" contains "SETCOMMUNICATOR" whole, so a contains() test would
     * confuse those two.
     */
    public static final String     DB_TAG_METHOD_SETCOMOPTION                           = "SETCOMOPTION";
    public static final String     DB_TAG_METHOD_EXIT                                   = "EXIT";
    public static final String     DB_TAG_METHOD_AUTHENTICATE                           = "AUTHENTICATE";
    /**
     * "SETIDENTIFIER" and "GETIDENTIFIER" differ only in their first letter, so a check that
     * ignores the verb would merge a step that sets an identifier with one that reads it.
     */
    public static final String     DB_TAG_METHOD_SETIDENTIFIER                          = "SETIDENTIFIER";
    public static final String     DB_TAG_METHOD_OUTINAT                                = "OUTINAT";
    public static final String     DB_TAG_METHOD_SLEEP                                  = "SLEEP";
    public static final String     DB_TAG_METHOD_SETCLASSIFICATIONTYPE                  = "SETCLASSIFICATIONTYPE";
    public static final String     DB_TAG_METHOD_CREATEVAR                              = "CREATEVAR";
    public static final String     DB_TAG_METHOD_SETVAR                                 = "SETVAR";
    /**
     * STARTSUBSELECT and ENDSUBSELECT, DO and WHILE, and IF, ELSE and ENDIF are separate tags with
     * no shared value. This class records nothing about which of them open or close a block.
     */
    public static final String     DB_TAG_METHOD_STARTSUBSELECT                         = "STARTSUBSELECT";
    public static final String     DB_TAG_METHOD_ENDSUBSELECT                           = "ENDSUBSELECT";
    public static final String     DB_TAG_METHOD_RUNSUBSCRIPT                           = "RUNSUBSCRIPT";
    public static final String     DB_TAG_METHOD_RETURN                                 = "RETURN";
    public static final String     DB_TAG_METHOD_LOADERCMD                              = "LOADERCMD";
    public static final String     DB_TAG_METHOD_DO                                     = "DO";
    public static final String     DB_TAG_METHOD_WHILE                                  = "WHILE";
    public static final String     DB_TAG_METHOD_IF                                     = "IF";
    public static final String     DB_TAG_METHOD_ELSE                                   = "ELSE";
    public static final String     DB_TAG_METHOD_ENDIF                                  = "ENDIF";
    public static final String     DB_TAG_METHOD_CSCA                                   = "CSCA";
    public static final String     DB_TAG_METHOD_PROMPT                                 = "PROMPT";
    public static final String     DB_TAG_METHOD_REMARK                                 = "REMARK";
    public static final String     DB_TAG_METHOD_PREPAREFORRESTART                      = "PREPAREFORRESTART";
    /**
     * "SETSERVICERESULT" is the method keyword, while the internal parameter
     * DB_TAG_PARAM_SERVICERESULT is "SERVICE_RESULT" with an underscore. Even with its SET
     * removed, the keyword does not equal that parameter value.
     */
    public static final String     DB_TAG_METHOD_SETSERVICERESULT                       = "SETSERVICERESULT";
    public static final String     DB_TAG_METHOD_WAITFORCOMMUNICATOR                    = "WAITFORCOMMUNICATOR";
    public static final String     DB_TAG_METHOD_RESETCOMMUNICATOR                      = "RESETCOMMUNICATOR";
    public static final String     DB_TAG_METHOD_SETCOMMUNICATOR                        = "SETCOMMUNICATOR";
    public static final String     DB_TAG_METHOD_HANDLERAPI                             = "HANDLERAPI";
    public static final String     DB_TAG_METHOD_MODIFYDATA                             = "MODIFYDATA";
    public static final String     DB_TAG_METHOD_BACKUPTA                               = "BACKUPTA";
    public static final String     DB_TAG_METHOD_RESTORETA                              = "RESTORETA";
    public static final String     DB_TAG_METHOD_PHONEMODECMD                           = "PHONEMODECMD";
    public static final String     DB_TAG_METHOD_GETIDENTIFIER                          = "GETIDENTIFIER";
    public static final String     DB_TAG_METHOD_GETPRODUCTINFO                         = "GETPRODUCTINFO";
    /**
     * "CONFIG" is also the value of DB_TAG_FILE_TYPE_CONFIG_FILE, so the same word serves as a
     * script method keyword and as a file type tag.
     */
    public static final String     DB_TAG_METHOD_CONFIG                                 = "CONFIG";
    public static final String     DB_TAG_METHOD_STOREDIAGNOSTIC                        = "STOREDIAGNOSTIC";
    /**
     * "GETDIAGNOSTICDATA" and "STOREDIAGNOSTIC" on the line above are separate keywords. The
     * parameter key "DIAGNOSTICDATA" is contained in the first, so matching must be by whole
     * value.
     */
    public static final String     DB_TAG_METHOD_GETDIAGNOSTICDATA                      = "GETDIAGNOSTICDATA";
    public static final String     DB_TAG_METHOD_MSCMD                                  = "MSCMD";
    public static final String     DB_TAG_METHOD_BLUETOOTHIO                            = "BLUETOOTHIO";
    public static final String     DB_TAG_METHOD_GETSWINFO                              = "GETSWINFO";
    /**
     * "STORESTATISTIC" is singular, while the parameter DB_TAG_PARAM_STORESTATISTICS is
     * "STORESTATISTICS". A single trailing S separates a method keyword from a parameter key, and
     * the keyword is a prefix of the key.
     */
    public static final String     DB_TAG_METHOD_STORESTATISTIC                         = "STORESTATISTIC";
    public static final String     DB_TAG_METHOD_VERIFY                                 = "VERIFY";
    public static final String     DB_TAG_METHOD_SECSSIGNATURE                          = "SECSSIGNATURE";
    public static final String     DB_TAG_METHOD_VERIFYFREEMEM                          = "VERIFYFREEMEM";

    /**
     * These parameter tags are the keys a script step carries, each an upper-case word. As with
     * the method tags, most values equal the constant name after DB_TAG_PARAM_, but not every one
     * does; the CPU, GDFS and IO entries below drop their underscore.
     */
    public static final String     DB_TAG_PARAM_BAUDRATES                               = "BAUDRATES";
    /**
     * "COMMANDS" here and "COMMAND" further down are two parameters that differ only in the final
     * S. "INPARAMS" and "INPARAM", and "OUTPARAMS" and "OUTPARAM", follow the same pattern.
     */
    public static final String     DB_TAG_PARAM_COMMANDS                                = "COMMANDS";
    /**
     * Before, after and between are three separate delay keys. This class attaches no unit or
     * default to any of them.
     */
    public static final String     DB_TAG_PARAM_DELAYBEFORE                             = "DELAYBEFORE";
    public static final String     DB_TAG_PARAM_DELAYAFTER                              = "DELAYAFTER";
    public static final String     DB_TAG_PARAM_DELAYBETWEEN                            = "DELAYBETWEEN";
    public static final String     DB_TAG_PARAM_CLIENTONLY                              = "CLIENTONLY";
    public static final String     DB_TAG_PARAM_OUTDATA                                 = "OUTDATA";
    public static final String     DB_TAG_PARAM_INDATA                                  = "INDATA";
    public static final String     DB_TAG_PARAM_TIMEOUT                                 = "TIMEOUT";

    public static final String     DB_TAG_PARAM_FILE                                    = "FILE";
    /**
     * Six parameters pair a setting with a delay key: FLOW, BAUDS, DCIO, BUS, VPP and ONREQ. Five
     * delay keys are the setting plus DELAY, as "FLOW" and "FLOWDELAY", but BAUDS pairs with
     * "BAUDDELAY", not "BAUDSDELAY". Delay keys must therefore be read from these constants, not
     * built by appending DELAY.
     */
    public static final String     DB_TAG_PARAM_FLOW                                    = "FLOW";
    public static final String     DB_TAG_PARAM_FLOWDELAY                               = "FLOWDELAY";
    public static final String     DB_TAG_PARAM_BAUDS                                   = "BAUDS";
    public static final String     DB_TAG_PARAM_BAUDDELAY                               = "BAUDDELAY";
    public static final String     DB_TAG_PARAM_DCIO                                    = "DCIO";
    public static final String     DB_TAG_PARAM_DCIODELAY                               = "DCIODELAY";
    /**
     * "EXIT", a method keyword, is a prefix of "EXITCODE", a parameter key. The two belong to
     * different sets and must not be matched against each other.
     */
    public static final String     DB_TAG_PARAM_EXITCODE                                = "EXITCODE";

    public static final String     DB_TAG_PARAM_BUS                                     = "BUS";
    public static final String     DB_TAG_PARAM_BUSDELAY                                = "BUSDELAY";
    public static final String     DB_TAG_PARAM_VPP                                     = "VPP";
    public static final String     DB_TAG_PARAM_VPPDELAY                                = "VPPDELAY";
    public static final String     DB_TAG_PARAM_ONREQ                                   = "ONREQ";
    public static final String     DB_TAG_PARAM_ONREQDELAY                              = "ONREQDELAY";

    /**
     * "STORE" is a prefix of "STORESTATISTICS" on the next line, as "INPUT" is of "INPUTDATA" and
     * "INPUTDATANAMES", and "OUTPUT" is of "OUTPUTDATA" and "OUTPUTDATANAMES".
     */
    public static final String     DB_TAG_PARAM_STORE                                   = "STORE";
    public static final String     DB_TAG_PARAM_STORESTATISTICS                         = "STORESTATISTICS";
    public static final String     DB_TAG_PARAM_MINLENGTH                               = "MINLENGTH";
    public static final String     DB_TAG_PARAM_MAXLENGTH                               = "MAXLENGTH";

    /**
     * "KEY" and "KEYNAME" are separate parameters, and "KEY" is a prefix of the other, so a prefix
     * search for KEY would also find KEYNAME.
     */
    public static final String     DB_TAG_PARAM_AUTHTYPE                                = "AUTHTYPE";
    public static final String     DB_TAG_PARAM_KEY                                     = "KEY";
    public static final String     DB_TAG_PARAM_KEYNAME                                 = "KEYNAME";
    public static final String     DB_TAG_PARAM_MESSAGE                                 = "MESSAGE";
    public static final String     DB_TAG_PARAM_LOCALREQUIRED                           = "LOCALREQUIRED";
    /**
     * "IDENTIFIER" is also the permission element DB_TAG_PERMISSION_ELEMENT_IDENTIFIER. It differs
     * from "IDTYPE" and "IDDATA" further down, which are separate keys.
     */
    public static final String     DB_TAG_PARAM_IDENTIFIER                              = "IDENTIFIER";
    public static final String     DB_TAG_PARAM_DATA                                    = "DATA";
    public static final String     DB_TAG_PARAM_TIME                                    = "TIME";
    public static final String     DB_TAG_PARAM_CLASS                                   = "CLASS";
    public static final String     DB_TAG_PARAM_TYPE                                    = "TYPE";
    public static final String     DB_TAG_PARAM_VARNAME                                 = "VARNAME";
    public static final String     DB_TAG_PARAM_SCOPE                                   = "SCOPE";
    public static final String     DB_TAG_PARAM_CONST                                   = "CONST";

    /**
     * "SCRIPT" equals DB_TAG_PERMISSION_ELEMENT_SCRIPT, and "FILE" above equals
     * DB_TAG_PERMISSION_ELEMENT_FILE. These parameter keys therefore share their text with
     * permission elements.
     */
    public static final String     DB_TAG_PARAM_SCRIPT                                  = "SCRIPT";
    public static final String     DB_TAG_PARAM_INPARAMS                                = "INPARAMS";
    public static final String     DB_TAG_PARAM_OUTPARAMS                               = "OUTPARAMS";
    public static final String     DB_TAG_PARAM_RUNINTHREAD                             = "RUNINTHREAD";
    /**
     * "RETURN", a method keyword, is a prefix of this parameter key, the same cross-set overlap as
     * EXIT and EXITCODE. Among the parameters themselves, "TIME" is a prefix of "TIMEOUT".
     */
    public static final String     DB_TAG_PARAM_RETURNVALUE                             = "RETURNVALUE";
    public static final String     DB_TAG_PARAM_COMMAND                                 = "COMMAND";
    public static final String     DB_TAG_PARAM_LOADERTYPE                              = "LOADERTYPE";
    public static final String     DB_TAG_PARAM_CONDITION                               = "CONDITIOM";
    public static final String     DB_TAG_PARAM_MAXLOOPS                                = "MAXLOOPS";
    /**
     * "TEXT" is contained in "SELECTTEXT", a few lines on. The BUTTON and SELECT keys below also
     * come as separate default and result keys, so each one must be matched whole.
     */
    public static final String     DB_TAG_PARAM_TEXT                                    = "TEXT";
    public static final String     DB_TAG_PARAM_LOCATION                                = "LOCATION";
    public static final String     DB_TAG_PARAM_DELAYINPROCESS                          = "DELAYINPROCESS";
    public static final String     DB_TAG_PARAM_PROMPTNAME                              = "PROMPTNAME";
    public static final String     DB_TAG_PARAM_MODE                                    = "MODE";
    public static final String     DB_TAG_PARAM_TITLE                                   = "TITLE";
    public static final String     DB_TAG_PARAM_BUTTONS                                 = "BUTTONS";
    public static final String     DB_TAG_PARAM_SELECTTEXT                              = "SELECTTEXT";
    public static final String     DB_TAG_PARAM_DEFAULTBUTTON                           = "DEFAULTBUTTON";
    public static final String     DB_TAG_PARAM_DEFAULTSELECT                           = "DEFAULTSELECT";
    public static final String     DB_TAG_PARAM_BUTTONRESULT                            = "BUTTONRESULT";
    public static final String     DB_TAG_PARAM_SELECTRESULT                            = "SELECTRESULT";
    public static final String     DB_TAG_PARAM_LINK                                    = "LINK";
    public static final String     DB_TAG_PARAM_IMEI                                    = "IMEI";
    public static final String     DB_TAG_PARAM_INPARAM                                 = "INPARAM";
    public static final String     DB_TAG_PARAM_OUTPARAM                                = "OUTPARAM";
    public static final String     DB_TAG_PARAM_COMMUNICATORTYPE                        = "COMMUNICATORTYPE";
    public static final String     DB_TAG_PARAM_IDTYPE                                  = "IDTYPE";
    public static final String     DB_TAG_PARAM_IDDATA                                  = "IDDATA";
    public static final String     DB_TAG_PARAM_ACTION                                  = "ACTION";
    public static final String     DB_TAG_PARAM_VALUE                                   = "VALUE";
    public static final String     DB_TAG_PARAM_CERTIFICATE                             = "CERTIFICATE";
    /**
     * OLDGDFSUNITS and NEWGDFSUNITS, like OLDDATA and NEWDATA, pair an old value with a new one
     * only through a name prefix. Nothing in this class links the members of a pair.
     */
    public static final String     DB_TAG_PARAM_OLDGDFSUNITS                            = "OLDGDFSUNITS";
    public static final String     DB_TAG_PARAM_NEWGDFSUNITS                            = "NEWGDFSUNITS";
    public static final String     DB_TAG_PARAM_SIMLOCKDATA                             = "SIMLOCKDATA";
    public static final String     DB_TAG_PARAM_STATISTICTYPE                           = "STATISTICTYPE";
    public static final String     DB_TAG_PARAM_STATISTICCXCVERSION                     = "STATISTICCXCVERSION";
    public static final String     DB_TAG_PARAM_TERMINATECODE                           = "TERMINATECODE";
    public static final String     DB_TAG_PARAM_PROTOCOL                                = "PROTOCOL";
    public static final String     DB_TAG_PARAM_DEVICE                                  = "DEVICE";
    public static final String     DB_TAG_PARAM_COD                                     = "COD";
    public static final String     DB_TAG_PARAM_MODELS                                  = "MODELS";
    public static final String     DB_TAG_PARAM_FLASHVARNAME                            = "FLASHVARNAME";
    public static final String     DB_TAG_PARAM_FLASHVARVALUE                           = "FLASHVARVALUE";
    /**
     * BLOCKNO and UNITNO are suffixes of NEWBLOCKNO and NEWUNITNO, so an endsWith test on either
     * would also match its NEW form.
     */
    public static final String     DB_TAG_PARAM_BLOCKNO                                 = "BLOCKNO";
    public static final String     DB_TAG_PARAM_UNITNO                                  = "UNITNO";
    public static final String     DB_TAG_PARAM_NEWBLOCKNO                              = "NEWBLOCKNO";
    public static final String     DB_TAG_PARAM_NEWUNITNO                               = "NEWUNITNO";
    public static final String     DB_TAG_PARAM_OLDDATA                                 = "OLDDATA";
    public static final String     DB_TAG_PARAM_NEWDATA                                 = "NEWDATA";
    public static final String     DB_TAG_PARAM_INPUT                                   = "INPUT";
    public static final String     DB_TAG_PARAM_IGNORE                                  = "IGNORE";
    public static final String     DB_TAG_PARAM_PATH                                    = "PATH";
    public static final String     DB_TAG_PARAM_ARGS                                    = "ARGS";
    public static final String     DB_TAG_PARAM_OUTPUT                                  = "OUTPUT";
    public static final String     DB_TAG_PARAM_INFOID                                  = "INFOID";
    public static final String     DB_TAG_PARAM_CXCNUMBER                               = "CXCNUMBER";
    public static final String     DB_TAG_PARAM_CXCVERSION                              = "CXCVERSION";
    public static final String     DB_TAG_PARAM_DIAGNOSTICDATA                          = "DIAGNOSTICDATA";
    public static final String     DB_TAG_PARAM_STATISTICDATA                           = "STATISTICDATA";
    public static final String     DB_TAG_PARAM_CONNECTOR                               = "CONNECTOR";
    /**
     * Four keys drop the underscore in their constant name: CPU_ADDRESS is "CPUADDRESS", GDFS_AREA
     * is "GDFSAREA", IO_PLATFORM is "IOPLATFORM" and CPU_TYPE is "CPUTYPE". "ADDRESS" on the next
     * line is also contained in "CPUADDRESS".
     */
    public static final String     DB_TAG_PARAM_CPU_ADDRESS                             = "CPUADDRESS";
    public static final String     DB_TAG_PARAM_ADDRESS                                 = "ADDRESS";
    public static final String     DB_TAG_PARAM_OFFSET                                  = "OFFSET";
    public static final String     DB_TAG_PARAM_LENGTH                                  = "LENGTH";
    public static final String     DB_TAG_PARAM_GDFS_AREA                               = "GDFSAREA";
    public static final String     DB_TAG_PARAM_IO_PLATFORM                             = "IOPLATFORM";
    public static final String     DB_TAG_PARAM_CPU_TYPE                                = "CPUTYPE";
    public static final String     DB_TAG_PARAM_PARTITION                               = "PARTITION";
    /**
     * "VERSION" is contained in "CXCVERSION" and "STATISTICCXCVERSION", which are three distinct
     * keys in all.
     */
    public static final String     DB_TAG_PARAM_VERSION                                 = "VERSION";
    public static final String     DB_TAG_PARAM_INPUTDATANAMES                          = "INPUTDATANAMES";
    public static final String     DB_TAG_PARAM_INPUTDATA                               = "INPUTDATA";
    public static final String     DB_TAG_PARAM_OUTPUTDATANAMES                         = "OUTPUTDATANAMES";
    public static final String     DB_TAG_PARAM_OUTPUTDATA                              = "OUTPUTDATA";
    /**
     * "RESULT" ends "BUTTONRESULT" and "SELECTRESULT", so a suffix test for RESULT would also hit
     * both of those keys.
     */
    public static final String     DB_TAG_PARAM_RESULT                                  = "RESULT";

    // internal paramater names - not part of a Script
    public static final String     DB_TAG_PARAM_SERVICERESULT                           = "SERVICE_RESULT";

    // -------------------------
    // FILE
    // -------------------------
    public static final String     DB_TAG_FILE_SECURITY_OPTION_INFILE_LONGTERM          = "INFILE_LONGTERM";
    public static final String     DB_TAG_FILE_SECURITY_OPTION_INFILE_RAM_ONLY          = "INFILE_RAM_ONLY";

    /**
     * Twenty file type tags follow. For most of them the value equals the name after
     * DB_TAG_FILE_TYPE_, but several do not, so the stored string is always the literal on the
     * right.
     */
    public static final String     DB_TAG_FILE_TYPE_LOADER                              = "LOADER";
    public static final String     DB_TAG_FILE_TYPE_SOFTWARE                            = "SOFTWARE";
    public static final String     DB_TAG_FILE_TYPE_ARMLOADER                           = "ARMLOADER";
    public static final String     DB_TAG_FILE_TYPE_ARMSOFTWARE                         = "ARMSOFTWARE";
    public static final String     DB_TAG_FILE_TYPE_SIGNED_FILE_ARCHIVE                 = "SIGNED_FILE_ARCHIVE";
    /**
     * "FILE_SET" is a suffix of "SIN_FILE_SET", and "LOADER" and "SOFTWARE" are suffixes of
     * "ARMLOADER" and "ARMSOFTWARE". File types must be compared as whole strings.
     */
    public static final String     DB_TAG_FILE_TYPE_FILE_SET                            = "FILE_SET";
    public static final String     DB_TAG_FILE_TYPE_SIN_FILE_SET                        = "SIN_FILE_SET";
    /**
     * Five file types are stored under a string that differs from their constant name:
     * MAKRO_MEDIA_FLASH is "MMFLASH", CONFIG_FILE is "CONFIG", FILE_SYSTEM is "FSP",
     * MEM_STICK_IMAGE is "MEMORY_STICK_IMAGE" and GC8X_SW is "GC8XSW".
     */
    public static final String     DB_TAG_FILE_TYPE_MAKRO_MEDIA_FLASH                   = "MMFLASH";
    public static final String     DB_TAG_FILE_TYPE_CONFIG_FILE                         = "CONFIG";
    public static final String     DB_TAG_FILE_TYPE_FILE_SYSTEM                         = "FSP";
    public static final String     DB_TAG_FILE_TYPE_MEM_STICK_IMAGE                     = "MEMORY_STICK_IMAGE";
    public static final String     DB_TAG_FILE_TYPE_GC8X_SW                             = "GC8XSW";
    public static final String     DB_TAG_FILE_TYPE_CALYPSO_MEMORY_DRIVER               = "CALYPSO_MEMORY_DRIVER";
    /**
     * "TA" is the shortest file type tag. The method keywords BACKUPTA and RESTORETA end in these
     * letters, so only an exact comparison keeps a file type check from matching them.
     */
    public static final String     DB_TAG_FILE_TYPE_TA                                  = "TA";
    public static final String     DB_TAG_FILE_TYPE_CAMERA_DRIVER                       = "CAMERA_DRIVER";
    public static final String     DB_TAG_FILE_TYPE_SIMLOCK_XML                         = "SIMLOCK_XML";
    /**
     * "GDFS" also appears inside the parameter keys OLDGDFSUNITS, NEWGDFSUNITS and GDFSAREA, all
     * different strings from this file type.
     */
    public static final String     DB_TAG_FILE_TYPE_GDFS                                = "GDFS";
    public static final String     DB_TAG_FILE_TYPE_ROOTFS                              = "ROOTFS";
    public static final String     DB_TAG_FILE_TYPE_CONTENT                             = "CONTENT";
    public static final String     DB_TAG_FILE_TYPE_KERNEL                              = "KERNEL";

    /**
     * NONE is the only file encryption type tag in this class, and MEMORY_ADDRESS, two lines down,
     * is the only file property category tag.
     */
    public static final String     DB_TAG_DB_FILE_ENCRYPTION_TYPE_NONE                  = "NONE";

    public static final String     DB_TAG_FILE_PROP_CAT_MEMORY_ADDRESS                  = "MEMORY_ADDRESS";

    // -------------------------

    // PERMISSIONS
    // -------------------------

    public static final String     DB_TAG_PERMISSION_ELEMENT_EXPORT_FILE                = "EXPORT_FILE";
    /**
     * "FILE" is a prefix of "FILE_VERSION", "FILE_RELEASE" and "FILE_PROPERTY", and "SCRIPT" of
     * "SCRIPT_TEMPLATE". Element lookups need exact matches.
     */
    public static final String     DB_TAG_PERMISSION_ELEMENT_FILE                       = "FILE";
    public static final String     DB_TAG_PERMISSION_ELEMENT_FILE_VERSION               = "FILE_VERSION";
    public static final String     DB_TAG_PERMISSION_ELEMENT_FILE_RELEASE               = "FILE_RELEASE";
    public static final String     DB_TAG_PERMISSION_ELEMENT_SCRIPT                     = "SCRIPT";
    public static final String     DB_TAG_PERMISSION_ELEMENT_SCRIPT_TEMPLATE            = "SCRIPT_TEMPLATE";
    public static final String     DB_TAG_PERMISSION_ELEMENT_TAKE_SCRIPT_LOCK           = "TAKE_SCRIPT_LOCK";
    public static final String     DB_TAG_PERMISSION_ELEMENT_FILE_PROPERTY              = "FILE_PROPERTY";
    /**
     * TAKE_FILE_LOCK and TAKE_SCRIPT_LOCK have no ADMIN_TAKE_ procedure among the file or script
     * procedures. Locking there uses ADMIN_LOCK_, ADMIN_UNLOCK_ and ADMIN_EDIT_..._LOCK values
     * instead.
     */
    public static final String     DB_TAG_PERMISSION_ELEMENT_TAKE_FILE_LOCK             = "TAKE_FILE_LOCK";
    public static final String     DB_TAG_PERMISSION_ELEMENT_ICON                       = "ICON";
    public static final String     DB_TAG_PERMISSION_ELEMENT_ADMIN_LOGIN                = "ADMIN_LOGIN";
    public static final String     DB_TAG_PERMISSION_ELEMENT_DECRYPT_SC_LOG             = "DECRYPT_SC_LOG";

    public static final String     DB_TAG_PERMISSION_ELEMENT_IDENTIFIER                 = "IDENTIFIER";
    public static final String     DB_TAG_PERMISSION_ELEMENT_IDENTIFIER_GROUP           = "IDENTIFIER_GROUP";
    /**
     * GROUP and GROUP_LIST elements are separate values, such as "IDENTIFIER_GROUP" and
     * "IDENTIFIER_GROUP_LIST". "USER" is a prefix of eight other element values in this class,
     * from "USER_STATUS" to "USER_PERMISSIONS".
     */
    public static final String     DB_TAG_PERMISSION_ELEMENT_IDENTIFIER_GROUP_LIST      = "IDENTIFIER_GROUP_LIST";
    public static final String     DB_TAG_PERMISSION_ELEMENT_USER                       = "USER";
    public static final String     DB_TAG_PERMISSION_ELEMENT_USER_STATUS                = "USER_STATUS";
    public static final String     DB_TAG_PERMISSION_ELEMENT_USER_IDENTIFIER_LIST       = "USER_IDENTIFIER_LIST";
    public static final String     DB_TAG_PERMISSION_ELEMENT_USER_PASSWORD              = "USER_PASSWORD";
    public static final String     DB_TAG_PERMISSION_ELEMENT_USER_PASSWORD_STATUS       = "USER_PASSWORD_STATUS";
    public static final String     DB_TAG_PERMISSION_ELEMENT_USER_GROUP                 = "USER_GROUP";
    public static final String     DB_TAG_PERMISSION_ELEMENT_USER_GROUP_LIST            = "USER_GROUP_LIST";
    public static final String     DB_TAG_PERMISSION_ELEMENT_USER_GROUP_IDENTIFIER_LIST = "USER_GROUP_IDENTIFIER_LIST";
    /**
     * DOMAIN and DOMAIN_GROUP follow the same base-and-group pattern as USER and IDENTIFIER, but
     * unlike those two they have no _LIST element.
     */
    public static final String     DB_TAG_PERMISSION_ELEMENT_DOMAIN                     = "DOMAIN";
    public static final String     DB_TAG_PERMISSION_ELEMENT_DOMAIN_GROUP               = "DOMAIN_GROUP";

    public static final String     DB_TAG_PERMISSION_ELEMENT_PERMISSION_PROFILE         = "PERMISSION_PROFILE";
    public static final String     DB_TAG_PERMISSION_ELEMENT_USER_PERMISSIONS           = "USER_PERMISSIONS";
    public static final String     DB_TAG_PERMISSION_ELEMENT_PRODUCT                    = "PRODUCT";
    public static final String     DB_TAG_PERMISSION_ELEMENT_ATCOMMANDS                 = "ATCOMMANDS";

    /**
     * AVAILSCRIPTLISTTEMPLATE is written as one word, unlike SCRIPT_TEMPLATE above, and the two
     * are separate elements.
     */
    public static final String     DB_TAG_PERMISSION_ELEMENT_AVAILSCRIPTLISTTEMPLATE    = "AVAILSCRIPTLISTTEMPLATE";

    public static final String     DB_TAG_PERMISSION_ELEMENT_ASPMARKET                  = "ASPMARKET";
    public static final String     DB_TAG_PERMISSION_ELEMENT_ASPCUSTOMER                = "ASPCUSTOMER";

    public static final String     DB_TAG_PERMISSION_ELEMENT_DONGLE_ADMIN_MARKET        = "DONGLE_ADMIN_MARKET";
    public static final String     DB_TAG_PERMISSION_ELEMENT_DONGLE_ADMIN_GLOBAL        = "DONGLE_ADMIN_GLOBAL";

    public static final String     DB_TAG_PERMISSION_ELEMENT_FLASH_LOCAL_FILES          = "FLASH_LOCAL_FILES";

    /**
     * The four basic actions VIEW, CREATE, EDIT and DELETE come first. "EDIT" is a prefix of
     * "EDIT_VISIBILITY" and "EDIT_COSHARE" below, so an action check must compare whole values or
     * EDIT would cover those two as well.
     */
    public static final String     DB_TAG_PERMISSION_ACTION_VIEW                        = "VIEW";
    public static final String     DB_TAG_PERMISSION_ACTION_CREATE                      = "CREATE";
    public static final String     DB_TAG_PERMISSION_ACTION_EDIT                        = "EDIT";
    public static final String     DB_TAG_PERMISSION_ACTION_DELETE                      = "DELETE";

    /**
     * The further actions are two that start with EDIT_, then EXECUTE and OTHER. None of the eight
     * action values repeats another.
     */
    public static final String     DB_TAG_PERMISSION_ACTION_EDIT_VISIBILITY             = "EDIT_VISIBILITY";
    public static final String     DB_TAG_PERMISSION_ACTION_EDIT_COSHARE                = "EDIT_COSHARE";
    public static final String     DB_TAG_PERMISSION_ACTION_EXECUTE                     = "EXECUTE";
    public static final String     DB_TAG_PERMISSION_ACTION_OTHER                       = "OTHER";

    // -------------------------
    // PRODUCTS
    // -------------------------
    public static final String     DB_TAG_PRODUCT_TYPE_PHONE                            = "PHONE";
    public static final String     DB_TAG_PRODUCT_TYPE_PCCARD                           = "PCCARD";

    /**
     * Six form factor tags follow, and each value equals the constant name after
     * DB_TAG_FORM_FACTOR_.
     */
    public static final String     DB_TAG_FORM_FACTOR_STICK                             = "STICK";
    public static final String     DB_TAG_FORM_FACTOR_CLAMSHELL                         = "CLAMSHELL";
    public static final String     DB_TAG_FORM_FACTOR_JACKKNIFE                         = "JACKKNIFE";
    public static final String     DB_TAG_FORM_FACTOR_SLIDE                             = "SLIDE";
    public static final String     DB_TAG_FORM_FACTOR_PDA                               = "PDA";
    public static final String     DB_TAG_FORM_FACTOR_PCCARD                            = "PCCARD";

    // -------------------------
    // HISTORY
    // -------------------------
    public static final String     DB_HistoryStatusSuccessful                           = "Successful";
    public static final String     DB_HistoryStatusFailure                              = "Failure";
    public static final String     DB_HistoryStatusNoPermission                         = "No permission";

    // -------------------------
    // ZIP
    // -------------------------
    public static final String     DB_TAG_ZIP_TYPE_JAVA_14_GZIP                         = "JAVA_14_GZIP";

    // -------------------------
    // MISC
    // -------------------------
    public static final String     DB_SystemUserName                                    = "system";                                                 /* user independent actions */

    /**
     * All four null sentinels are zero: long for ids, plain long values and date-times, and int
     * for ints. A genuine id, number or time of 0 therefore cannot be told apart from no value.
     */
    public static final long       DB_ID_NULL                                           = 0L;
    /**
     * DB_INT_NULL is the only int among the four sentinels. Comparing a long field with it still
     * works numerically, because Java widens the int 0 to 0L.
     */
    public static final int        DB_INT_NULL                                          = 0;
    public static final long       DB_LONG_NULL                                         = 0L;
    public static final long       DB_DATETIME_NULL                                     = 0L;

    //-----------------------------------------------------------------------------------------
    // SERVER DATABASE SEARCH VALUES
    //-----------------------------------------------------------------------------------------
    // use this value if a DB ID is not specified in the search list
    public static final long       SEARCH_CRITERA_INVALID_ID                            = -1L;

    // use these values when you use a Boolen and need to know if it is not set, true or false
    public static final int        SEARCH_CRITERA_BOOLEAN_NULL                          = 1;
    public static final int        SEARCH_CRITERA_BOOLEAN_TRUE                          = 2;
    /**
     * The search sentinels differ from the stored ones. An unset search id is -1,
     * SEARCH_CRITERA_INVALID_ID, while a stored null id is 0, DB_ID_NULL; an unset flag is 1,
     * while DB_INT_NULL is 0. Swapping them would search for an id of 0 or read a flag as unset.
     */
    public static final int        SEARCH_CRITERA_BOOLEAN_FALSE                         = 3;

    //-----------------------------------------------------------------------------------------
    // LOCAL KEY ALIASES
    //-----------------------------------------------------------------------------------------
    public static final String     KEY_ALIAS_LOCAL_DB                                   = "ma3localdb";
    public static final String     KEY_ALIAS_LOCAL_LOGFILE                              = "ma3logfile";
    public static final String     KEY_ALIAS_LOCAL_USER_ALIAS                           = "ma3useralias";

    //-----------------------------------------------------------------------------------------
    // CLIENT TYPES
    //-----------------------------------------------------------------------------------------
    public static final int        CLIENT_SERVICECLIENT                                 = 1;
    /**
     * Client types are ints 1 to 7, with CLIENT_SERVICECLIENT as 1 above. CLIENT_UNKNOWN is 5, in
     * the middle of the range rather than at 0 or the end, so a value outside 1 to 7 matches no
     * constant, not even the unknown one.
     */
    public static final int        CLIENT_UPDATE_SERVICE                                = 2;
    public static final int        CLIENT_UPDATE_SERVICE_PRO                            = 3;
    public static final int        CLIENT_OMSI                                          = 4;
    public static final int        CLIENT_UNKNOWN                                       = 5;
    /**
     * No string tag below corresponds to CLIENT_ADMINCLIENT or CLIENT_UNKNOWN, and the COMPANION
     * tag has no int constant. This class therefore offers no one-to-one mapping between int and
     * string client types.
     */
    public static final int        CLIENT_ADMINCLIENT                                   = 6;
    public static final int        CLIENT_PST                                           = 7;

    /**
     * Client type tags are short codes: "SC", "US", "USP", "OMSI", "COMPANION" and "PST". "US" is
     * a prefix of "USP", so these too must be compared as whole strings.
     */
    public static final String     DB_TAG_CLIENT_TYPE_SERVICE_CLIENT                    = "SC";
    public static final String     DB_TAG_CLIENT_TYPE_UPDATE_SERVICE                    = "US";
    public static final String     DB_TAG_CLIENT_TYPE_UPDATE_SERVICE_PRO                = "USP";
    public static final String     DB_TAG_CLIENT_TYPE_OMSI                              = "OMSI";
    public static final String     DB_TAG_CLIENT_TYPE_COMPANION                         = "COMPANION";
    public static final String     DB_TAG_CLIENT_TYPE_PST_CLIENT                        = "PST";

    //-----------------------------------------------------------------------------------------
    // USER TYPES
    //-----------------------------------------------------------------------------------------

    public static final String     USERTYPE_ADMINISTRATOR                               = "Administrator";
    /**
     * User type labels are display-style strings with spaces and mixed case, such as "Service
     * Center" and "OA User". The Administrator and Service Center labels lack the " User" suffix
     * that the other four carry.
     */
    public static final String     USERTYPE_SERVICECENTER                               = "Service Center";
    public static final String     USERTYPE_OA                                          = "OA User";
    public static final String     USERTYPE_USP                                         = "USP User";
    public static final String     USERTYPE_US                                          = "US User";
    public static final String     USERTYPE_OMSI                                        = "OMSI User";

    /**
     * final fixes only the reference. The ArrayList is created empty here and filled by the static
     * block at the end of the class, which Java runs after this initializer because static
     * initializers execute in textual order. Moving that block above this declaration would make
     * its add calls read the field before its declaration, which the compiler rejects. The list
     * stays mutable, so readers see whatever it holds when they read it.
     */
    public static final List<String> DB_TAG_CLIENT_TYPES                                = new ArrayList<String>();

    //-----------------------------------------------------------------------------------------
    // ID Unit Types
    //-----------------------------------------------------------------------------------------

    /**
     * Tag for the ID unit data type
     */
    public static final String     SEMC_ID                                               = "SEMC_ID";

    /**
     * Identifier category of a service card's serial number (the wire value is not in the code; it is written from the name)
     */
    public static final String     ID_CATEGORY_SERVICE_CARD_SERIAL_NUMBER                = "SERVICE_CARD_SERIAL_NUMBER";

    static {
        // The adds run once, when the class is initialized, in this order: "OMSI", "SC", "US",
        // "USP", "PST", so index 0 holds OMSI. The COMPANION tag is not added, so
        // contains("COMPANION") returns false. Since contains uses String.equals, a lower-case
        // "sc" does not match "SC".
        DB_TAG_CLIENT_TYPES.add( DB_TAG_CLIENT_TYPE_OMSI );
        DB_TAG_CLIENT_TYPES.add( DB_TAG_CLIENT_TYPE_SERVICE_CLIENT );
        DB_TAG_CLIENT_TYPES.add( DB_TAG_CLIENT_TYPE_UPDATE_SERVICE );
        DB_TAG_CLIENT_TYPES.add( DB_TAG_CLIENT_TYPE_UPDATE_SERVICE_PRO );
        DB_TAG_CLIENT_TYPES.add( DB_TAG_CLIENT_TYPE_PST_CLIENT );
    }

}
