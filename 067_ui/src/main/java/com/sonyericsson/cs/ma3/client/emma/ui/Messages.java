/*
 * Holds the user-interface texts of this client as public static String fields, all filled in once
 * when the class is first initialized. The static block first rebuilds a bundle name by XOR-ing
 * each character with a key that repeats every five positions. It then passes that name and this
 * class to Eclipse NLS, which reads the matching properties files for the current locale and
 * writes each value into the field whose name equals its key. After that step no code in this
 * class reads or writes the fields again. The private constructor means the texts are only ever
 * reached through the static fields.
 */
package com.sonyericsson.cs.ma3.client.emma.ui;

import com.sonyericsson.cs.common.annotations.ComponentAnnotation;

import org.eclipse.osgi.util.NLS;

/**
 * Extending NLS puts its static initializeMessages and bind helpers within reach. The class
 * declares no methods of its own, only text fields, a loading block and a constructor that no
 * outside code can call.
 */
@ComponentAnnotation
public class Messages extends NLS {

	/**
	 * Each field's name is its lookup key. NLS finds the properties entry with exactly this name
	 * and assigns it by reflection during class initialization. That is why every field here is
	 * public, static and not final: a final field could not be written that way.
	 */
	public static String ConnectorListView_Name;
	public static String ConnectorListView_SortByConnectorName;
	public static String ConnectorListView_Status;
	public static String ConnectorListView_SortByStatus;
	public static String ConnectorListView_Model;
	public static String ConnectorListView_SortByModel;
	public static String ConnectorListView_SortByConnectorType;
	public static String ConnectorListContextMenu_DeregisterConnector;
	public static String ConnectorToolTipGenerator_SelectService;
	public static String ConnectorToolTipGenerator_ApplyingService;
	public static String ConnectorToolTipGenerator_ServiceAborted;
	public static String ConnectorToolTipGenerator_Identifying;
	public static String ConnectorToolTipGenerator_NoConnectedDevice;
	/**
	 * Lookup is exact, with no fallback by prefix. This key and
	 * ConnectorToolTipGenerator_NoConnectedDevice above are resolved separately and may carry
	 * unrelated texts, and a missing entry for one is never filled from the other.
	 */
	public static String ConnectorToolTipGenerator_NoConnectedDeviceAutoService;
	public static String ConnectorToolTipGenerator_ServiceFailed;
	public static String ConnectorToolTipGenerator_ServiceCompletedSuccessfully;
	public static String ConnectorToolTipGenerator_Deactivated;
	public static String ConnectorToolTipGenerator_DownloadingService;
	public static String ConnectorToolTipGenerator_AttentionNeeded;
	/**
	 * Each field is assigned once by NLS, but it stays writable. There is one copy per loaded
	 * class, so reassigning it at run time changes the text for every reader in the same class
	 * loader.
	 */
	public static String ConnectorNameVerifier_MustEnterConnectorName;
	public static String ConnectorNameVerifier_CannotRename;
	public static String ConnectorNameVerifier_DuplicateName;
	public static String DeregisterConnectorHandler_NoSelectedConnector;
	public static String DeregisterConnectorHandler_NoSelectedConnectorMessage;
	public static String DeregisterConnectorHandler_ConnectorBusy;
	public static String DeregisterConnectorHandler_ConnectorBusyMessage;
	public static String DeregisterConnectorHandler_ReallyRemove;
	public static String DeregisterConnectorHandler_Deregister;
	public static String CoreConnectorInfo_NotRegistered;
	public static String ConnectorPreferencePage_ConnectorSettings;
	public static String ConnectorPreferencePage_NoDeskstandOrSepiConnected;
	public static String ConnectorPreferencePage_Active;
	public static String ConnectorPreferencePage_Busy;
	public static String ConnectorPreferencePage_ConnectorName;
	public static String ConnectorPreferencePage_Type;
	public static String ConnectorPreferencePage_ActivateDeactivate;
	public static String ConnectorPreferencePage_ActivateDeactivateInfo;
	public static String ConnectorPreferencePage_ActivateDeactivateNote;
	public static String ConnectorPreferencePage_FailedToEnableDisableTitle;
	public static String ConnectorPreferencePage_FailedToEnableDisableMessage;

