package com.sonyericsson.cs.ma3.serviceclient.dialog;

import com.sonyericsson.cs.ma3.common.logic.StringVerificationInterface;

import java.awt.Dimension;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.JTextComponent;

/**
 * One field of a {@link FormDialog}. The type says what it is: 0 text input, 1 choice, 2 password input,
 * 3 table (column types, widths and names; the value is the table's rows), 4 label, 5 custom field,
 * 6 button. A field with verifiers is checked whenever its text changes; the form enables OK only when
 * every checked field is valid.
 */
class FormItem implements DocumentListener {

	private final FormDialog form;
	private final int type;
	private final String label;
	private JComponent component;
	private Object value;
	private String[] choices = new String[0];
	private int[] optionValues = new int[0];
	private int[] defaultValues;
	private String[] optionLabels = new String[0];
	private StringVerificationInterface[] verifiers = new StringVerificationInterface[0];
	private boolean required = true;
	private String customType;
	private String customText;
	private int width;
	private int height;
	private Object[] arguments;
	private ActionListener listener;

	FormItem(FormDialog form, int type, String label) {
		this.form = form;
		this.type = type;
		this.label = label;
	}

	String getLabel() {
		return label;
	}

	int getType() {
		return type;
	}

	void setChoices(String[] choices) {
		this.choices = choices;
	}

	void setOptionValues(int[] values) {
		this.optionValues = values;
	}

	void setDefaultValues(int[] values) {
		this.defaultValues = values;
	}

	void setOptionLabels(String[] labels) {
		this.optionLabels = labels;
	}

	void setCustomType(String customType) {
		this.customType = customType;
	}

	void setCustomText(String customText) {
		this.customText = customText;
	}

	void setWidth(int width) {
		this.width = width;
	}

	void setHeight(int height) {
		this.height = height;
	}

	static void setArguments(FormItem item, Object[] arguments) {
		item.arguments = arguments;
	}

	void setListener(ActionListener listener) {
		this.listener = listener;
	}

	void setVerifier(StringVerificationInterface verifier) {
		setVerifiers(new StringVerificationInterface[] { verifier });
	}

	void setVerifiers(StringVerificationInterface[] verifiers) {
		this.verifiers = verifiers;
	}

	void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * @return true if the field is checked by verifiers
	 */
	boolean isCheckable() {
		return verifiers.length > 0;
	}

	/**
	 * @return true if a failed check of this field keeps the form from being accepted
	 */
	boolean isWarning() {
		return required;
	}

	/**
	 * @return true if every verifier accepts the field's text, or the field is not required and empty
	 */
	boolean isValid() {
		String text = getText();
		if (!required && text.length() == 0) {
			return true;
		}
		for (int i = 0; i < verifiers.length; i++) {
			if (!verifiers[i].verifyString(text)) {
				return false;
			}
		}
		return true;
	}

	void setValue(Object value) {
		this.value = value;
		if (component instanceof JTextComponent) {
			((JTextComponent) component).setText(value == null ? "" : value.toString());
		} else if (component instanceof JComboBox) {
			((JComboBox) component).setSelectedItem(value);
		} else if (component instanceof JLabel) {
			((JLabel) component).setText(value == null ? "" : value.toString());
		}
	}

	/**
	 * @return the value entered: text for text inputs and choices, the characters for a password input,
	 *         the rows for a table, the value set otherwise
	 */
	Object getValue() {
		if (component instanceof JPasswordField) {
			return ((JPasswordField) component).getPassword();
		}
		if (component instanceof JTextComponent) {
			return ((JTextComponent) component).getText();
		}
		if (component instanceof JComboBox) {
			return ((JComboBox) component).getSelectedItem();
		}
		if (type == 3 && component != null) {
			JTable table = (JTable) ((JScrollPane) component).getViewport().getView();
			DefaultTableModel model = (DefaultTableModel) table.getModel();
			Object[][] rows = new Object[model.getRowCount()][model.getColumnCount()];
			for (int row = 0; row < rows.length; row++) {
				for (int column = 0; column < rows[row].length; column++) {
					rows[row][column] = model.getValueAt(row, column);
				}
			}
			return rows;
		}
		return value;
	}

	/**
	 * @return the component that shows the field, made when first asked for
	 */
	JComponent getComponent() {
		if (component == null) {
			component = createComponent();
			if (value != null) {
				setValue(value);
			}
		}
		return component;
	}

	private JComponent createComponent() {
		switch (type) {
		case 0:
			return listen(new JTextField(20));
		case 1:
			return new JComboBox(choices);
		case 2:
			return listen(new JPasswordField(20));
		case 3:
			return createTable();
		case 6:
			return toButton(this);
		default:
			JLabel text = new JLabel(type == 5 ? customText : "");
			if (width > 0 && height > 0) {
				text.setPreferredSize(new Dimension(width, height));
			}
			return text;
		}
	}

	private JComponent listen(JTextComponent text) {
		text.getDocument().addDocumentListener(this);
		return text;
	}

	private JComponent createTable() {
		Object[][] rows = value instanceof Object[][] ? (Object[][]) value : new Object[0][optionLabels.length];
		DefaultTableModel model = new DefaultTableModel(rows, optionLabels) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class getColumnClass(int column) {
				return column < optionValues.length && optionValues[column] == 2 ? Boolean.class : Object.class;
			}
		};
		JTable table = new JTable(model);
		for (int column = 0; defaultValues != null && column < defaultValues.length
				&& column < table.getColumnCount(); column++) {
			table.getColumnModel().getColumn(column).setPreferredWidth(defaultValues[column]);
		}
		return new JScrollPane(table);
	}

	private String getText() {
		Object current = getValue();
		if (current instanceof char[]) {
			return new String((char[]) current);
		}
		return current == null ? "" : current.toString();
	}

	/**
	 * @return a button with the field's label that calls the field's listener
	 */
	static JButton toButton(FormItem item) {
		JButton button = new JButton(item.label);
		if (item.listener != null) {
			button.addActionListener(item.listener);
		}
		return button;
	}

	@Override
	public void insertUpdate(DocumentEvent event) {
		FormDialog.updateOkButtonOf(form);
	}

	@Override
	public void removeUpdate(DocumentEvent event) {
		FormDialog.updateOkButtonOf(form);
	}

	@Override
	public void changedUpdate(DocumentEvent event) {
		FormDialog.updateOkButtonOf(form);
	}
}
