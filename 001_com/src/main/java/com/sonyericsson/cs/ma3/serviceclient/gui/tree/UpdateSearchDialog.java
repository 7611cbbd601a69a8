package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;
import com.sonyericsson.cs.ma3.constants.resources.ImageLoader;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.dialog.BaseDialog;
import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;
import static com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow.region;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Dialog for entering server update search criteria. */
public class UpdateSearchDialog extends BaseDialog {
	/** Version UID. */
	private static final long serialVersionUID = 1L;

	/** Localized resource loader. */
	private Localizer resources;
	/** Search input fields. */
	private JTextField primaryField, secondaryField;
	/** Dialog buttons. */
	 private JButton okButton, cancelButton, resetButton;

	/** Class logger. */
	private static Logger2 logger;

	/** All strings in this class. */
	private static final String[] strings;

	static {
		String[] s = new String[21];
		s[0] = "";
		s[1] = "";
		s[2] = "";
		s[3] = "";
		s[4] = "";
		s[5] = "";
		s[6] = "";
		s[7] = "";
		s[8] = "";
		s[9] = "";
		s[10] = "";
		s[11] = "";
		s[12] = "";
		s[13] = "";
		s[14] = "";
		s[15] = "";
		s[16] = "";
		s[17] = "";
		s[18] = "";
		s[19] = "";
		s[20] = "";

		for (int i = 0; i < s.length; i++) {
			s[i] = decode(s[i]);
		}

		strings = s;
	}

	/** Decodes one of the class strings by XOR with a five-value key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;

		while (index < chars.length) {
			int key;
			switch (index % 5) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 18;
					break;
				case 2:
					key = 22;
					break;
				case 3:
					key = 115;
					break;
				default:
					key = 96;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
			index++;
		}

		return new String(chars).intern();
	}

	/** @return A new dialog with the given parent frame. */
	public static synchronized UpdateSearchDialog create(Frame aFrame) {
		return new UpdateSearchDialog(aFrame);
	}

	/** Constructor: Create a new dialog with parent frame. */
    private UpdateSearchDialog(Frame aFrame) {
		super(aFrame);

		// Member variable initialization:
		setModal(true);
		autoClose = false;
		autoDispose = false;

		buildLayout();
		pack();
		setResizable(false);
		loadSavedCriteria();
		updateOkButton();
		centerOnOwner();
    	DialogManager.getInstance().showModal(this);
	}