	/**
	 * Blank lines and grouping mean nothing to NLS, which walks all declared fields of the class
	 * whatever their order. Moving a field between groups changes nothing at run time.
	 */
	public static String DeviceCleanupPreferencePage_Description;
	public static String DeviceCleanupPreferencePage_IntervalLeadText;
	public static String DeviceCleanupPreferencePage_LimitHelpText;
	public static String DeviceCleanupPreferencePage_LimitLeadText;
	public static String DeviceCleanupPreferencePage_IntervalTooShortErrorMessage;
	public static String DeviceCleanupPreferencePage_LimitTooLowErrorMessage;
	/**
	 * This differs from DeviceCleanupPreferencePage_LimitHelpText only by the underscore, yet NLS
	 * treats the two as unrelated keys, each needing its own entry in the properties file.
	 */
	public static String DeviceCleanupPreferencePage_Limit_HelpText;

	/**
	 * Values are fixed when the class initializes. Switching the default locale afterwards does
	 * not reload them, because initializeMessages is called only from the static block below,
	 * which the JVM runs once per class loader.
	 */
	public static String EmmaClientRestartDelegate_NewApplicationVersionTitle;
	public static String EmmaClientRestartDelegate_NewApplicationVersionDetails;
	public static String EmmaClientRestartDelegate_NewApplicationVersionRestart;

	public static String SystemLogPreferencePage_Note;
	public static String SystemLogPreferencePage_ChooseLogLevel;
	public static String SystemLogPreferencePage_ChooseLogLevelInfo;
	public static String SystemLogPreferencePage_ErrorDesc;
	public static String SystemLogPreferencePage_InfoDesc;
	public static String SystemLogPreferencePage_TraceDesc;
	public static String SystemLogPreferencePage_DebugDesc;

	public static String UserSettingsWorkbenchPreferencePage_UnableToViewOffline;

	/**
	 * The assignments happen inside static initialization, so the JVM guarantees that every thread
	 * sees the loaded texts once it first touches this class. Writes made later from other code
	 * get no such guarantee.
	 */
	public static String ApplicationStatus_FailedToCommunicateWithServerTitle;
	public static String ApplicationStatus_AutomaticallyReconnectToServer;

	public static String UserAuthorizationWorkbenchPreferencePage_PermissionsMayNotBeShown;
	public static String UserAuthorizationWorkbenchPreferencePage_NoPermissionsFound;

	public static String ChangePasswordDialog_Ok;
	public static String ChangePasswordDialog_EnterNewPassword;
	public static String ChangePasswordDialog_PasswordRules;
	public static String ChangePasswordDialog_NewPassword;
	public static String ChangePasswordDialog_RepeatPassword;
	public static String ChangePasswordDialog_NewPasswordLabel;
	public static String ChangePasswordDialog_ConfirmPasswordLabel;

	public static String USBPreferencePage_USBWarning;
	public static String USBPreferencePage_Important;
	public static String USBPreferencePage_MoreInfo;
	public static String USBPreferencePage_USBSettings;

	public static String DateSearchInputComposite_From;
	public static String DateSearchInputComposite_To;
	public static String DateSearchInputComposite_Clear;
	public static String DateSearchInputComposite_Created;
	public static String DateSearchInputComposite_Modified;
	/**
	 * Field names are fixed Java identifiers, while the text shown is entirely whatever the
	 * properties entry holds. Renaming a field without renaming its key breaks the link, and NLS
	 * then fills the field with a placeholder instead of the intended text.
	 */
	public static String DateSearchInputComposite_CreatedFromInTooLate;
	public static String DateSearchInputComposite_CreatedToTooEarly;
	public static String DateSearchInputComposite_ModifiedFromTooEarly;
	public static String DateSearchInputComposite_ModifiedToTooLate;

	public static String SearchInputComposite_MustSpecifyServiceOrModel;
	public static String SearchInputComposite_ModelAtLeast2Chars;
	public static String SearchInputComposite_NameAtLeast3Chars;
	public static String SearchInputComposite_NameAtLeast3CharsModelAtLeast2Chars;
	public static String SearchInputComposite_DateChooserToolTip;
	public static String SearchInputComposite_SearchByDates;
	public static String SearchInputComposite_MustBeOnline;
	public static String SearchInputComposite_ServiceName;
	public static String SearchInputComposite_Model;
	public static String SearchInputComposite_ServerSearch;

