/*
 * Builds and runs a Swing form for user registration details: eight text fields on the left, and a
 * user-type box, four more text fields, and country and state boxes on the right, with a remark
 * field below. Most inputs have a status marker beside them that is enabled once the input passes
 * a check. getInstance creates one dialog lazily, waits for its icons through a MediaTracker, and
 * fills the country and user-type boxes from the server info in the client settings. Key and item
 * events run isFormComplete and then validateAllFields to decide whether OK is enabled, while
 * losing focus runs only validateAllFields. setUserInformation loads a ServiceRecord into the
 * form, and getUserInformation packs the form into a new ServiceRecord tagged with the dialog
 * result.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataCountry;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataState;
import com.sonyericsson.cs.ma3.common.data.userregistration.DataUserType;
import com.sonyericsson.cs.ma3.common.validation.EmailValidator;
import com.sonyericsson.cs.ma3.common.logic.UserInformationValidator;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.constants.resources.ImageLoader;
import com.sonyericsson.cs.ma3.serviceclient.data.CountryItem;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceRecord;
import com.sonyericsson.cs.ma3.serviceclient.data.StateItem;
import com.sonyericsson.cs.ma3.serviceclient.data.UserRegistrationInfo;
import com.sonyericsson.cs.ma3.serviceclient.data.UserTypeItem;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import com.sonyericsson.cs.ma3.serviceclient.ui.swing.window.component.CustomComboBoxUI;
import com.sonyericsson.cs.ma3.serviceclient.ui.swing.window.component.LimitedDocument;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * The dialog is its own focus, key, item and action listener, so one set of handlers serves every
 * text field, combo box and the OK button; the cancel button instead gets a CancelListener2.
 */
public class UserRegistrationDialog extends BaseDialog implements FocusListener, KeyListener, ItemListener, ActionListener {
    private static final long serialVersionUID = 1L;
    private static Logger2 logger;
    /**
     * Indexed table filled once in the static block; entries are used as localizer keys, log
     * messages, layout constraints and a class-path resource name.
     */
    private static final String[] messages;

    static {
        // All 34 slots pass through decode before the array is published to messages, and the
        // logger is fetched in the same block, so both are ready before getInstance runs.
        String[] s = new String[34];
        s[0] = decode("");
        s[1] = decode("");
        s[2] = decode("");
        s[3] = decode("");
        s[4] = decode("");
        s[5] = decode("");
        s[6] = decode("");
        s[7] = decode("");
        s[8] = decode("");
        s[9] = decode("");
        s[10] = decode("");
        s[11] = decode("");
        s[12] = decode("");
        s[13] = decode("");
        s[14] = decode("");
        s[15] = decode("");
        s[16] = decode("");
        s[17] = decode("");
        s[18] = decode("");
        s[19] = decode("");
        s[20] = decode("");
        s[21] = decode("");
        s[22] = decode("");
        s[23] = decode("");
        s[24] = decode("");
        s[25] = decode("");
        s[26] = decode("");
        s[27] = decode("");
        s[28] = decode("");
        s[29] = decode("");
        s[30] = decode("");
        s[31] = decode("");
        s[32] = decode("");
        s[33] = decode("");
        messages = s;
        logger = Log.getDefaultLogger();
    }

    private JTextField[] extraFields;
    private JTextField[] fields;
    private JTextField remarkField;
    private Localizer strings;
    private UserInformationValidator validator;
    private JLabel infoLabel;
    private JButton okButton;
    private JLabel[] statusLabels;
    /**
     * These five are static, so they belong to the class rather than to one dialog; the
     * constructor replaces the three boxes, and getInstance makes sure it runs once.
     */
    private static ImageIcon loadingIcon;
    private static MediaTracker mediaTracker;
    private static JComboBox countryBox;
    private static JComboBox stateBox;
    private static JComboBox userTypeBox;
    /**
     * Country box index i + 1 holds countries[i], because setCountries puts the placeholder at box
     * index 0 ahead of this sorted array.
     */
    private static DataCountry[] countries;
    /**
     * Taken from the record's expiryTime in setUserInformation, passed back unchanged by
     * getUserInformation, and set to 0 by resetFields.
     */
    private long recordId;
    /**
     * Password loaded by setUserInformation, kept so getUserInformation can tell whether the user
     * changed it; null when no record was loaded.
     */
    private String originalText;
    private static UserRegistrationDialog instance;
    private String[] labels;
    /**
     * 1 after OK, 2 after cancel and at start; while it is 2, getUserInformation returns a record
     * with only its status set.
     */
    private int dialogResult = 2;