	/** Constructs the subcomponents and arranges them into a visual dialog. */
	private void buildLayout() {
    	resources = ClientWindow.getInstance().getLocalizer();

		setTitle(resources.getString(strings[19]));

		JPanel panel = new JPanel(new BorderLayout(0, 10));
		String labelText = resources.getString(strings[13]);
		JLabel label = new JLabel(labelText, JLabel.CENTER);

		label.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));

		JPanel labelPanel = new JPanel(new BorderLayout());
		labelPanel.add(region(strings[20]), label);

		panel.add(region(strings[15]), labelPanel);
		label.setOpaque(true);
		label.setBackground(new Color(0x00f0f0f0));

		FieldChangeListener fieldChangeListener = new FieldChangeListener(this);
		primaryField = new JTextField();

		primaryField.getDocument().addDocumentListener(fieldChangeListener);
		primaryField.setToolTipText(
				resources.getString(strings[11]));
		primaryField.addKeyListener(new PrimaryKeyListener(this));

		secondaryField = new JTextField();

		secondaryField.getDocument().addDocumentListener(
				fieldChangeListener);
		secondaryField.setToolTipText(resources.getString(strings[10]));
		secondaryField.addKeyListener(new SecondaryKeyListener(this));

		JPanel inputFields = new JPanel(new GridLayout(2, 1));

		inputFields.add(new LabeledField(this,
				resources.getString(strings[16]), primaryField));
		inputFields.add(new LabeledField(this,
				resources.getString(strings[18]), secondaryField));
		inputFields.setBackground(Color.WHITE);
		inputFields.setOpaque(false);
		inputFields.setBorder(BorderFactory.createEmptyBorder(0, 25, 0, 25));
		panel.add(region(strings[20]), inputFields);

		Box buttonPanel = Box.createHorizontalBox();
		buttonPanel.setOpaque(false);
		resetButton = new JButton(resources.getString(strings[12]));
		resetButton.setBackground(Color.WHITE);
		buttonPanel.add(resetButton);
		resetButton.addActionListener(new ResetListener(this));
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(Box.createHorizontalGlue());
		okButton = new JButton(resources.getString(strings[9]));
		okButton.setBackground(Color.WHITE);
		buttonPanel.add(okButton);
		okButton.addActionListener(new SubmitListener(this));
		buttonPanel.add(Box.createHorizontalStrut(5));

		cancelButton = new JButton(resources.getString(strings[14]));

		cancelButton.setBackground(Color.WHITE);
		buttonPanel.add(cancelButton);
		cancelButton.addActionListener(new CancelListener(this));
		panel.add(region(strings[17]), buttonPanel);
		buttonPanel.setBackground(Color.WHITE);
		buttonPanel.setOpaque(true);
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 15, 15, 15));

		int w1 = resetButton.getPreferredSize().width;
		int w2 = okButton.getPreferredSize().width;
		int w3 = cancelButton.getPreferredSize().width;
		int width = Math.max(Math.max(w1, w2), w3);
		int height = resetButton.getPreferredSize().height;

		resetButton.setPreferredSize(new Dimension(width, height));
		okButton.setPreferredSize(new Dimension(width, height));
		cancelButton.setPreferredSize(new Dimension(width, height));
		panel.setBackground(Color.WHITE);
		panel.setOpaque(true);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(region(strings[20]), panel);
	}

	/** Submits search criteria and closes the dialog if all input fields are
	 * valid. */
	private void submit() {
		if (!isInputValid()) {
			return;
		}

		saveCriteria();
		logger.logError(strings[2], ImageLoader.load(strings[4]));
		logger.logError(strings[7] + primaryField.getText() + strings[6]
		                + secondaryField.getText() + strings[5] + strings[3],
		                ImageLoader.load(strings[4]));
		closeWith(1);
		setVisible(false);
	}

	/** Verifies that at least one search field is filled in and that every
	 * filled-in field keeps more than two characters once whitespace and the
	 * wildcard characters '*' and '?' are removed.
	 *
	 * @return {@code true} if all input fields are valid, {@code false}
	 *   otherwise. */
	private boolean isInputValid() {
	    boolean isPrimaryValid = true;
	    boolean isSecondaryValid = true;
	    boolean isAnyValid = false;

	    int primaryLength = primaryField.getText().length();
		
	    if (primaryLength > 0) {
	        isAnyValid = true;
	        isPrimaryValid = stripWildcards(primaryField.getText()).length() > 2;
	    }

	    int secondaryLength = secondaryField.getText().length();

	    if (secondaryLength > 0) {
	        isAnyValid = true;
	        isSecondaryValid = stripWildcards(secondaryField.getText()).length() > 2;
	    }

	    return isAnyValid && isPrimaryValid && isSecondaryValid;
	}

	/** Updates the enabledness of the OK-button. */
	private void updateOkButton() {
		okButton.setEnabled(isInputValid());
	}

	/** Removes all '*', '?' and white space characters from the string. */
	private String stripWildcards(String aString) {
		StringBuffer removed = new StringBuffer();
		char[] chars = aString.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == '*' || chars[i] == '?') {
				continue;
			}

			if (Character.isWhitespace(chars[i])) {
				continue;
			}

			removed.append(chars[i]);
		}

		return removed.toString();
	}

	/** Erases the content of all fields. */
	private void clearFields() {
		secondaryField.setText("");
		primaryField.setText("");
	}

	/** Loads previously submitted criteria from a persistent store, if
	 * anything is found. */
	private void loadSavedCriteria() {
		String criteria = ClientWindow.getInstance().getContext().getSettings().getConfig().getValue(2, strings[8], "");
		StringBuffer buffer = new StringBuffer();
		char[] chars = criteria.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == ',') {
				if (i < chars.length - 1 && chars[i + 1] == ',') {
					buffer.append(',');
					i++;
				} else {
					restoreField(buffer.toString());
					buffer.setLength(0);
				}

				continue;
			}

			buffer.append(chars[i]);
		}

		restoreField(buffer.toString());
	}

	/** Restores a single field from saved data. */
	private void restoreField(String desc) {
		int index = desc.indexOf("");

		if (index > 0) {
			String type = desc.substring(0, index);
			String description = desc.substring(index + 1);

			if (strings[1].equals(type)) {
				primaryField.setText(description);
				return;
			}

			if (strings[0].equals(type)) {
				secondaryField.setText(description);
			}
		}
	}

	/** Saves active (enabled) criteria to a persistent store. Each submitted
	 * criteria is stored in the format '{criteria title}{separator character}
	 * {description}'. Commas within a description are escaped as ',,'. */
	private void saveCriteria() {
        StringBuffer buffer = new StringBuffer();

        if (primaryField.isEnabled()) {
            buffer.append(appendField(strings[1], primaryField.getText()));
        }

        if (secondaryField.isEnabled()) {
            if (buffer.length() > 0) {
                buffer.append("");
            }

            buffer.append(appendField(strings[0], secondaryField.getText()));
        }

        ClientWindow.getInstance().getContext().getSettings().getConfig().setValue(2, strings[8], buffer.toString());
    }

	/** Encodes the given name and value, doubling each comma of the value. */
	private String appendField(String name, String value) {
		StringBuffer sb = new StringBuffer();

		sb.append(name);
		sb.append("");

		char[] chars = value.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == ',') {
				sb.append(',');
			}

			sb.append(chars[i]);
		}

		return sb.toString();
	}

	/** Assembles search arguments into a {@link DataServerUpdateSearchCriteria}
	 * object, or returns {@code null} if the dialog was not confirmed. */
	public DataServerUpdateSearchCriteria buildCriteria() {
        if (getState() != 1) {
            return null;
        }

        String primaryUpdate = primaryField.getText();

        if (primaryUpdate.length() > 0) {
            primaryUpdate = primaryField.getText();
        } else {
            primaryUpdate = null;
        }

        String secondaryUpdate = secondaryField.getText();

        if (secondaryUpdate.length() > 0) {
            secondaryUpdate = secondaryField.getText();
        } else {
            secondaryUpdate = null;
        }

        return new DataServerUpdateSearchCriteria(primaryUpdate, secondaryUpdate);
    }

	/** Updates the OK-button of the given dialog, for the helper classes. */
	static void refreshOkButton(UpdateSearchDialog aDialog) {
		aDialog.updateOkButton();
	}

	/** Submits the given dialog, for the helper classes. */
	static void submitDialog(UpdateSearchDialog aDialog) {
		aDialog.submit();
	}

	/** @return The class logger, mainly to be used by inner classes. */
	static Logger2 getLogger() {
		return logger;
	}

	/** Erases the fields of the given dialog, for the helper classes. */
	static void clearDialogFields(UpdateSearchDialog aDialog) {
		aDialog.clearFields();
	}

	/** Closes the given dialog with the given result, for the helper
	 * classes. */
	static void closeDialogWith(UpdateSearchDialog aDialog, int aResult) {
		aDialog.closeWith(aResult);
	}

	/** Initializes the class logger. */
	static {
		logger = Log.getDefaultLogger();
	}
}