	public static String AutoServiceSelectionCheckbox_AutoRunTheService;

	public static String BluetoothConnectionAction_Start;
	public static String BluetoothConnectionAction_FailedToStartMessage;
	public static String BluetoothConnectionAction_FailedToStartTitle;
	public static String BluetoothConnectionAction_FailedToStopMessage;
	public static String BluetoothConnectionAction_FailedToStopTitle;
	public static String BluetoothConnectionAction_Stop;
	public static String BluetoothConnectionAction_Abort;
	public static String BluetoothConnectionAction_AbortMessage;
	public static String BluetoothConnectionAction_NotInstalledTitle;
	public static String BluetoothConnectionAction_NotInstalledMessage;

	public static String ColumnMetaData_SalesItem;
	/**
	 * These two keys are separate from ModelUtil_Usb further down, whose last letters differ in
	 * case, so each of them needs its own entry.
	 */
	public static String CommunicationModeComposite_USB;
	public static String CommunicationModeComposite_UART;

	public static String ConnectDeviceInstructionsUI_ConnectADevice;
	public static String ConnectDeviceInstructionsUI_ConnectAUsbPhoneOrAccessory;
	public static String ConnectDeviceInstructionsUI_PatConnector;
	public static String ConnectDeviceInstructionsUI_DeactivateConnector;
	public static String ConnectDeviceInstructionsUI_DeactivatedConnector;
	public static String ConnectDeviceInstructionsUI_SelectIdModeAndStartMisRight;
	public static String ConnectDeviceInstructionsUI_SelectIdModeAndStartSepi;
	public static String ConnectDeviceInstructionsUI_SelectConnectionModeMisLeft;
	public static String ConnectDeviceInstructionsUI_SelectIdModeAndStartDeskstand;
	public static String ConnectorDetailsView_InternalError;
	public static String ConnectorDetailsView_Customization;
	public static String ConnectorDetailsView_ConnectedItem;
	public static String ConnectorDetailsView_SelectedService;
	public static String ConnectorDetailsView_Model;
	public static String ConnectorDetailsView_SoftwareRevision;
	public static String ConnectorDetailsView_Software;
	public static String ConnectorDetailsView_Connector;
	public static String ConnectorDetailsView_IMEI;
	public static String ConnectorDetailsView_RenameConnector;
	/**
	 * ConnectorRowDrawer_Percent and ServiceDetailsProgressUI_Percent further down are separate
	 * keys. Both need entries even if they show the same text, because NLS never shares one entry
	 * between two fields.
	 */
	public static String ConnectorRowDrawer_Percent;

	public static String ConnectorDetailsView_FileSystem;

	public static String CopyToClipBoard_Copy;

	/**
	 * This key sits apart from the other PermissionsData_Element keys below, but NLS resolves each
	 * key independently, so its position has no effect on loading.
	 */
	public static String PermissionsData_ElementUserPermissions;

	public static String PermissionsData_ActionOther;
	public static String PermissionsData_ActionExecute;
	public static String PermissionsData_ActionEditVisibility;
	public static String PermissionsData_ActionCoshare;
	public static String PermissionsData_ActionCreate;
	public static String PermissionsData_ActionDelete;
	public static String PermissionsData_ActionEdit;
	public static String PermissionsData_ActionView;

