package com.sonyericsson.cs.ma3.client.emma.ui.userdata;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.MultiLineToolTip;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataState;
import com.sonyericsson.cs.ma3.common.validation.EmailValidator;
import com.sonyericsson.cs.ma3.common.validation.FieldValidator;
import com.sonyericsson.cs.ma3.serviceclient.data.CountryListData;
import com.sonyericsson.cs.ma3.serviceclient.data.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Form for displaying and/or editing user registration data.
 */
@SuppressWarnings("nls")
public class UserDataComposite extends Composite {

    private final static String[] lookupStrings;

    static {
        final String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "",
        };
        lookupStrings = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++) {
            lookupStrings[i] = decode(encoded[i]);
        }
    }

    /**
     * XOR-decodes a stored string with a repeating five-value key.
     * @param s - The encoded string.
     * @return The decoded, interned string.
     */
    private static String decode(final String s) {
        final char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 31;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 62;
                    break;
                default:
                    key = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    private final Map<Integer, Text> textFields;
    private final Map<Integer, Combo> comboFields;
    private final Map<Integer, Label> iconLabels;
    private final List<UserDataValidityListener> listeners;

    private DataCountry[] countries;

    public static final int FIRSTNAME = 1;
    public static final int LASTNAME = 2;
    public static final int USERNAME = 3;
    public static final int PASSWORD = 4;
    public static final int CONFIRMPASS = 5;
    public static final int EMAIL = 6;
    public static final int PHONE = 7;
    public static final int MOBILE = 8;
    public static final int COMPANY = 10;
    public static final int STREET = 11;
    public static final int ZIPCODE = 12;
    public static final int CITY = 13;
    public static final int COUNTRY = 14;
    public static final int STATE = 15;
    public static final int DESCRIPTION = 16;

    private final Map<Integer, String[]> hints;
    private final Image okIcon;
    private final Image errorIcon;
    private UserInfo user;
    private final FieldValidator validator;
    private boolean validating;
    private boolean userNameEditable;
    private final boolean createMode;

    /**
     * Constructor.
     *
     * @param parent
     *            The parent {@link Composite}.
     * @param countryData
     *            The country data, may be <code>null</code>.
     * @param userNameEditable
     *            Specifies if the user name text field should be editable.
     * @param createMode
     *            Specifies if the composite is used for creating a new user.
     */
    public UserDataComposite(final Composite parent,
            final CountryListData countryData,
            final boolean userNameEditable,
            final boolean createMode) {

        super(parent, SWT.NONE);
        this.userNameEditable = userNameEditable;
        this.createMode = createMode;
        this.textFields = new HashMap<Integer, Text>();
        this.comboFields = new HashMap<Integer, Combo>();
        this.iconLabels = new HashMap<Integer, Label>();

        this.okIcon = Activator.getInstance().getImage(lookupStrings[15]);
        this.errorIcon = Activator.getInstance().getImage(lookupStrings[16]);

        this.listeners = new ArrayList<UserDataValidityListener>();
        this.validator = new FieldValidator();
        this.validating = false;
        this.hints = new HashMap<Integer, String[]>();
        initValidationMessages();
        buildForm(this.userNameEditable);
        attachHints();
        if (countryData != null) {
            setCountryData(countryData);
        }
        textFields.get(PASSWORD).setEchoChar('*');
        textFields.get(CONFIRMPASS).setEchoChar('*');

        setupTabOrder();
        tagFields();
        refreshValidation();
        attachListeners();
    }

    /**
     * Creates all UI elements.
     * @param userNameEditable - Specifies if the user name field is editable.
     */
    private void buildForm(final boolean userNameEditable) {
        final GridLayout layout = new GridLayout();
        layout.numColumns = 7;
        setLayout(layout);

        addLabel(Messages.UserDataComposite_Firstname);
        textFields.put(FIRSTNAME, new Text(this, SWT.BORDER));
        addIconLabel(okIcon, iconLabels, FIRSTNAME);
        final Label sep1a = new Label(this, SWT.NONE);
        final GridData gd_sep1a = new GridData();
        gd_sep1a.widthHint = 40;
        sep1a.setLayoutData(gd_sep1a);

        addLabel(Messages.UserDataComposite_OfficePhone);
        textFields.put(PHONE, new Text(this, SWT.BORDER));
        addLabel("");

        addLabel(Messages.UserDataComposite_LastName);
        textFields.put(LASTNAME, new Text(this, SWT.BORDER));
        addIconLabel(okIcon, iconLabels, LASTNAME);
        addLabel("");

        addLabel(Messages.UserDataComposite_MobilePhone);
        textFields.put(MOBILE, new Text(this, SWT.BORDER));
        addLabel("");

        addLabel(Messages.UserDataComposite_UserName);
        textFields.put(USERNAME, new Text(this, SWT.BORDER));
        textFields.get(USERNAME).setEnabled(userNameEditable);
        addIconLabel(okIcon, iconLabels, USERNAME);
        addLabel("");

        addLabel(Messages.UserDataComposite_Street);
        textFields.put(STREET, new Text(this, SWT.BORDER));
        addIconLabel(okIcon, iconLabels, STREET);

        addLabel(Messages.UserDataComposite_Password);
        textFields.put(PASSWORD, new Text(this, SWT.BORDER));
        addIconLabel(okIcon, iconLabels, PASSWORD);
        addLabel("");

        addLabel(Messages.UserDataComposite_ZipCode);
        textFields.put(ZIPCODE, new Text(this, SWT.BORDER));
        addIconLabel(okIcon, iconLabels, ZIPCODE);

        addLabel(Messages.UserDataComposite_ConfirmPassword);
        textFields.put(CONFIRMPASS, new Text(this, SWT.BORDER));
        addIconLabel(okIcon, iconLabels, CONFIRMPASS);
        addLabel("");

        addLabel(Messages.UserDataComposite_City);
        textFields.put(CITY, new Text(this, SWT.BORDER));
        addIconLabel(okIcon, iconLabels, CITY);

        addLabel(Messages.UserDataComposite_Email);
        textFields.put(EMAIL, new Text(this, SWT.BORDER));
        addIconLabel(okIcon, iconLabels, EMAIL);
        addLabel("");

        addLabel(Messages.UserDataComposite_Country);
        comboFields.put(COUNTRY, new Combo(this, SWT.READ_ONLY));
        addIconLabel(okIcon, iconLabels, COUNTRY);

        addLabel(Messages.UserDataComposite_Company);
        textFields.put(COMPANY, new Text(this, SWT.BORDER));
        addIconLabel(okIcon, iconLabels, COMPANY);
        addLabel("");

        addLabel(Messages.UserDataComposite_State);
        comboFields.put(STATE, new Combo(this, SWT.NONE));
        comboFields.get(STATE).setEnabled(false);
        addLabel("");

        layoutFields();

        addLabel(Messages.UserDataComposite_UserDescription);
        textFields.put(DESCRIPTION, new Text(this, SWT.BORDER));
        final GridData data = new GridData();
        data.horizontalAlignment = SWT.FILL;
        data.grabExcessHorizontalSpace = true;
        data.horizontalSpan = 6;
        textFields.get(DESCRIPTION).setLayoutData(data);
    }

    /**
     * Adds a label to the form.
     * @param text - The label text.
     */
    private void addLabel(final String text) {
        final Label label = new Label(this, SWT.NONE);
        label.setText(text);
    }

    /**
     * Sets the layout data for all {@link Text} and {@link Combo} objects.
     */
    private void layoutFields() {
        for (Text field : textFields.values()) {
            final GridData data = new GridData();
            data.horizontalAlignment = SWT.FILL;
            data.grabExcessHorizontalSpace = true;
            data.widthHint = 125;
            field.setLayoutData(data);
        }

        for (Combo field : comboFields.values()) {
            final GridData data = new GridData();
            data.horizontalAlignment = SWT.FILL;
            data.grabExcessHorizontalSpace = true;
            field.setLayoutData(data);
        }
    }

    /**
     * Adds an icon label (bound to a specified form field) to the form.
     * @param image - The icon to use.
     * @param labelMap - The map to which to bind the icon.
     * @param id - Icon ID (form field ID).
     */
    private void addIconLabel(final Image image, final Map<Integer, Label> labelMap, final Integer id) {
        final Label label = new Label(this, SWT.NONE);
        label.setImage(image);
        labelMap.put(id, label);
        new MultiLineToolTip(label, hints.get(id));
    }

    /**
     * Sets data on the country combo box.
     * @param newCountryData - The country data.
     */
    public void setCountryData(final CountryListData newCountryData) {
        if (newCountryData != null && newCountryData.countries != null) {
            countries = newCountryData.countries;
            Arrays.sort(countries);
            getDisplay().asyncExec(new CountryListFiller(this));
        }
    }

    /**
     * Tags each form field with a data value under a common key.
     */
    private void tagFields() {
        // first name
        textFields.get(FIRSTNAME).setData(
                lookupStrings[13],
                lookupStrings[11]);
        // last name
        textFields.get(LASTNAME).setData(
                lookupStrings[13],
                lookupStrings[14]);
        // user name
        textFields.get(USERNAME).setData(
                lookupStrings[13],
                lookupStrings[6]);
        // password
        textFields.get(PASSWORD).setData(
                lookupStrings[13],
                lookupStrings[4]);
        // confirmation
        textFields.get(CONFIRMPASS).setData(
                lookupStrings[13],
                lookupStrings[10]);
        // phone
        textFields.get(PHONE).setData(
                lookupStrings[13],
                lookupStrings[2]);
        // mobile
        textFields.get(MOBILE).setData(
                lookupStrings[13],
                lookupStrings[0]);
        // company
        textFields.get(COMPANY).setData(
                lookupStrings[13],
                lookupStrings[7]);
        // street
        textFields.get(STREET).setData(
                lookupStrings[13],
                lookupStrings[1]);
        // zip code
        textFields.get(ZIPCODE).setData(
                lookupStrings[13],
                lookupStrings[3]);
        // city
        textFields.get(CITY).setData(
                lookupStrings[13],
                lookupStrings[8]);
        // description
        textFields.get(DESCRIPTION).setData(
                lookupStrings[13],
                lookupStrings[5]);
        // country
        comboFields.get(COUNTRY).setData(
                lookupStrings[13],
                lookupStrings[12]);
        // state
        comboFields.get(STATE).setData(
                lookupStrings[13],
                lookupStrings[9]);
    }

    /**
     * Sets up the tab order of the {@link Text} and {@link Combo} objects.
     */
    private void setupTabOrder() {
        final Control[] controls = new Control[15];
        int i = 0;
        controls[i++] = textFields.get(FIRSTNAME);
        controls[i++] = textFields.get(LASTNAME);
        controls[i++] = textFields.get(USERNAME);
        controls[i++] = textFields.get(PASSWORD);
        controls[i++] = textFields.get(CONFIRMPASS);
        controls[i++] = textFields.get(EMAIL);
        controls[i++] = textFields.get(COMPANY);
        controls[i++] = textFields.get(PHONE);
        controls[i++] = textFields.get(MOBILE);
        controls[i++] = textFields.get(STREET);
        controls[i++] = textFields.get(ZIPCODE);
        controls[i++] = textFields.get(CITY);
        controls[i++] = comboFields.get(COUNTRY);
        controls[i++] = comboFields.get(STATE);
        controls[i++] = textFields.get(DESCRIPTION);
        setTabList(controls);
    }

    /**
     * Adds modify (fill-in) and focus listeners to all text fields,
     * and selection and focus listeners to all combo boxes.
     */
    private void attachListeners() {
        final ModifyHandler fModifyListener = new ModifyHandler(this);
        final SelectionChangeHandler selectionChangeListener = new SelectionChangeHandler(this);
        final FocusLostHandler fFocusLostListener = new FocusLostHandler(this);

        for (Text field : textFields.values()) {
            field.addModifyListener(fModifyListener);
            field.addFocusListener(fFocusLostListener);
        }

        for (Combo field : comboFields.values()) {
            field.addSelectionListener(selectionChangeListener);
            field.addFocusListener(fFocusLostListener);
        }

        // The country combo gets an additional selection listener.
        final SecondarySelectionHandler secondarySelectionListener
                = new SecondarySelectionHandler(this);

        final Combo combo = comboFields.get(COUNTRY);
        combo.addSelectionListener(secondarySelectionListener);
    }

    /**
     * Checks input validity on all fields, sets a status icon next to
     * each field, and notifies listeners when the overall validity changes.
     */
    private void refreshValidation() {
        final boolean valid = validateAll();
        if (!valid && validating) {
            validating = false;
            startValidation(validating);
        } else if (valid && !validating) {
            validating = true;
            startValidation(validating);
        }
    }

    /**
     * Used by automatic validity detection.
     * @return - True if the user data form is valid.
     */
    private boolean validateAll() {
        boolean validityFlag = true;
        // First name
        validityFlag &= checkLength(FIRSTNAME, 4);
        //Last name
        validityFlag &= checkLength(LASTNAME, 4);
        //Username
        validityFlag &= checkLength(USERNAME, 1);
        //Password
        boolean passwordOk = validator.isValidPassword(
                textFields.get(PASSWORD).getText(),
                textFields.get(USERNAME).getText());
        setStatusIcon(PASSWORD, passwordOk);
        validityFlag &= passwordOk;
        //Confirm Password
        boolean confirmPassOk
                = passwordOk
                && textFields.get(PASSWORD).getText().equals(
                        textFields.get(CONFIRMPASS).getText());
        setStatusIcon(CONFIRMPASS, confirmPassOk);
        validityFlag &= confirmPassOk;
        //Email
        String mailAddress = textFields.get(EMAIL).getText();
        boolean isValidMailAddr
                = EmailValidator.isValidAddress(mailAddress);
        setStatusIcon(EMAIL, isValidMailAddr);
        validityFlag &= isValidMailAddr;
        //Phone
        validityFlag &= checkLength(PHONE, 9);
        validityFlag &= checkLength(MOBILE, 9);
        //Company
        validityFlag &= checkLength(COMPANY, 4);
        //Street
        validityFlag &= checkLength(STREET, 4);
        //Zip code
        validityFlag &= checkLength(ZIPCODE, 8);
        //City
        validityFlag &= checkLength(CITY, 4);

        //Country
        validityFlag &= checkComboSelected(COUNTRY);

        //State
        if (comboFields.get(STATE).isEnabled()) {
            validityFlag &= checkComboSelected(STATE);
        }

        // Description
        validityFlag &= checkLength(DESCRIPTION, 6);

        return validityFlag;
    }

    /**
     * Checks the text in the specified text field against a
     * validation rule.
     * 
     * @param id Field ID.
     * @param rule Validation rule code.
     * @return <code>true</code> if the text in the field
     *  {@link #textFields textFields[id]} passes the rule.
     */
    private boolean checkLength(final int id, final int rule) {
        final String text = textFields.get(id).getText();
        final boolean validityFlag = validator.isValid(rule, text);
        setStatusIcon(id, validityFlag);
        return validityFlag;
    }

    /**
     * Checks if a valid item (other than the first) is selected
     * in the specified combo box.
     * 
     * @param id Combo field ID.
     * @return <code>true</code> if the selected item index
     *  is > 0.
     */
    private boolean checkComboSelected(final int id) {
        final int selectionIndex = comboFields.get(id).getSelectionIndex();
        final boolean validityFlag = selectionIndex > 0;
        setStatusIcon(id, validityFlag);
        return validityFlag;
    }

    /**
     * Finds the status icon bound to the specified form
     * field, and sets it to the correct image, based on
     * the field's validity flag.
     * 
     * @param id Field ID.
     * @param validityFlag Validity flag.
     */
    private void setStatusIcon(int id, boolean validityFlag) {
        final Label label = iconLabels.get(Integer.valueOf(id));
        if (label != null) {
            label.setImage(
                    validityFlag
                    ? okIcon
                    : errorIcon);
        }
    }

    /**
     * Updates the state list to the one corresponding to the
     * country selected.
     */
    void updateStates() {
        final int countrySelectionIndex
                = comboFields.get(COUNTRY).getSelectionIndex() - 1;
        DataCountry selectedCountry = countrySelectionIndex >= 0
                ? countries[countrySelectionIndex] : null;
        final Combo stateCombo = comboFields.get(STATE);
        if (selectedCountry != null
                && selectedCountry.aStates != null
                && selectedCountry.aStates.length > 0) {
            stateCombo.add(Messages.UserDataComposite_SelectOne);
            for (DataState state : selectedCountry.aStates) {
                stateCombo.add(state.aName);
            }
            stateCombo.select(0);
            stateCombo.setEnabled(true);
        } else {
            stateCombo.removeAll();
            stateCombo.setEnabled(false);
        }

        refreshValidation();
    }

    /**
     * Sets up validation messages/hints for all fields.
     */
    private void initValidationMessages() {
        // first name
        hints.put(
                FIRSTNAME,
                new String[] {
                    Messages.UserDataComposite_1To50Chars,
                });
        // last name
        hints.put(
                LASTNAME,
                new String[] {
                    Messages.UserDataComposite_1To50Chars,
                });
        // user name
        hints.put(
                USERNAME,
                new String[] {
                    Messages.UserDataComposite_UserName5To10Chars,
                    Messages.UserDataComposite_OnlyAZAnd09Allowed,
                    Messages.UserDataComposite_UserNameCaseSensitive,
                });
        // password
        hints.put(
                PASSWORD,
                new String[] {
                    Messages.UserDataComposite_Password6To10Chars,
                    Messages.UserDataComposite_MustContainLetter,
                    Messages.UserDataComposite_MustContainDigit,
                    Messages.UserDataComposite_MustContainSpecialChar,
                    Messages.UserDataComposite_NotContainUserName,
                    Messages.UserDataComposite_First3CharsCannotBeTheSame,
                    Messages.UserDataComposite_First3CharsCannotBeInUserName,
                    Messages.UserDataComposite_MustNotReusePassword,
                    Messages.UserDataComposite_PasswordCaseSensitive,
                });
        // confirm password
        hints.put(
                CONFIRMPASS,
                new String[] {
                    Messages.UserDataComposite_PasswordsDontMatch,
                });
        // email
        hints.put(
                EMAIL,
                new String[] {
                    Messages.UserDataComposite_5To100CharsMustIncludeSpecial,
                });
        // phone
        hints.put(
                PHONE,
                new String[] {
                    Messages.UserDataComposite_0To50Chars,
                });
        // mobile
        hints.put(
                MOBILE,
                new String[] {
                    Messages.UserDataComposite_0To50Chars,
                });
        // company
        hints.put(
                COMPANY,
                new String[] {
                    Messages.UserDataComposite_1To50Chars,
                });
        // street
        hints.put(
                STREET,
                new String[] {
                    Messages.UserDataComposite_1To50Chars,
                });
        // zip code
        hints.put(
                ZIPCODE,
                new String[] {
                    Messages.UserDataComposite_1To20Chars,
                });
        // city
        hints.put(
                CITY,
                new String[] {
                    Messages.UserDataComposite_1To50Chars,
                });
        // country
        hints.put(
                COUNTRY,
                new String[] {
                    Messages.UserDataComposite_SelectACountry,
                });
        // state
        hints.put(
                STATE,
                new String[] {
                    Messages.UserDataComposite_SelectAState,
                });
        // description
        hints.put(
                DESCRIPTION,
                new String[] {
                    Messages.UserDataComposite_0To500Chars,
                });
    }

    /**
     * Generates tooltips for all fields.
     */
    private void attachHints() {
        for (Integer id : textFields.keySet()) {
            final Text text
                    = textFields.get(id);
            new MultiLineToolTip(text, hints.get(id));
        }
        for (Integer id : comboFields.keySet()) {
            final Combo combo
                    = comboFields.get(id);
            new MultiLineToolTip(combo, hints.get(id));
        }
    }

    /**
     * Populates the form fields with data from a {@link UserInfo}.
     * @param userData - The object to use as data source.
     */
    public void setUser(final UserInfo userData) {
        getDisplay().asyncExec(new UserDataFiller(this, userData));
    }

    /**
     * Sets whether the form fields can be edited.
     * @param editable - The new editable state.
     */
    public void setEditable2(final boolean editable) {
        for (Text field : textFields.values()) {
            field.setEditable(editable);
        }
        textFields.get(FIRSTNAME).setEditable(editable);
        textFields.get(LASTNAME).setEditable(editable);
        // The user name is only editable if the form is
        // editable and the user name was editable to begin with.
        textFields.get(USERNAME).setEditable(editable && userNameEditable);
        textFields.get(PASSWORD).setEditable(editable);
        textFields.get(CONFIRMPASS).setEditable(editable);
        textFields.get(EMAIL).setEditable(editable);
        textFields.get(PHONE).setEditable(editable);
        textFields.get(MOBILE).setEditable(editable);
        textFields.get(COMPANY).setEditable(editable);
        textFields.get(STREET).setEditable(editable);
        textFields.get(ZIPCODE).setEditable(editable);
        textFields.get(CITY).setEditable(editable);
        textFields.get(DESCRIPTION).setEditable(editable);
        comboFields.get(COUNTRY).setEnabled(editable);
        if (!editable) {
            comboFields.get(STATE).setEnabled(false);
        }
    }

    /**
     * Sets the text of a specified text field.
     * @param field - The field whose text to set
     * @param value - The new text
     */
    private void setTextSafe(final Text field, final String value) {
        if (field != null) {
            field.setText(value != null ? value : "");
        }
    }

    /**
     * Clears all text fields.
     */
    public void clearFields() {
        textFields.get(FIRSTNAME).setText("");
        textFields.get(LASTNAME).setText("");
        textFields.get(USERNAME).setText("");
        textFields.get(PASSWORD).setText("");
        textFields.get(CONFIRMPASS).setText("");
        textFields.get(EMAIL).setText("");
        textFields.get(PHONE).setText("");
        textFields.get(MOBILE).setText("");
        textFields.get(COMPANY).setText("");
        textFields.get(STREET).setText("");
        textFields.get(ZIPCODE).setText("");
        textFields.get(CITY).setText("");
        textFields.get(DESCRIPTION).setText("");
        comboFields.get(COUNTRY).select(0);
        final Combo stateField = comboFields.get(STATE);
        stateField.removeAll();
        stateField.setEnabled(false);
        user = null;
        refreshValidation();
    }

    /**
     * Used to create a server-side {@link UserInfo} object with information
     * gathered from the form fields.
     * @return The user object, or <code>null</code> if no country data
     * has been set.
     */
    public UserInfo collectUser() {
        if (countries == null) {
            return null;
        }
        UserInfo collectedUser = new UserInfo();

        collectedUser.firstName = getTextOrNull(FIRSTNAME);
        collectedUser.lastName = getTextOrNull(LASTNAME);
        collectedUser.userName = getTextOrNull(USERNAME);

        collectedUser.email = getTextOrNull(EMAIL);

        collectedUser.officePhone = getTextOrNull(PHONE);
        collectedUser.mobilePhone = getTextOrNull(MOBILE);

        collectedUser.company = getTextOrNull(COMPANY);
        collectedUser.street = getTextOrNull(STREET);
        collectedUser.zipCode = getTextOrNull(ZIPCODE);
        collectedUser.city = getTextOrNull(CITY);

        collectedUser.description = getTextOrNull(DESCRIPTION);

        String passwordText = textFields.get(PASSWORD).getText();
        // When creating a user, always set password.
        // When editing, transfer password only if it has been modified.
        if (user == null || !passwordText.equals(user.password)) {
            collectedUser.password = passwordText;
        } else {
            // An unchanged password is not sent
            collectedUser.password = null;
        }

        DataCountry country
                = countries[comboFields.get(COUNTRY).getSelectionIndex() - 1];
        collectedUser.countryId = country.aCountryId;

        // If no states exist, the list gets disabled
        if (comboFields.get(STATE).isEnabled()) {
            int stateIndex = comboFields.get(STATE).getSelectionIndex();
            collectedUser.stateId = country.aStates[stateIndex].aStateId;
        } else {
            collectedUser.stateId = 0L;
        }

        collectedUser.additionalText = "";
        collectedUser.supplementaryText = "";

        collectedUser.retainedCode = user != null ? user.retainedCode : 316L;
        collectedUser.retainedValue = user != null ? user.retainedValue : 0L;

        return collectedUser;
    }

    /**
     * Returns the text of a form field, or
     * <code>null</code> if the length is zero.
     * @param field - The field whose text to get
     * @return The text
     */
    private String getTextOrNull(final int field) {
        final String rawText = textFields.get(field).getText();
        final String result = rawText.length() > 0 ? rawText : null;
        return result;
    }

    /**
     * Adds a {@link UserDataValidityListener} to the listener list.
     * @param listener - The listener to add.
     */
    public void addListener(final UserDataValidityListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes a {@link UserDataValidityListener} from the listener list.
     * @param listener - The listener to remove.
     */
    public void removeListener(final UserDataValidityListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts a thread that notifies listeners about a change in validity status.
     * @param validFlag - The new validity status.
     */
    private void startValidation(final boolean validFlag) {
        final ValidityNotifier notifier
                = new ValidityNotifier(this, validFlag);
        notifier.start();
    }

    /**
     * Directs focus to the first name field.
     */
    public void focusFirstField() {
        textFields.get(FIRSTNAME).setFocus();
    }

    /**
     * Checks if the data in the form has been modified since it was
     * loaded into the fields.
     * @return <code>true</code> if any data in any field is different
     * from that in the {@link UserInfo} used to initialize the fields.
     */
    public boolean isModified() {
        if (user != null) {
            final UserInfo collectedUser = collectUser();
            // true as soon as one difference is detected
            if (!equalsNullSafe(collectedUser.firstName, user.firstName)) {
                return true;
            } else if (!equalsNullSafe(collectedUser.lastName, user.lastName)) {
                return true;
            } else if (!equalsNullSafe(collectedUser.userName, user.userName)) {
                return true;
            } else {
                // password might be null, in which case it wasn't changed
                if (collectedUser.password != null) {
                    if (!equalsNullSafe(collectedUser.password, user.password)) {
                        return true;
                    }
                }
            }
            if (!equalsNullSafe(collectedUser.email, user.email)) {
                return true;
            } else if (!equalsNullSafe(collectedUser.officePhone, user.officePhone)) {
                return true;
            } else if (!equalsNullSafe(collectedUser.mobilePhone, user.mobilePhone)) {
                return true;
            } else if (!equalsNullSafe(collectedUser.company, user.company)) {
                return true;
            } else if (!equalsNullSafe(collectedUser.street, user.street)) {
                return true;
            } else if (!equalsNullSafe(collectedUser.zipCode, user.zipCode)) {
                return true;
            } else if (!equalsNullSafe(collectedUser.city, user.city)) {
                return true;
            } else if (collectedUser.countryId != user.countryId) {
                return true;
            } else if (collectedUser.stateId != user.stateId) {
                return true;
            } else if (!equalsNullSafe(collectedUser.description, user.description)) {
                return true;
            }
        } else {
            // No original user to compare with
            return true;
        }
        return false;
    }

    /**
     * Compares two <code>String</code> objects for equality, without
     * worrying about either of them being <code>null</code>.
     * 
     * @param a A <code>String</code> object.
     * @param b A <code>String</code> object.
     * @return <code>true</code> if the two objects are null, or if they
     *  reference <code>String</code> objects containing the same data.
     */
    private boolean equalsNullSafe(final String a, final String b) {
        if (a == null && b == null) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.equals(b);
    }

    static Map<Integer, Text> getTextFields(final UserDataComposite composite) {
        return composite.textFields;
    }

    static Map<Integer, Combo> getComboMap(final UserDataComposite composite) {
        return composite.comboFields;
    }

    static DataCountry[] getCountries(final UserDataComposite composite) {
        return composite.countries;
    }

    static boolean isCreateMode(final UserDataComposite composite) {
        return composite.createMode;
    }

    static void triggerValidation(final UserDataComposite composite) {
        composite.refreshValidation();
    }

    static List<UserDataValidityListener> getListeners(final UserDataComposite composite) {
        return composite.listeners;
    }

    static void triggerStateUpdate(final UserDataComposite composite) {
        composite.updateStates();
    }

    static void setTextOf(final UserDataComposite composite, final Text field, final String value) {
        composite.setTextSafe(field, value);
    }

    static void assignUser(final UserDataComposite composite, final UserInfo user) {
        composite.user = user;
    }
}
