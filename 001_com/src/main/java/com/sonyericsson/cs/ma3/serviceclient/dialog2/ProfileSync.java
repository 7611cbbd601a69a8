/*
 * Runs a modal form for a user profile. In edit mode it first fetches the stored profile
 * properties from the session and fills the form with them; in create mode the form starts empty.
 * startSync builds a map from field keys to localized labels, adds the fields, attaches verifiers,
 * fills values, shows the dialog and hands the dialog and that map to a LoadThread. submitForm
 * later copies the form values into a Properties object, turning the two choice fields into
 * numeric codes, and either updates the stored profile or opens a new session with it. Every key
 * and message comes from the strings table that the static initializer builds once, and that
 * initializer also sets the shared logger.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog2;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.logic.UserInformationValidator;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.core.smartcard.SessionClient;
import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;
import com.sonyericsson.cs.ma3.serviceclient.dialog.FormDialog;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.client.exception.ClientException3;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException;
import com.sonyericsson.cs.ma3.serviceclient.core.communication.exception.CommunicationException3;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;

@SuppressWarnings({ "serial", "nls" })
public class ProfileSync {
	
	// Static and assigned in the static initializer right after the strings table, so it is set
	// before any constructor or method of this class can run.
	private static Logger2 logger;
	private SessionClient session;

	// Fixed at construction. It decides which fields exist (the strings[10] field only when
	// creating, the password list under strings[11] instead of strings[2] when editing) and
	// whether submitting updates the profile or opens a session.
	private boolean editMode;

	/**
	 * Prepares the profile dialog, either for creating a new profile or for editing an existing one.
	 * @param session The session used to talk to the server.
	 * @param edit True to edit the existing profile or false to create a new one.
	 */
	public ProfileSync(final SessionClient session, final boolean edit) {
		this.session = session;
		this.editMode = edit;
	}

	/**
	 * In edit mode fetches the current profile from the server, then shows the profile dialog and starts the loader thread.
	 */
	public void startSync() {
		// Stays null in create mode, and then the fillValues step below is skipped.
		Properties profileProps = null;
		try {
			if (this.editMode) {
				profileProps = this.session.fetchProperties();
			}
		} catch (final CommunicationException ce) {
			// On a fetch failure the method logs and returns before any dialog is built, so no
			// form, glass pane or loader thread appears.
			logger.logVerbose(IdConstants.PROFILE_LOAD_FAILED, strings[49], ce);
			return;
		} catch (final ClientException3 ce) {
			logger.logVerbose(IdConstants.PROFILE_LOAD_FAILED, strings[50], ce);
			return;
		}
		// Must run first, because every field id used below is a label taken from this map.
		final Properties propIds = buildProperties();

		final FormDialog dlgGetInfo = new FormDialog(ClientWindow.getInstance().getFrame());

		setupFields(dlgGetInfo, propIds, this.editMode);
		// Runs after setupFields, which adds the fields that these verifiers are attached to by
		// id.
		setupValidators(dlgGetInfo, propIds, profileProps, this.editMode);
		
		if (profileProps != null) {
			// The copy keeps the removal out of profileProps, which still needs that entry.
			// fillValues puts the same upper-cased strings[23] value into the edit-mode password
			// field.
			final Properties loggedProps = new Properties();
			loggedProps.putAll(profileProps);
			loggedProps.remove(strings[23].toUpperCase());
			logger.logVerbose(strings[48] + loggedProps.toString());
			fillValues(dlgGetInfo, propIds, profileProps);
		}
		
		DialogManager.getInstance().showModal(dlgGetInfo);
		ClientWindow.showGlassPane();
		// Receives the same id map that built the form, so its ids resolve to the same fields.
		new LoadThread(this, dlgGetInfo, propIds).start();
	}

	private Properties buildProperties() {
		
		/*
		 * Maps each field key to its localized label, which also serves as the dialog field id.
		 */
		final Properties propIds = new Properties();
		final Localizer Local = ClientWindow.getInstance().getLocalizer();
		
		// There are seventeen entries. Each label is used as the field id in setupFields,
		// setupValidators, fillValues and submitForm, so two keys whose localized labels are equal
		// would address one and the same field.
		propIds.setProperty(strings[8], Local.getString(strings[8]));
		propIds.setProperty(strings[7], Local.getString(strings[7]));
		propIds.setProperty(strings[10], Local.getString(strings[10]));
		propIds.setProperty(strings[2], Local.getString(strings[2]));
		propIds.setProperty(strings[11], Local.getString(strings[11]));
		propIds.setProperty(strings[12], Local.getString(strings[12]));
		propIds.setProperty(strings[17], Local.getString(strings[17]));
		propIds.setProperty(strings[18], Local.getString(strings[18]));
		propIds.setProperty(strings[13], Local.getString(strings[13]));
		propIds.setProperty(strings[4], Local.getString(strings[4]));
		propIds.setProperty(strings[14], Local.getString(strings[14]));
		propIds.setProperty(strings[16], Local.getString(strings[16]));
		propIds.setProperty(strings[3], Local.getString(strings[3]));
		propIds.setProperty(strings[1], Local.getString(strings[1]));
		propIds.setProperty(strings[0], Local.getString(strings[0]));
		propIds.setProperty(strings[5], Local.getString(strings[5]));
		propIds.setProperty(strings[9], Local.getString(strings[9]));
		
		return propIds;
	}

	private void setupFields(final FormDialog dlgGetInfo, final Properties propIds, final boolean editMode) {

		final UserInformationValidator validator = new UserInformationValidator();
		final Localizer Local = ClientWindow.getInstance().getLocalizer();
		
		/*
		 * General dialog setup.
		 */
		dlgGetInfo.setTitle(this.editMode ? Local.getString(strings[6]) : Local.getString(strings[15]));
		// The form is laid out in two columns, and the title above is picked by mode.
		dlgGetInfo.setMinWidth(100);
		dlgGetInfo.setColumns(2);
		
		String fieldId = null;
		// Each field is looked up by its label in propIds. The numbers passed to getToolTipText
		// select the tooltip text from the validator.
		fieldId = propIds.getProperty(strings[8]);
		dlgGetInfo.addTextInput(fieldId);
		dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(4));
		dlgGetInfo.setVerifier(fieldId, validator.getDefaultVerifier());

		fieldId = propIds.getProperty(strings[7]);
		dlgGetInfo.addTextInput(fieldId);
		dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(4));
		dlgGetInfo.setVerifier(fieldId, validator.getDefaultVerifier());

		// This field is added only when creating. setupValidators attaches the regex verifier to
		// it in that mode only.
		if (!editMode) {
			fieldId = propIds.getProperty(strings[10]);
			dlgGetInfo.addTextInput(fieldId);
			dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(1));
		}

		// Only one password list is added per mode: strings[2] when creating, strings[11] when
		// editing. setupValidators and submitForm choose the same key by the same rule.
		String passwordId = propIds.getProperty(strings[2]);
		if (editMode) {
			passwordId = propIds.getProperty(strings[11]);
		}
		dlgGetInfo.addListInput(passwordId);
		dlgGetInfo.setTooltip(passwordId, validator.getToolTipText(3));

		fieldId = propIds.getProperty(strings[12]);
		dlgGetInfo.addListInput(fieldId);
		dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(3));

		fieldId = propIds.getProperty(strings[17]);
		dlgGetInfo.addTextInput(fieldId);
		dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(2));

		fieldId = propIds.getProperty(strings[18]);
		dlgGetInfo.addTextInput(fieldId);
		dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(5));
		dlgGetInfo.setVerifier(fieldId, validator.getPhoneVerifier());

		fieldId = propIds.getProperty(strings[13]);
		dlgGetInfo.addTextInput(fieldId);
		dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(5));

		fieldId = propIds.getProperty(strings[4]);
		dlgGetInfo.addTextInput(fieldId);
		dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(4));

		fieldId = propIds.getProperty(strings[14]);
		dlgGetInfo.addTextInput(fieldId);
		dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(4));
		dlgGetInfo.setVerifier(fieldId, validator.getDefaultVerifier());

		fieldId = propIds.getProperty(strings[16]);
		dlgGetInfo.addTextInput(fieldId);
		dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(4));
		dlgGetInfo.setVerifier(fieldId, validator.getDefaultVerifier());

		fieldId = propIds.getProperty(strings[3]);
		dlgGetInfo.addTextInput(fieldId);
		dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(4));

		fieldId = propIds.getProperty(strings[1]);
		dlgGetInfo.addTextInput(fieldId);
		dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(8));
		dlgGetInfo.setVerifier(fieldId, validator.getDefaultVerifier());

		fieldId = propIds.getProperty(strings[0]);
		dlgGetInfo.addTextInput(fieldId);
		dlgGetInfo.setTooltip(fieldId, validator.getToolTipText(4));
		dlgGetInfo.setVerifier(fieldId, validator.getDefaultVerifier());

		fieldId = propIds.getProperty(strings[5]);
		// The two choice lists hold display strings. fillValues and submitForm convert between
		// those strings and stored codes through ProfileOptions.
		dlgGetInfo.addChoice(fieldId, ProfileOptions.startChoices);

		fieldId = propIds.getProperty(strings[9]);
		dlgGetInfo.addChoice(fieldId, ProfileOptions.timeChoices);
	}

	private void setupValidators(final FormDialog dlgGetInfo, final Properties propIds, final Properties profileProps, final boolean editMode) {
		// This one map instance is passed to the regex verifier (create mode) and to both password
		// verifiers.
		final HashMap<String, Object> props = new HashMap<String, Object>();
		if (editMode) {
			/*
			 * Edit mode: keep the fetched value for the verifiers, or an empty one if nothing was fetched.
			 */
			if (profileProps != null) {
				// In edit mode the map is seeded under strings[10] with the fetched upper-cased
				// strings[24] value, or with an empty string when nothing was fetched.
				props.put(strings[10], profileProps.getProperty(strings[24].toUpperCase()));
			} else {
				props.put(strings[10], "");
			}
		} else {
			final RegexStringVerifier rsv = new RegexStringVerifier(props);
			dlgGetInfo.setVerifier(propIds.getProperty(strings[10]), rsv);
		}
		
		/*
		 * Password/Confirmation validation.
		 */
		final UserInformationValidator uiv = new UserInformationValidator();
		// The third argument, false here and true on the next line, tells the password verifier
		// apart from the confirmation verifier. Both receive the mode.
		final PasswordVerifier vrfyPassword = new PasswordVerifier(uiv, props, false, editMode);
		final PasswordVerifier vrfyConfirm = new PasswordVerifier(uiv, props, true, editMode);
		
		final String pwField = editMode ? propIds.getProperty(strings[11]) : propIds.getProperty(strings[2]);
		// The extra flag is true only when creating, both here and for the confirmation field.
		final boolean onPwTxt = editMode ? false : true;
		dlgGetInfo.setVerifier(pwField, vrfyPassword, onPwTxt);

		final String cnfField = propIds.getProperty(strings[12]);
		final boolean onConf = editMode ? false : true;
		dlgGetInfo.setVerifier(cnfField, vrfyConfirm, onConf);

		final String intField = propIds.getProperty(strings[5]);
		// The start choice field gets a NonEmptyVerifier that is given this instance.
		dlgGetInfo.setVerifier(intField, new NonEmptyVerifier(this));
	}
	
	private void fillValues(final FormDialog dlgGetInfo, final Properties propIds, final Properties profileProps) {
		
		// Values are read under upper-cased keys from the fetched profile, while submitForm writes
		// the same keys without upper-casing.
		dlgGetInfo.setValue(propIds.getProperty(strings[8]), profileProps.getProperty(strings[34].toUpperCase()));
		dlgGetInfo.setValue(propIds.getProperty(strings[7]), profileProps.getProperty(strings[33].toUpperCase()));
		dlgGetInfo.setValue(propIds.getProperty(strings[10]), profileProps.getProperty(strings[24].toUpperCase()));
		dlgGetInfo.setValue(propIds.getProperty(strings[11]), profileProps.getProperty(strings[23].toUpperCase()));
		dlgGetInfo.setValue(propIds.getProperty(strings[17]), profileProps.getProperty(strings[30].toUpperCase()));
		dlgGetInfo.setValue(propIds.getProperty(strings[18]), profileProps.getProperty(strings[28].toUpperCase()));
		dlgGetInfo.setValue(propIds.getProperty(strings[13]), profileProps.getProperty(strings[19].toUpperCase()));
		dlgGetInfo.setValue(propIds.getProperty(strings[4]), profileProps.getProperty(strings[31].toUpperCase()));
		dlgGetInfo.setValue(propIds.getProperty(strings[14]), profileProps.getProperty(strings[25].toUpperCase()));
		dlgGetInfo.setValue(propIds.getProperty(strings[16]), profileProps.getProperty(strings[32].toUpperCase()));
		dlgGetInfo.setValue(propIds.getProperty(strings[3]), profileProps.getProperty(strings[22].toUpperCase()));
		dlgGetInfo.setValue(propIds.getProperty(strings[1]), profileProps.getProperty(strings[20].toUpperCase()));
		dlgGetInfo.setValue(propIds.getProperty(strings[0]), profileProps.getProperty(strings[29].toUpperCase()));
		
		String syncVal = profileProps.getProperty(strings[27].toUpperCase());
		logger.logVerbose(strings[21] + syncVal);
		// An absent or empty start value leaves the choice as added. Otherwise startIndex maps the
		// stored code to a position in startChoices.
		if ((syncVal != null) && (syncVal.length() > 0)) {
			final int aux = ProfileOptions.startIndex(Integer.parseInt(syncVal));
			
			dlgGetInfo.setValue(propIds.getProperty(strings[5]), ProfileOptions.startChoices[aux]);
		}
		
		syncVal = profileProps.getProperty(strings[26].toUpperCase());
		// An absent or empty time value returns early, leaving the time choice as added. This is
		// the last step, so only that field is skipped.
		if ((syncVal == null) || (syncVal.length() <= 0)) {
			return;
		}
		
		int timeOff = Integer.parseInt(syncVal);
		// A stored value is shifted by 100 unless it is zero. For example, 0 gives index 0 and 103
		// gives index 3.
		if (timeOff != 0) {
			timeOff -= 100;
		}
		dlgGetInfo.setValue(propIds.getProperty(strings[9]), ProfileOptions.timeChoices[timeOff]);
	}

	private void submitForm(final FormDialog dlgGetInfo, final Properties propIds, final boolean editMode) {
		final Localizer Local = ClientWindow.getInstance().getLocalizer();
		final Hashtable<String, Object> values = dlgGetInfo.getValues();

		// With an empty values table nothing is uploaded, and only the glass pane is hidden at the
		// end.
		if (values.size() > 0) {
			Properties upLoadProps = new Properties();
			
			upLoadProps.put(strings[34], values.get(propIds.getProperty(strings[8])));
			upLoadProps.put(strings[33], values.get(propIds.getProperty(strings[7])));
			upLoadProps.put(strings[31], values.get(propIds.getProperty(strings[4])));
			upLoadProps.put(strings[25], values.get(propIds.getProperty(strings[14])));
			upLoadProps.put(strings[28], values.get(propIds.getProperty(strings[18])));
			upLoadProps.put(strings[30], values.get(propIds.getProperty(strings[17])));
			upLoadProps.put(strings[19], values.get(propIds.getProperty(strings[13])));
			upLoadProps.put(strings[29], values.get(propIds.getProperty(strings[0])));
			upLoadProps.put(strings[32], values.get(propIds.getProperty(strings[16])));
			upLoadProps.put(strings[22], values.get(propIds.getProperty(strings[3])));
			upLoadProps.put(strings[20], values.get(propIds.getProperty(strings[1])));

			final String delStart = (String) values.get(propIds.getProperty(strings[5]));
			// The selected start text is turned into its code by startCode and stored as a decimal
			// string.
			upLoadProps.put(strings[27], String.valueOf(ProfileOptions.startCode(delStart)));

			final String delTime = (String) values.get(propIds.getProperty(strings[9]));
			final int delTimeItem = ProfileOptions.timeIndex(delTime);
			int setVal = 0;
			// This is the inverse of fillValues. Index 0 is stored as 0, and index 3 is stored as
			// 103.
			if (delTimeItem != 0) {
				setVal = delTimeItem + 100;
			}
			
			upLoadProps.put(strings[26], String.valueOf(setVal));

			String vkPassword = null;
			if (editMode) {
				// Password fields return char arrays, which String.valueOf turns into text. The
				// field key is chosen by mode, as in setupFields.
				vkPassword = String.valueOf((char[]) values.get(propIds.getProperty(strings[11])));
			} else {
				vkPassword = String.valueOf((char[]) values.get(propIds.getProperty(strings[2])));
			}
			upLoadProps.put(strings[23], vkPassword);
			
			// A fixed key and value pair is added to every upload.
			upLoadProps.put(strings[35], strings[47]);

			// The logged copy drops the entry that holds the password text. Here the key is
			// strings[23] as written above, not upper-cased.
			final Properties loggedProps = new Properties();
			loggedProps.putAll(upLoadProps);
			loggedProps.remove(strings[23]);
			logger.logDebug(strings[43] + loggedProps);

			// This value is the first argument to openSessionWithProperties and the parameter of
			// the CommunicationException3 message.
			final String vkMagicWord = (String) values.get(propIds.getProperty(strings[10]));
			try {
				if (editMode) {
					// In edit mode the properties are uploaded, the glass pane is hidden and a
					// confirmation message is shown.
					this.session.updateProperties(upLoadProps);
					
					ClientWindow.hideGlassPane();
					DialogManager.getInstance().showMessage(Local.getString(strings[46]));
				} else {
					final int iLoginStatus = this.session.openSessionWithProperties(vkMagicWord, vkPassword, upLoadProps);
					
					// Only login status 0 continues. It refreshes the status with true, passes the
					// result to handleStatusOne and starts the monitor, while any other status
					// shows the failure message.
					if (iLoginStatus == 0) {
						final int iInitStatus = this.session.refreshStatus(true);
						this.session.handleStatusOne(iInitStatus);
						this.session.startMonitor();
					} else {
						ClientWindow.hideGlassPane();
						DialogManager.getInstance().showInfoTitled(Local.getString(strings[45]), Local.getString(strings[38]));
					}
				}
			} catch (final CommunicationException ce) {
				logger.logVerbose(IdConstants.PROFILE_SAVE_CONNECTION_FAILED, strings[40], ce);
				ClientWindow.hideGlassPane();
				DialogManager.getInstance().showInfoTitled(Local.getString(strings[45]), Local.getString(strings[44]));
			} catch (final CommunicationException3 ce) {
				logger.logVerbose(IdConstants.PROFILE_SAVE_CONNECTION_FAILED, strings[41], ce);
				ClientWindow.hideGlassPane();
				final String[] param = {vkMagicWord};
				// The message is built by formatting strings[37] directly with vkMagicWord as its
				// single parameter.
				DialogManager.getInstance().showInfoTitled(Local.getString(strings[45]), Local.format(strings[37], param));
			} catch (final Exception e) {
				// Any other exception hides the glass pane and shows a message pair chosen by
				// mode.
				logger.logVerbose(IdConstants.PROFILE_SAVE_FAILED, strings[39], e);
				ClientWindow.hideGlassPane();
				if (editMode) {
					DialogManager.getInstance().showInfoTitled(Local.getString(strings[36]), Local.getString(strings[42]));
				} else {
					DialogManager.getInstance().showInfoTitled(Local.getString(strings[45]), Local.getString(strings[38]));
				}
			}
		}
		
		// Reached on every path, so the glass pane is hidden after a successful session start too,
		// and again after branches that already hid it.
		ClientWindow.hideGlassPane();
	}

	// This static bridge gives other classes in the package the private mode flag through an
	// instance reference. The submitForm bridge below does the same for the private submit method.
	static boolean isEditMode(final ProfileSync thisRef) {
		return thisRef.editMode;
	}

	static void submitForm(final ProfileSync thisRef, final FormDialog dlgGetInfo, final Properties propIds, final boolean editMode) {
		thisRef.submitForm(dlgGetInfo, propIds, editMode);
	}

	public static int guard;
	private static final String[] strings;
	static {
		// There are fifty-one entries, one per index of strings. decoded has the same length, so
		// valid indexes run from 0 to 50.
		final String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			""
		};
		final String[] decoded = new String[51];
		for (int index = 0; index < decoded.length; index++) {
			final char[] chars = encoded[index].toCharArray();
			int pos = 0;
			// Decode with a repeating five-value XOR key.
			while (pos < chars.length) {
				final char key;
				// The key is chosen by the character's position modulo 5 and repeats every five
				// characters. For example, position 7 falls in case 2 and uses 44.
				switch (pos % 5) {
					case 0:
						key = 10;
						break;
					case 1:
						key = 48;
						break;
					case 2:
						key = 44;
						break;
					case 3:
						key = 15;
						break;
					default:
						key = 8;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ key);
				pos++;
			}
			// intern returns the canonical instance of each decoded string.
			decoded[index] = new String(chars).intern();
		}
		strings = decoded;
		// Assigned last, once the table it logs with is complete.
		logger = Log.getDefaultLogger();
	}

}