	public static String PermissionsData_ElementAdminLogin;
	public static String PermissionsData_ElementExportFilesToDisk;
	public static String PermissionsData_ElementBTUsage;
	public static String PermissionsData_ElementViewExtraLogFile;
	public static String PermissionsData_ElementDecryptLogFile;
	public static String PermissionsData_ElementChangePassword;
	public static String PermissionsData_ElementChangePasswordStatus;
	public static String PermissionsData_ElementChangeUserStatus;
	public static String PermissionsData_ElementDomain;
	public static String PermissionsData_ElementDomainGroup;
	public static String PermissionsData_ElementEditIdentifierInGroup;
	public static String PermissionsData_ElementEditUserGroupsIdentifierList;
	public static String PermissionsData_ElementEditUserIdentifierList;
	public static String PermissionsData_ElementEditUserListInGroup;
	public static String PermissionsData_ElementFile;
	public static String PermissionsData_ElementFileProperty;
	public static String PermissionsData_ElementFileVersion;
	public static String PermissionsData_ElementIcon;
	public static String PermissionsData_ElementIdentifier;
	public static String PermissionsData_ElementIdentifierGroup;
	public static String PermissionsData_ElementPermissionProfile;
	public static String PermissionsData_ElementProduct;
	public static String PermissionsData_ElementReleaseFile;
	public static String PermissionsData_ElementScript;
	public static String PermissionsData_ElementScriptAsTemplate;
	public static String PermissionsData_ElementUser;
	public static String PermissionsData_ElementUserGroup;

	public static String PopupCalendar_SelectADateAndPressEnter;

	/**
	 * PromptUI_Ok is one of several Ok keys, alongside ChangePasswordDialog_Ok,
	 * ServiceDetailsForm_Ok and HttpProxyDialog_Ok. Editing the label in one entry leaves the
	 * others as they were.
	 */
	public static String PromptUI_Ok;
	public static String PromptUI_Cancel;
	public static String ProxyLoginDialog_InvalidLoginTitle;
	public static String ProxyLoginDialog_InvalidLoginMessage;
	public static String ProxyLoginDialog_UserName;
	public static String ProxyLoginDialog_PasswordLabel;
	public static String ProxyLoginDialog_ProxyAuthentication;

	public static String RegisterConnectorDialog_DuplicateNameTitle;
	public static String RegisterConnectorDialog_DuplicateNameMessage;
	public static String RegisterConnectorDialog_ConnectorName;
	public static String RegisterConnectorDialog_InvalidNameMessage;
	public static String RegisterConnectorDialog_InvalidName;

	public static String OnlineModeContribution_ToolTipGoOffline;
	public static String OnlineModeContribution_ToolTipGoOnline;

	/**
	 * ServiceDetailsUI_Log and the ServiceExecutionWrapper keys around it have no loading-order
	 * requirement. NLS sets them all in the same single pass during class initialization, before
	 * other code can read any of them.
	 */
	public static String ServiceDetailsUI_Log;
	public static String ServiceDetailsProgressUI_Percent;
	public static String ServiceDetailsView_ConnectAPhoneOrAccessory;
	public static String ServiceExecutionWrapper_IdentificationFailedTitle;
	public static String ServiceExecutionWrapper_IdentificationCompletedSuccessfullyInfo;
	public static String ServiceExecutionWrapper_IdentificationFailedInfo;

	public static String ServiceDetailsProgress_Finalizing;
	public static String ServiceDetailsForm_Ok;
	public static String ServiceExecutionWrapper_SuccessfullyCompleted;
	public static String ServiceExecutionWrapper_ApplyingTheService;
	public static String ServiceExecutionWrapper_Running;
	public static String ServiceExecutionWrapper_RunningIdentificationMessage;
	public static String ServiceExecutionWrapper_ServiceSelectionTitle;
	public static String ServiceExecutionWrapper_FailedToRunServiceTitle;
	public static String ServiceExecutionWrapper_UpdatingServiceInfo;
	public static String ServiceExecutionWrapper_FailedToRunService2Info;
	public static String ServiceExecutionWrapper_SynchronizingServiceTitle;
	public static String ServiceExecutionWrapper_CompletedSuccessfullyInfo;
	public static String ServiceExecutionWrapper_NotAvailable;
	public static String ServiceExecutionWrapper_IdentifyingTitle;
	public static String ServiceExecutionWrapper_NoMatchingServicesTitle;
	public static String ServiceExecutionWrapper_NoMatchingServicesInfo;

	public static String ServiceExecutionWrapper_DiscoveringBluetooth;

	public static String ServiceFinishedPrompt_Restart;
	public static String ServiceFinishedPrompt_Close;
	public static String ServiceListFilterComposite_ColumnVisibilityToolTip;
	public static String ServiceExecutionWrapper_AboutToStartIdentifying;
	public static String ServiceExecutionWrapper_GeneralErrorMessage;
	public static String ServiceExecutionWrapper_NoIdentificationScriptsInfo;
	public static String ServiceExecutionWrapper_FailedToRunServiceInfo;