    /** Reverses the XOR scrambling of the message table entries. */
    private static String decode(String encoded) {
        // Each character is XORed with one of five keys picked by its position modulo 5, so
        // positions 0, 5 and 10 share the first key; running the result through again gives back
        // the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 112;
                    break;
                case 1:
                    key = 117;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 28;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    /**
     * Synchronized so that two threads cannot both see instance as null and build two dialogs. The
     * first call creates a hidden owner frame, waits for its icon, loads the status icon, builds
     * and centres the dialog and fills the boxes; later calls return the same dialog as it was
     * left.
     */
    public static synchronized UserRegistrationDialog getInstance() {
        logger.logDebug(messages[5]);
        if (instance == null) {
            JFrame frame = new JFrame();
            Image image = ClientWindow.getIcon(1).getImage();
            // Must be set before loadLoadingIcon, which adds its own image to this same tracker.
            mediaTracker = new MediaTracker(frame);
            mediaTracker.addImage(image, 0);
            try {
                mediaTracker.waitForID(0);
            } catch (InterruptedException e) {
                logger.logVerbose(IdConstants.FRAME_ICON_WAIT_INTERRUPTED, messages[4], e);
            }
            frame.setIconImage(image);
            // Has to run before the constructor, which hands loadingIcon to every status marker.
            loadLoadingIcon();
            instance = new UserRegistrationDialog(frame);
            instance.centerOnScreen();
            UserRegistrationInfo userRegistrationInfo = ClientWindow.getInstance().getContext().getSettings()
                    .fetchServerInfo();
            // With no server info the country and user-type boxes stay empty, so isFormComplete
            // fails on the null selection and OK is never enabled through it.
            if (userRegistrationInfo != null) {
                instance.setCountries(userRegistrationInfo.countries);
                instance.setUserTypes(userRegistrationInfo.userTypes);
            }
        }
        return instance;
    }

    /**
     * Builds the layout; components are added in a fixed order because each grid panel fills its
     * rows in the order components are added.
     */
    private UserRegistrationDialog(JFrame frame) {
        super(frame);
        this.validator = new UserInformationValidator();
        // Marker slots: 0 to 5 follow fields 0 to 5, 6 the user-type box, 7 to 10 the four extra
        // fields, 11 the country box and 12 the state box.
        this.statusLabels = new JLabel[13];
        this.strings = ClientWindow.getInstance().getLocalizer();
        setTitle(this.strings.getString(messages[13]));
        Container contentPane = getContentPane();
        // Fifteen captions: the first eight name fields 0 to 7; the last seven name, in order, the
        // user-type box, the four extra fields, the country box and the state box.
        this.labels = new String[]{this.strings.getString(messages[12]), this.strings.getString(messages[16]), this.strings.getString(messages[22]), this.strings.getString(messages[29]), this.strings.getString(messages[33]), this.strings.getString(messages[27]), this.strings.getString(messages[24]), this.strings.getString(messages[14]), this.strings.getString(messages[23]), this.strings.getString(messages[25]), this.strings.getString(messages[18]), this.strings.getString(messages[21]), this.strings.getString(messages[15]), this.strings.getString(messages[20]), this.strings.getString(messages[11])};
        JPanel panel = new JPanel(new FlowLayout(1));
        String label = this.strings.getString(messages[17]);
        this.infoLabel = new JLabel(label);
        panel.add(this.infoLabel);
        panel.setBackground(new Color(240, 240, 240));
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        contentPane.add(panel, messages[32]);
        JPanel panel2 = new JPanel();
        panel2.setBackground(Color.WHITE);
        this.okButton = new JButton(this.strings.getString(messages[28]));
        this.okButton.setBackground(Color.WHITE);
        this.okButton.addActionListener(this);
        // OK starts disabled; only keyReleased, itemStateChanged or a fully passing
        // validateAllFields turn it on.
        this.okButton.setEnabled(false);
        JButton jButton = new JButton(this.strings.getString(messages[30]));
        jButton.setBackground(Color.WHITE);
        jButton.addActionListener(new CancelListener2(this));
        panel2.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
        panel2.add(this.okButton);
        panel2.add(jButton);
        contentPane.add(panel2, messages[19]);
        JPanel panel3 = new JPanel(new FlowLayout(1));
        countryBox = new JComboBox<>();
        countryBox.setUI(new CustomComboBoxUI());
        countryBox.addFocusListener(this);
        countryBox.addKeyListener(this);
        countryBox.addItemListener(this);
        userTypeBox = new JComboBox<>();
        userTypeBox.setUI(new CustomComboBoxUI());
        userTypeBox.addFocusListener(this);
        userTypeBox.addKeyListener(this);
        userTypeBox.addItemListener(this);
        stateBox = new JComboBox<>();
        stateBox.setUI(new CustomComboBoxUI());
        stateBox.addFocusListener(this);
        stateBox.addKeyListener(this);
        stateBox.addItemListener(this);
        // Four nine-row grids form the columns (captions and fields on the left, captions and
        // inputs on the right); with eight or seven entries, the last rows stay empty.
        JPanel panel4 = new JPanel(new GridLayout(9, 1, 4, 4));
        panel4.setSize(110, 220);
        JPanel panel5 = new JPanel(new GridLayout(9, 1, 4, 4));
        panel5.setSize(110, 220);
        JPanel panel6 = new JPanel(new GridLayout(9, 1, 5, 5));
        panel6.setSize(110, 220);
        JPanel panel7 = new JPanel(new GridLayout(9, 1, 5, 5));
        panel7.setSize(110, 200);
        for (int i = 0; i < 8; i++) {
            JLabel fieldLabel = new JLabel(this.labels[i]);
            fieldLabel.setBackground(Color.WHITE);
            panel4.add(fieldLabel);
        }
        this.fields = new JTextField[8];
        for (int i2 = 0; i2 < 8; i2++) {
            // Fields 3 and 4 take the password and its repetition
            if (i2 == 3 || i2 == 4) {
                this.fields[i2] = new JPasswordField(20);
            } else {
                this.fields[i2] = new JTextField(20);
            }
            this.fields[i2].setBackground(Color.WHITE);
            // Adding this dialog as focus and key listener means that typing in a field or leaving
            // it re-runs the checks.
            this.fields[i2].addFocusListener(this);
            this.fields[i2].addKeyListener(this);
            panel5.add(this.fields[i2]);
            this.fields[i2].setPreferredSize(new Dimension(110, 17));
        }
        // Each setDocument swaps in a document that caps the length, e.g. 50 characters for fields
        // 0 and 1 and 10 for fields 2 to 4; the tooltip rule numbers for fields 0 to 2 are the
        // same ones validateAllFields later checks for those fields.
        this.fields[0].setToolTipText(this.validator.getToolTipText(4));
        this.fields[0].setDocument(new LimitedDocument(50));
        this.fields[1].setToolTipText(this.validator.getToolTipText(4));
        this.fields[1].setDocument(new LimitedDocument(50));
        this.fields[2].setToolTipText(this.validator.getToolTipText(1));
        this.fields[2].setDocument(new LimitedDocument(10));
        this.fields[3].setToolTipText(this.validator.getToolTipText(3));
        this.fields[3].setDocument(new LimitedDocument(10));
        this.fields[4].setToolTipText(this.validator.getToolTipText(3));
        this.fields[4].setDocument(new LimitedDocument(10));
        this.fields[5].setToolTipText(this.validator.getToolTipText(2));
        this.fields[5].setDocument(new LimitedDocument(100));
        this.fields[6].setToolTipText(this.validator.getToolTipText(5));
        this.fields[6].setDocument(new LimitedDocument(20));
        this.fields[7].setToolTipText(this.validator.getToolTipText(5));
        this.fields[7].setDocument(new LimitedDocument(20));
        for (int i4 = 8; i4 < 15; i4++) {
            JLabel fieldLabel = new JLabel(this.labels[i4]);
            fieldLabel.setBackground(Color.WHITE);
            panel6.add(fieldLabel);
        }
        panel7.add(userTypeBox);
        this.extraFields = new JTextField[4];
        // The counter runs from 8 to 11 to match the caption rows; the array index is the counter
        // minus 8.
        for (int i5 = 8; i5 < 12; i5++) {
            this.extraFields[i5 - 8] = new JTextField(20);
            this.extraFields[i5 - 8].setBackground(Color.WHITE);
            this.extraFields[i5 - 8].addFocusListener(this);
            this.extraFields[i5 - 8].addKeyListener(this);
            panel7.add(this.extraFields[i5 - 8]);
            this.extraFields[i5 - 8].setPreferredSize(new Dimension(110, 17));
        }
        this.extraFields[0].setToolTipText(this.validator.getToolTipText(4));
        this.extraFields[0].setDocument(new LimitedDocument(50));
        this.extraFields[1].setToolTipText(this.validator.getToolTipText(4));
        this.extraFields[1].setDocument(new LimitedDocument(50));
        this.extraFields[2].setToolTipText(this.validator.getToolTipText(8));
        this.extraFields[2].setDocument(new LimitedDocument(20));
        this.extraFields[3].setToolTipText(this.validator.getToolTipText(4));
        this.extraFields[3].setDocument(new LimitedDocument(50));
        countryBox.addItemListener(this);
        panel7.add(countryBox);
        panel7.add(stateBox);
        panel3.add(panel4);
        panel3.add(panel5);
        panel4.setPreferredSize(new Dimension(110, 200));
        panel5.setPreferredSize(new Dimension(110, 200));
        JPanel panel8 = new JPanel(new GridLayout(9, 1, 5, 5));
        panel8.setBackground(Color.WHITE);
        // Markers 0 to 5 form one column beside fields 0 to 5; fields 6 and 7 have no marker and
        // no check in either validation method.
        for (int i6 = 0; i6 < 6; i6++) {
            // Each marker shows the loading icon disabled, so it looks greyed out until its input
            // passes; alignment 2 is SwingConstants.LEFT.
            this.statusLabels[i6] = new JLabel(loadingIcon, 2);
            this.statusLabels[i6].setEnabled(false);
            panel8.add(this.statusLabels[i6]);
        }
        panel3.add(panel8);
        panel8.setPreferredSize(new Dimension(70, 200));
        panel3.add(panel6);
        panel3.add(panel7);
        panel6.setPreferredSize(new Dimension(70, 200));
        panel7.setPreferredSize(new Dimension(110, 200));
        JPanel panel9 = new JPanel(new GridLayout(9, 1, 5, 5));
        panel9.setBackground(Color.WHITE);
        // Markers 6 to 12 line up with the user-type box, the four extra fields, the country box
        // and the state box.
        for (int i7 = 6; i7 < 13; i7++) {
            this.statusLabels[i7] = new JLabel(loadingIcon, 2);
            this.statusLabels[i7].setEnabled(false);
            panel9.add(this.statusLabels[i7]);
        }
        // The state marker stays hidden until a country that has states is chosen.
        this.statusLabels[12].setVisible(false);
        panel3.add(panel9);
        panel9.setPreferredSize(new Dimension(70, 200));
        JLabel label2 = new JLabel(this.strings.getString(messages[26]));
        // A settings status of 3 replaces the remark caption with a different localized string.
        if (ClientWindow.getInstance().getContext().getSettings().getStatus() == 3) {
            label2.setText(this.strings.getString(messages[31]));
        }
        // The remark field has no length cap and no listeners, so editing it never re-runs
        // validation.
        this.remarkField = new JTextField();
        this.remarkField.setPreferredSize(new Dimension(375, 17));
        this.remarkField.setToolTipText(this.validator.getToolTipText(6));
        this.remarkField.setEnabled(true);
        new JLabel("").setBackground(Color.WHITE);
        panel3.add(label2);
        panel3.add(this.remarkField);
        JLabel label3 = new JLabel("");
        panel3.add(label3);
        label3.setPreferredSize(new Dimension(70, 10));
        label2.setPreferredSize(new Dimension(110, 20));
        panel3.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        panel3.setBackground(Color.WHITE);
        panel4.setBackground(Color.WHITE);
        panel5.setBackground(Color.WHITE);
        panel6.setBackground(Color.WHITE);
        panel7.setBackground(Color.WHITE);
        contentPane.add(panel3);
        setResizable(false);
        setSize(690, 420);
    }

    /**
     * Loads the status icon from the class path, registers it with the shared tracker under id 1,
     * waits for every tracked image and then pauses half a second. It needs mediaTracker to have
     * been set by getInstance.
     */
    private static void loadLoadingIcon() {
        loadingIcon = new ImageIcon(UserRegistrationDialog.class.getClassLoader().getResource(messages[7]));
        mediaTracker.addImage(loadingIcon.getImage(), 1);
        try {
            mediaTracker.waitForAll();
            Thread.sleep(500L);
        } catch (InterruptedException e) {
            // As with the frame icon, an interrupt is only logged, and loadingIcon keeps whatever
            // has loaded so far.
            logger.logVerbose(IdConstants.STATUS_ICON_WAIT_INTERRUPTED, messages[4], e);
        }
    }

    /**
     * Locks field 2 and the user-type box and greys field 2, so those two values carry over from
     * the loaded record; it also swaps the OK text, info text and title for their edit-mode
     * strings.
     */
    public void switchToEditMode() {
        this.fields[2].setEnabled(false);
        userTypeBox.setEnabled(false);
        Color color = new Color(235, 235, 235);
        this.fields[2].setBackground(color);
        this.okButton.setText(this.strings.getString(messages[8]));
        this.infoLabel.setText(this.strings.getString(messages[10]));
        setTitle(this.strings.getString(messages[9]));
    }

    /**
     * Copies a ServiceRecord into the form: string members go one to one into the text fields, the
     * password fills both password fields and is kept in originalText, and three numeric members
     * choose box entries by id.
     */
    public void setUserInformation(ServiceRecord serviceRecord) {
        this.fields[0].setText(serviceRecord.title);
        this.fields[1].setText(serviceRecord.subtitle);
        this.fields[2].setText(serviceRecord.author);
        this.originalText = serviceRecord.category;
        this.fields[3].setText(this.originalText);
        this.fields[4].setText(this.originalText);
        this.fields[5].setText(serviceRecord.language);
        this.fields[6].setText(serviceRecord.version);
        this.fields[7].setText(serviceRecord.iconUrl);
        this.extraFields[0].setText(serviceRecord.checksum);
        this.extraFields[1].setText(serviceRecord.path);
        this.extraFields[2].setText(serviceRecord.label);
        this.extraFields[3].setText(serviceRecord.owner);
        this.remarkField.setText(serviceRecord.source);
        // Index 1 is the first entry after the placeholder; it stays selected when no item's id
        // matches the record.
        if (countryBox.getItemCount() > 0) {
            countryBox.setSelectedIndex(1);
        }
        for (int i = 0; i < countryBox.getItemCount(); i++) {
            // Skips the placeholder string, which is not a CountryItem.
            if (!(countryBox.getItemAt(i) instanceof CountryItem)) {
                continue;
            }
            CountryItem countryItem = (CountryItem) countryBox.getItemAt(i);
            // The record's modifiedTime holds the country id; e.g. if the item at index 3 has that
            // id, index 3 is selected and the search stops.
            if (countryItem.getCountryId() == serviceRecord.modifiedTime) {
                countryBox.setSelectedIndex(i);
                break;
            }
        }
        // The state box is searched only after the country is set, because a country selection
        // goes through itemStateChanged, which refills this box with that country's states.
        if (stateBox.getItemCount() > 0) {
            stateBox.setSelectedIndex(1);
        }
        // A createdTime of 0 means no state, which matches getUserInformation writing 0 when the
        // state box is disabled.
        if (serviceRecord.createdTime != 0L) {
            for (int i2 = 0; i2 < stateBox.getItemCount(); i2++) {
                if (!(stateBox.getItemAt(i2) instanceof StateItem)) {
                    continue;
                }
                StateItem stateItem = (StateItem) stateBox.getItemAt(i2);
                if (stateItem.getStateId() == serviceRecord.createdTime) {
                    stateBox.setSelectedIndex(i2);
                    break;
                }
            }
        }
        // The user-type id is read from the record's size member and matched the same way as the
        // country.
        if (userTypeBox.getItemCount() > 0) {
            userTypeBox.setSelectedIndex(1);
        }
        for (int i3 = 0; i3 < userTypeBox.getItemCount(); i3++) {
            if (!(userTypeBox.getItemAt(i3) instanceof UserTypeItem)) {
                continue;
            }
            UserTypeItem userTypeItem = (UserTypeItem) userTypeBox.getItemAt(i3);
            if (userTypeItem.getUserTypeId() == serviceRecord.size) {
                userTypeBox.setSelectedIndex(i3);
                break;
            }
        }
        this.recordId = serviceRecord.expiryTime;
    }

    /**
     * Builds a new record from the form and the dialog result. When the result is 2, only status
     * is set and every other member is left as a new ServiceRecord has it.
     */
    public ServiceRecord getUserInformation() {
        ServiceRecord serviceRecord = new ServiceRecord();
        serviceRecord.status = this.dialogResult;
        if (this.dialogResult == 2) {
            return serviceRecord;
        }
        serviceRecord.title = this.fields[0].getText();
        serviceRecord.subtitle = this.fields[1].getText();
        serviceRecord.author = this.fields[2].getText();
        // An unchanged password is sent as null
        if (!this.fields[3].getText().equals(this.originalText)) {
            // Only the first password field is sent; the repetition in field 4 matters only to
            // validateAllFields. After a reset, originalText is null, so any typed password counts
            // as changed and is sent.
            serviceRecord.category = this.fields[3].getText();
        } else {
            serviceRecord.category = null;
        }
        serviceRecord.language = this.fields[5].getText();
        serviceRecord.version = this.fields[6].getText();
        serviceRecord.iconUrl = this.fields[7].getText();
        serviceRecord.thumbnailUrl = "";
        // Casts the selection, which relies on the placeholder string not being selected;
        // isFormComplete rejects the placeholder before OK can be enabled.
        serviceRecord.size = ((UserTypeItem) userTypeBox.getSelectedItem()).getUserTypeId();
        serviceRecord.checksum = this.extraFields[0].getText();
        serviceRecord.path = this.extraFields[1].getText();
        serviceRecord.label = this.extraFields[2].getText();
        serviceRecord.owner = this.extraFields[3].getText();
        // A state id is read only while the state box is enabled, meaning the chosen country has
        // states; otherwise 0 is sent.
        if (stateBox.isEnabled()) {
            serviceRecord.createdTime = ((StateItem) stateBox.getSelectedItem()).getStateId();
            serviceRecord.createdTime = serviceRecord.createdTime;
        } else {
            serviceRecord.createdTime = 0L;
        }
        // The country id goes into modifiedTime, the member setUserInformation reads it from.
        serviceRecord.modifiedTime = ((CountryItem) countryBox.getSelectedItem()).getCountryId();
        serviceRecord.modifiedTime = serviceRecord.modifiedTime;
        serviceRecord.extra = "";
        serviceRecord.source = this.remarkField.getText();
        // Returns the id kept from setUserInformation, or 0 after a reset.
        serviceRecord.expiryTime = this.recordId;
        return serviceRecord;
    }

    /**
     * Leaving any field or box refreshes the markers only; isFormComplete is not consulted here,
     * although a full pass in validateAllFields can still enable OK.
     */
    @Override
    public void focusLost(FocusEvent focusEvent) {
        validateAllFields();
    }

    @Override
    public void focusGained(FocusEvent focusEvent) {
    }

    /**
     * Runs after the key is released, so getText already includes the typed change. Because &&
     * short-circuits, the markers are refreshed only when isFormComplete passes. On success, all
     * 13 markers are enabled, even the state marker for a country without states; otherwise only
     * OK is disabled.
     */
    @Override
    public void keyReleased(KeyEvent keyEvent) {
        if (isFormComplete() && validateAllFields()) {
            this.okButton.setEnabled(true);
            for (int i = 0; i < this.statusLabels.length; i++) {
                this.statusLabels[i].setEnabled(true);
            }
            return;
        }
        this.okButton.setEnabled(false);
    }

    /**
     * A country change rebuilds the state box and a state change toggles marker 12; after that,
     * the same completeness check as in keyReleased runs.
     */
    @Override
    public void itemStateChanged(ItemEvent itemEvent) {
        try {
            if (itemEvent.getSource() == countryBox) {
                int selectedIndex = countryBox.getSelectedIndex();
                // Example: choosing box index 3 reads countries[2], because index 0 is the
                // placeholder added by setCountries.
                if (selectedIndex > 0) {
                    // Index 0 is the placeholder entry, so countries start at 1
                    DataState[] dataStateArr = countries[selectedIndex - 1].aStates;
                    this.statusLabels[11].setEnabled(true);
                    if (dataStateArr.length > 0) {
                        stateBox.setEnabled(true);
                        this.statusLabels[12].setEnabled(false);
                        this.statusLabels[12].setVisible(true);
                        // The box is cleared and refilled with the placeholder first, so index 0
                        // again means no state is chosen.
                        stateBox.removeAllItems();
                        stateBox.addItem(this.strings.getString(messages[0]));
                        for (int i = 0; i < dataStateArr.length; i++) {
                            stateBox.addItem(new StateItem(dataStateArr[i]));
                        }
                    } else {
                        // A country without states leaves the box empty and disabled and hides
                        // marker 12; both validation methods skip the state check while the box is
                        // disabled.
                        stateBox.removeAllItems();
                        stateBox.setEnabled(false);
                        this.statusLabels[12].setEnabled(false);
                        this.statusLabels[12].setVisible(false);
                    }
                } else {
                    // Going back to the placeholder empties and disables the state box, so no
                    // stale states remain.
                    stateBox.setEnabled(false);
                    stateBox.removeAllItems();
                }
            }
            if (itemEvent.getSource() == stateBox) {
                if (stateBox.getSelectedIndex() > 0) {
                    this.statusLabels[12].setEnabled(true);
                } else {
                    this.statusLabels[12].setEnabled(false);
                }
            }
        } catch (Exception e) {
            // Any exception while rebuilding is logged and swallowed, so the OK check below still
            // runs.
            logger.logVerbose(IdConstants.REGISTRATION_ITEM_ERROR, messages[6], e);
        }
        if (isFormComplete() && validateAllFields()) {
            this.okButton.setEnabled(true);
            for (int i = 0; i < this.statusLabels.length; i++) {
                this.statusLabels[i].setEnabled(true);
            }
            return;
        }
        this.okButton.setEnabled(false);
    }

    /**
     * Sets each marker from its input, then returns false at the first disabled marker other than
     * 12. A disabled marker 12 passes when the state box is disabled or a user type other than the
     * placeholder is chosen, and in that case it returns true without enabling OK here. Only when
     * every marker is on does it enable OK itself.
     */
    private boolean validateAllFields() {
        String text = this.fields[2].getText();
        String text2 = this.fields[3].getText();
        String text3 = this.fields[4].getText();
        this.statusLabels[0].setEnabled(this.validator.isFieldValid(4, this.fields[0].getText()));
        this.statusLabels[1].setEnabled(this.validator.isFieldValid(4, this.fields[1].getText()));
        this.statusLabels[2].setEnabled(this.validator.isFieldValid(1, this.fields[2].getText()));
        // isPasswordValid receives the password together with field 2's text, so its rule can
        // depend on that field.
        this.statusLabels[3].setEnabled(this.validator.isPasswordValid(text2, text));
        JLabel jLabel = this.statusLabels[4];
        // The repetition marker needs both a valid password and an exact match; if field 3 passes
        // but field 4 differs by one character, marker 4 stays off.
        jLabel.setEnabled(this.statusLabels[3].isEnabled() && text3.equals(text2));
        this.statusLabels[5].setEnabled(EmailValidator.isValidAddress(this.fields[5].getText()));
        // Extra-field markers need only non-empty text, with no trim, so a single space is enough.
        for (int i = 0; i < 4; i++) {
            if (this.extraFields[i] != null && this.extraFields[i].getText().length() > 0) {
                this.statusLabels[i + 7].setEnabled(true);
            } else {
                this.statusLabels[i + 7].setEnabled(false);
            }
        }
        Object selectedCountry = countryBox.getSelectedItem();
        if (selectedCountry == null) {
            this.statusLabels[11].setEnabled(false);
        } else if (!selectedCountry.equals(this.strings.getString(messages[0]))) {
            this.statusLabels[11].setEnabled(true);
        } else {
            this.statusLabels[11].setEnabled(false);
        }
        Object selectedUserType = userTypeBox.getSelectedItem();
        if (selectedUserType == null) {
            // A missing or placeholder user type also disables OK directly, apart from the return
            // value.
            this.statusLabels[6].setEnabled(false);
            this.okButton.setEnabled(false);
        } else if (!selectedUserType.equals(this.strings.getString(messages[0]))) {
            this.statusLabels[6].setEnabled(true);
        } else {
            this.statusLabels[6].setEnabled(false);
            this.okButton.setEnabled(false);
        }
        for (int i2 = 0; i2 < this.statusLabels.length; i2++) {
            if (this.statusLabels[i2].isEnabled()) {
                continue;
            }
            // The state marker may stay off when the state box is not in use
            if (i2 == 12) {
                if (!stateBox.isEnabled()) {
                    return true;
                }
                if (!userTypeBox.getSelectedItem().equals(this.strings.getString(messages[0]))) {
                    return true;
                }
            }
            return false;
        }
        this.okButton.setEnabled(true);
        return true;
    }

    /**
     * Checks that fields 0 to 4 hold non-blank text after trimming, that field 5 is a valid
     * address, that all four extra fields are non-empty, that country and user type are past the
     * placeholder, that the state is too while its box is enabled, and that field 2 passes
     * validator rule 1.
     */
    private boolean isFormComplete() {
        for (int i = 0; i < this.fields.length; i++) {
            if (i == 0 || i == 1 || i == 2 || i == 3 || i == 4) {
                String text = this.fields[i].getText();
                if (text == null) {
                    return false;
                }
                if (text.trim().length() == 0) {
                    return false;
                }
            } else if (i == 5) {
                if (!EmailValidator.isValidAddress(this.fields[i].getText())) {
                    return false;
                }
            }
        }
        for (int i2 = 0; i2 < this.extraFields.length; i2++) {
            if (i2 == 0 || i2 == 1 || i2 == 2 || i2 == 3) {
                String text = this.extraFields[i2].getText();
                if (text == null) {
                    return false;
                }
                if (text.length() == 0) {
                    return false;
                }
            }
        }
        Object selectedCountry = countryBox.getSelectedItem();
        if (selectedCountry == null) {
            return false;
        }
        // The placeholder is recognised by comparing the item's toString with the localized
        // placeholder text, not by its index.
        if (selectedCountry.toString().equals(this.strings.getString(messages[0]))) {
            return false;
        }
        if (stateBox.isEnabled()) {
            Object selectedState = stateBox.getSelectedItem();
            if (selectedState == null) {
                return false;
            }
            if (selectedState.toString().equals(this.strings.getString(messages[0]))) {
                return false;
            }
        }
        Object selectedUserType = userTypeBox.getSelectedItem();
        if (selectedUserType == null) {
            return false;
        }
        if (selectedUserType.toString().equals(this.strings.getString(messages[0]))) {
            return false;
        }
        return this.validator.isFieldValid(1, this.fields[2].getText());
    }

    /**
     * The array is sorted in place, so the caller's array is reordered too, and DataCountry
     * elements must be mutually comparable for Arrays.sort. Items are appended after the
     * placeholder, not replaced; getInstance calls this once, on a newly built box.
     */
    public void setCountries(DataCountry[] dataCountryArr) {
        countries = dataCountryArr;
        Arrays.sort(countries);
        // The state box stays disabled until itemStateChanged sees a country that has states.
        stateBox.setEnabled(false);
        countryBox.addItem(this.strings.getString(messages[0]));
        for (int i = 0; i < countries.length; i++) {
            countryBox.addItem(new CountryItem(countries[i]));
        }
    }

    /**
     * User types keep the order they arrive in, after the placeholder; setUserInformation selects
     * them by id, not by position.
     */
    public void setUserTypes(DataUserType[] dataUserTypeArr) {
        userTypeBox.addItem(this.strings.getString(messages[0]));
        for (int i = 0; i < dataUserTypeArr.length; i++) {
            userTypeBox.addItem(new UserTypeItem(dataUserTypeArr[i]));
        }
    }

    @Override
    public void keyPressed(KeyEvent keyEvent) {
    }

    @Override
    public void keyTyped(KeyEvent keyEvent) {
    }

    /**
     * OK stores 1 and hides the dialog; any other source stores 2 and leaves the dialog visible.
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        if (actionEvent.getSource() == this.okButton) {
            logger.logDebug(messages[1], ImageLoader.load(messages[3]));
            this.dialogResult = 1;
            setVisible(false);
            return;
        }
        logger.logDebug(messages[1], ImageLoader.load(messages[2]));
        this.dialogResult = 2;
    }

    /**
     * Returns the form to a blank state: markers off and state marker hidden, all text cleared and
     * re-enabled, boxes on the placeholder, and the kept record id and password dropped.
     */
    private void resetFields() {
        for (int i = 0; i < 13; i++) {
            this.statusLabels[i].setEnabled(false);
        }
        this.statusLabels[12].setVisible(false);
        for (int i2 = 0; i2 < this.extraFields.length; i2++) {
            this.extraFields[i2].setText("");
            this.extraFields[i2].setEnabled(true);
        }
        for (int i3 = 0; i3 < this.fields.length; i3++) {
            this.fields[i3].setText("");
            this.fields[i3].setEnabled(true);
        }
        this.remarkField.setText("");
        // If this changes the country selection, itemStateChanged empties and disables the state
        // box, and the check below then skips selecting index 0 in the emptied box.
        countryBox.setSelectedIndex(0);
        countryBox.setEnabled(true);
        if (stateBox.isEnabled()) {
            stateBox.setSelectedIndex(0);
            stateBox.setEnabled(true);
        }
        userTypeBox.setSelectedIndex(0);
        userTypeBox.setEnabled(true);
        this.recordId = 0L;
        this.originalText = null;
    }

    public int getDialogResult() {
        return this.dialogResult;
    }

    /**
     * Package-level access to the shared logger for other classes in this package.
     */
    static Logger2 getLogger() {
        return logger;
    }

    /**
     * Lets package classes set the result that getUserInformation and getDialogResult report; it
     * returns the value stored.
     */
    static int storeDialogResult(UserRegistrationDialog dialog, int result) {
        dialog.dialogResult = result;
        return result;
    }

    /**
     * Package-level entry point to resetFields, so other classes in the package can blank the
     * form.
     */
    static void clearForm(UserRegistrationDialog dialog) {
        dialog.resetFields();
    }
}