	public static String ServiceListLogic_ServiceType;
	public static String ServiceListLogic_ServiceName;
	public static String ServiceListLogic_FoundXMatchingServices;
	public static String ServiceListLogic_FoundXMatchingLocalServices;
	public static String ServiceListLogic_Domain;
	public static String ServiceListLogic_XLocalServicesFound;
	public static String ServiceListPropertiesComposite_SalesItems;
	/**
	 * The ServiceListPropertiesComspoite_ fields all share this spelling, while
	 * ServiceListPropertiesComposite_SalesItems above and
	 * ServiceListPropertiesComposite_SalesItemsToClipBoard below use another. The properties file
	 * must match each spelling character for character, and changing it in only one of the two
	 * places leaves that field with the NLS placeholder.
	 */
	public static String ServiceListPropertiesComspoite_Size;
	public static String ServiceListPropertiesComspoite_TestVersion;
	public static String ServiceListPropertiesComspoite_FileInformation;
	public static String ServiceListPropertiesComspoite_No;
	public static String ServiceListPropertiesComspoite_NoFileInformation;

	public static String ServiceListTableMetaData_ServiceType;
	public static String ServiceListTableMetaData_ServiceName;
	public static String ServiceListTableMetaData_Domain;
	public static String ServiceListPropertiesComspoite_Yes;
	public static String ServiceListPropertiesComspoite_Description;
	public static String ServiceListPropertiesComspoite_ShowFileInfo;
	public static String ServiceListTableMetaData_ServiceId;

	public static String ServiceListPropertiesComspoite_ToClipBoardFileInformation;
	public static String ServiceListTableComposite_CopyServiceInfo;
	public static String ServiceListTableMetaData_Model;
	public static String ServiceListPropertiesComspoite_RetreivingFileInfo;
	public static String ServiceListTableComposite_NoServiceSelected;
	public static String ServiceListTableComposite_1ServiceSelected;
	public static String ServiceListTableComposite_XServicesSelected;

	public static String ServiceListTableComposite_UncheckService;
	public static String ServiceListTableComposite_CheckService;
	public static String ServiceListPropertiesComposite_SalesItemsToClipBoard;
	public static String ServiceListTableMetaData_Modified;
	public static String ServiceListTableMetaData_Created;

	public static String ModelUtil_Usb;
	public static String ModelUtil_Pat;
	public static String ModelUtil_MisRight;
	public static String ModelUtil_MisLeftUsb;
	public static String ModelUtil_MisLeft;
	public static String ModelUtil_Bluetooth;
	public static String ModelUtil_PcCard;
	public static String ModelUtil_Mis;
	public static String ModelUtil_DeskStand;
	public static String ModelUtil_Sepi;
	public static String ModelUtil_Semuts;

	public static String ServiceListUIHelper_ServiceProperties;
	public static String ServiceListUIHelper_FilterResults;
	public static String ServiceListUIHelper_FilterList;
	public static String ServiceListUI_ApplyService;
	public static String ServiceListUI_NoSelectedService;
	public static String ServiceListUI_YouHaveToSelectService;
	public static String ServiceListUI_SelectService;
	public static String ServiceListUI_Cancel;

	public static String ServiceSelectionLogic_AutoServiceNotAvailableForDevice;
	public static String ServiceSelectionLogic_AutoServiceNotAvailableForDeviceTitle;
	public static String ServiceSelectionLogic_ContactingServerForMoreServices;
	public static String ServiceSelectionLogic_NoServiceSelectedInfo;
	public static String ServiceSelectionLogic_AutoServiceNotAvailableInfo;
	public static String ServiceSelectionLogic_NoServiceSelectedTitle;

	public static String ConnectDeviceInstructionsUI_SelectIdModeAndStartSemuts;

	public static String StartModeComposite_RecoveryIdentification;

	public static String StartModeComposite_NormalIdentification;

	public static String ServiceSelectionLogic_PreparingToRun;

	public static String ConnectDeviceInstructionsUI_PortableAccessoriesTool;

	public static String TitleUpdater_TitleWithoutServerName;
	public static String TitleUpdater_TitleWithServerName;
	public static String TitleUpdater_WorkingOffline;

	public static String ToggleOnlineAction_CantGoOffline;
	public static String ToggleOnlineAction_CantGoOfflineMessage;
	public static String ToggleOnlineAction_ChangingOnlineStatus;
	public static String ToggleOnlineAction_ErrorSwitchingStatus;
	public static String ToggleOnlineAction_FailedToGoOffline;
	public static String ToggleOnlineAction_FailedToGoOnline;
	public static String ToggleOnlineAction_GoingOffline;
	public static String ToggleOnlineAction_GoingOnline;
	public static String ToggleOnlineAction_WorkOffline;

	/**
	 * These fields hold only the wording of input rules. Nothing in this class checks lengths,
	 * allowed characters or password reuse, so changing a text here does not change any limit it
	 * describes.
	 */
	public static String UserDataComposite_OnlyAZAnd09Allowed;
	public static String UserDataComposite_0To50Chars;
	public static String UserDataComposite_0To500Chars;
	public static String UserDataComposite_1To50Chars;
	public static String UserDataComposite_1To20Chars;
	public static String UserDataComposite_Firstname;
	public static String UserDataComposite_LastName;
	public static String UserDataComposite_UserName;
	public static String UserDataComposite_Password;
	public static String UserDataComposite_ConfirmPassword;
	public static String UserDataComposite_Email;
	public static String UserDataComposite_PasswordCaseSensitive;
	public static String UserDataComposite_5To100CharsMustIncludeSpecial;
	public static String UserDataComposite_UserName5To10Chars;
	public static String UserDataComposite_First3CharsCannotBeInUserName;
	public static String UserDataComposite_First3CharsCannotBeTheSame;
	public static String UserDataComposite_NotContainUserName;
	public static String UserDataComposite_MustContainLetter;
	public static String UserDataComposite_MustContainDigit;
	public static String UserDataComposite_MustContainSpecialChar;
	public static String UserDataComposite_MustNotReusePassword;
	public static String UserDataComposite_Password6To10Chars;
	public static String UserDataComposite_UserNameCaseSensitive;
	public static String UserDataComposite_Company;
	public static String UserDataComposite_OfficePhone;
	public static String UserDataComposite_MobilePhone;
	public static String UserDataComposite_Street;
	public static String UserDataComposite_City;
	public static String UserSettingsWorkbenchPreferencePage_RegistrationFailed;
	public static String UserDataComposite_PasswordsDontMatch;
	public static String UserDataComposite_UserDescription;
	public static String UserSettingsWorkbenchPreferencePage_RequiredFieldsInvalidData;
	public static String UserDataComposite_State;
	public static String UserDataComposite_ZipCode;
	public static String UserDataComposite_Country;
	public static String UserDataComposite_SelectACountry;
	public static String UserDataComposite_SelectAState;
	public static String UserDataComposite_SelectOne;
	public static String UserSettingsWorkbenchPreferencePage_DuplicateUserName;
	public static String UserSettingsWorkbenchPreferencePage_LegendMandatory;
	public static String UserSettingsWorkbenchPreferencePage_CommunicationError;
	public static String UserSettingsWorkbenchPreferencePage_PasswordAlreadyUsed;
	public static String UserSettingsWorkbenchPreferencePage_UnknownError;

	/**
	 * The texts are read once at class initialization. A language chosen through these entries
	 * therefore only shows in this class's fields once the class is initialized anew, for instance
	 * in a fresh JVM.
	 */
	public static String LanguagePreferencePage_AutomaticSelection;
	public static String LanguagePreferencePage_Chinese;
	public static String LanguagePreferencePage_English;
	public static String LanguagePreferencePage_ChangedLanguageInfo;
	public static String LanguagePreferencePage_ChangedLanguageTitle;
	public static String LanguagePreferencePage_InfoPart2;
	public static String LanguagePreferencePage_InfoPart1;
	public static String LanguagePreferencePage_FailedToReadMessage;
	public static String LanguagePreferencePage_FailedToReadTitle;
	public static String LanguagePreferencePage_FailedToSaveTitle;
	public static String LanguagePreferencePage_FailedToSaveMessage;

	public static String HttpProxySettings_Direct;
	public static String HttpProxySettings_HttpProxy;
	public static String HttpProxySettings_ProxyServer;
	public static String HttpProxySettings_Port;
	public static String HttpProxySettings_FailedToAccessServerMessage;
	public static String HttpProxySettings_FailedToAccessServerTitle;
	public static String HttpProxySettings_AutoConfig;
	public static String HttpProxySettings_Manual;

	public static String HttpProxyDialog_Configuration;
	public static String HttpProxyDialog_Cancel;
	public static String HttpProxyDialog_Ok;

	public static String SslProxySettings_SslProxy;
	public static String SslProxySettings_SameAsHttp;
	public static String SslProxySettings_Direct;
	public static String SslProxySettings_ManualConfig;
	public static String SslProxySettings_ProxyServer;
	public static String SslProxySettings_Port;
	public static String ServiceListPropertiesComspoite_ToClipBoardDescription;
	public static String LocalUpdateHandler_UpdatingServices;
	public static String LocalUpdateHandler_UpdatingServicesTask;
	public static String LocalUpdateHandler_DeletingService;

	/**
	 * This key keeps exactly this spelling, which differs from
	 * ServerUpdateHandler_DownloadingServices on the next line. Its properties entry must use the
	 * same letters in the same order.
	 */
	public static String ServerUpdateHandler_DownlaodingServicesTask;
	public static String ServerUpdateHandler_DownloadingServices;
	public static String ServerUpdateHandler_SearchingForMatchingServices;
	public static String ServerUpdateHandler_SearchingForServices;
	public static String ServerUpdateDialog_DownloadErrorTitle;
	public static String ServerUpdateDialog_DownloadErrorMessage;
	public static String ServerUpdateDialog_FindServices;
	public static String ServerUpdateDialog_DownloadServices;
	public static String ServerUpdateDialog_Close;
	public static String ServerUpdateDialog_DialogTitle;
	public static String LocalUpdateDialog_SelectAll;
	public static String LocalUpdateDialog_UpdateSelected;
	public static String LocalUpdateDialog_DeleteSelected;
	public static String LocalUpdateDialog_AreYouSure;
	public static String LocalUpdateDialog_ConfirmDelete;
	public static String LocalUpdateDialog_MustBeOnline;
	public static String LocalUpdateDialog_FailedToUpdateServices;
	public static String LocalUpdateDialog_ManageLocalServices;
	public static String LocalUpdateDialog_Close;
	public static String LocalUpdateDialog_UpdateError;
	public static String LocalUpdateDialog_DeleteError;
	public static String LocalUpdateDialog_DeleteErrorInfo;

	public static String RegisterUserDialog_Cancel;
	public static String RegisterUserDialog_UnknownError;
	public static String RegisterUserDialog_LegendMandatory;
	public static String RegisterUserDialog_RegistrationSuccessfulTitle;
	public static String RegisterUserDialog_RegistrationSuccessfulMessage;
	public static String RegisterUserDialog_RegistrationFailedTitle;
	public static String RegisterUserDialog_FillInTheForm;
	public static String RegisterUserDialog_NewUserRegistration;
	public static String RegisterUserDialog_FailedRetry;
	public static String RegisterUserDialog_UserNameAlreadyExists;
	public static String RegisterUserDialog_PasswordAlreadyUsed;
	public static String RegisterUserDialog_Submit;
	public static String RegisterUserDialog_CommunicationError;
	public static String ServerUpdateDialog_SearchErrorTitle;
	public static String ServerUpdateDialog_SearchErrorMessage;
	public static String ServerUpdateDialog_SelectNone;
	public static String NewPasswordDialog_UserName;
	public static String NewPasswordDialog_Email;
	public static String NewPasswordDialog_EnterUsernameEmailAndPassword;
	public static String NewPasswordDialog_Submit;
	public static String NewPasswordDialog_Cancel;
	public static String NewPasswordDialog_NewPasswordRequestedTitle;
	public static String NewPasswordDialog_NewPasswordRequestedMessage;
	public static String NewPasswordDialog_InvalidNameOrEmail;
	public static String NewPasswordDialog_ErrorPleaseTryAgain;
	public static String NewPasswordDialog_GeneralError;
	public static String NewPasswordDialog_NewPasswordRequestFailed;
	public static String NewPasswordDialog_ServerError;
	public static String NewPasswordDialog_NewPassword;
	public static String NewPasswordDialog_TooManyFailedAttempts;

	/**
	 * A key left out of a locale-specific properties file is looked up in the less specific files
	 * NLS falls back to. A translation may therefore cover only some of these fields while the
	 * rest keep the base text.
	 */
	public static String P2PPreferencePage_UsePeerToPeerFileSharing;
	public static String P2PStatusContribution_Off;
	public static String P2PStatusContribution_OnDownloading;
	public static String P2PStatusContribution_OnUploading;
	public static String P2PStatusContribution_ChangingP2PStatus;
	public static String P2PStatusContribution_DisablingP2P;
	public static String P2PStatusContribution_EnablingP2P;
	public static String P2PStatusContribution_OnBothDownloadingAndUploading;
	public static String P2PStatusContribution_FailedToStart;
	public static String P2PStatusContribution_OnNoTraffic;

	public static String CheckForUpdatesHandler_NoAppUpdatesTitle;
	public static String CheckForUpdatesHandler_NoAppUpdateText;
	public static String CheckForUpdatesHandler_CheckingTitle;
	public static String CheckForUpdatesHandler_CheckingText;
	public static String CheckForUpdatesHandler_UpdateFailedTitle;
	public static String CheckForUpdatesHandler_UpdateFailedText;
	public static String ConnectedDevice_Unknown;
	public static String ConnectedDevice_NotAvailable;
	/**
	 * This value is loaded like any other text. The class neither parses nor checks it, so
	 * whatever the properties entry holds reaches its readers unchanged.
	 */
	public static String ServiceListItem_DateFormat;
	public static String ConnectionStatusContribution_OnlineMode;
	public static String ConnectionStatusContribution_OfflineMode;

	public static String ApplicationNotificationUI_Information;
	public static String ApplicationNotificationUI_Updating;
	public static String ApplicationNotificationUI_ErrorTitle;
	public static String ApplicationNotificationUI_ServerBusyTitle;
	/**
	 * Keys are case-sensitive in both Java fields and properties lookup. ServerbusyMessage, with a
	 * lower-case b, matches only an entry spelled the same way, never one spelled
	 * ServerBusyMessage.
	 */
	public static String ApplicationNotificationUI_ServerbusyMessage;

	static {
		// initialize static constants; the bundle name is stored XOR-encoded
		char[] chars = "".toCharArray();
		// toCharArray returns a new array, so the loop rewrites a private copy in place and leaves
		// the string literal untouched. Each index is visited once, from 0 upward.
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends only on the position modulo 5, giving a cycle of five keys that
			// restarts every fifth character. For example, index 7 gives 7 % 5 = 2 and key 81,
			// while index 9 gives 4, which falls through to the default key 1.
			switch (i % 5) {
				case 0:
					key = 80;
					break;
				case 1:
					key = 27;
					break;
				case 2:
					key = 81;
					break;
				case 3:
					key = 58;
					break;
				default:
					key = 1;
					break;
			}
			// XOR with the same key undoes itself, so running this loop over its own output would
			// restore the input. The result of char ^ int is an int, and the cast back keeps the
			// low 16 bits; since every key here is below 256, only bits in the lowest byte can
			// change.
			chars[i] = (char) (chars[i] ^ key);
		}
		// This call must come after the loop, since it needs the finished name. NLS turns the
		// dotted name into a properties path and looks it up with this class's loader for the
		// current locale, falling back toward the base file. It then writes each matching value
		// into the field of the same name. A field whose key is not found gets a placeholder
		// message rather than staying null. intern returns the pooled canonical copy of the name.
		NLS.initializeMessages(new String(chars).intern(), Messages.class);
	}

	/**
	 * The private constructor stops instances from being created. Every value lives in static
	 * fields, so an instance would hold nothing of its own.
	 */
	private Messages() {
	}
}
