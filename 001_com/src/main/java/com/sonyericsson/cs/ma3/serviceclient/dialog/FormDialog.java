/*
 * Builds a modal Swing form from items that are registered before the dialog is shown. The add
 * methods create FormItem objects and put each one in one of three lists: items, which are laid
 * out in balanced columns; rowItems, which sit side by side in one row; or customButtons, which
 * are stacked below OK and Cancel. Every named item is also entered in itemsByName so it can be
 * looked up by label. show() calls buildContent(), which lays out the panels, wires the OK and
 * Cancel listeners and packs the window, so all items and settings must be in place before show().
 * updateOkButton() keeps each checkable item's icon label and the OK button in step with item
 * validity, and buildValues() fills the label-to-value table that getValues() returns.
 */
package com.sonyericsson.cs.ma3.serviceclient.dialog;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.ma3.common.logic.StringVerificationInterface;
import com.sonyericsson.cs.ma3.constants.resources.ImageLoader;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.text.Localizer;
import com.sonyericsson.cs.ma3.serviceclient.gui.ClientWindow;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormDialog extends BaseDialog {
	private static final long serialVersionUID = 1L;
	private static Logger2 logger;
	
	/**
	 * Result codes for the dialog; CancelListener2 stores ACTION_CLOSE through
	 * UserRegistrationDialog.storeDialogResult.
	 */
	public static final int ACTION_OK = 0;
	public static final int ACTION_CANCEL = 1;
	public static final int ACTION_CLOSE = 2;
	public static final int ACTION_HELP = 3;
	
	private String message = null;
	/**
	 * Laid out in columns, in insertion order; labels added by addLabel go only here, not into
	 * itemsByName.
	 */
	private ArrayList items = new ArrayList();
	/**
	 * Radio groups and custom fields, placed one per cell in a single row beside the column block.
	 */
	private ArrayList rowItems = new ArrayList();
	/**
	 * Label-to-item lookup used by setValue, setVerifier(s) and setTooltip; a later item with the
	 * same label replaces the earlier one here, but both stay in their layout list.
	 */
	private Hashtable itemsByName = new Hashtable();
	private ArrayList customButtons = new ArrayList();
	
	JPanel buttonPanel = null;
	private JButton okButton = new JButton();
	private JButton cancelButton = new JButton();
	
	/**
	 * Parallel lists filled by addRow: entry i of checkLabels is the icon label for entry i of
	 * checkedItems, and updateOkButton relies on this pairing.
	 */
	private ArrayList checkedItems = new ArrayList();
	private ArrayList checkLabels = new ArrayList();
	
	/**
	 * addRow puts the label at gridColumn, the component at gridColumn+1 and the check icon at
	 * gridColumn+2; gridRow only grows and is never reset between column panels.
	 */
	private int gridColumn = 0;
	private int gridRow = 0;
	
	/**
	 * Clamped to at least 1 by buildContent before it divides the items.
	 */
	private int columns = 1;
	private int columnSpacing = 40;
	/**
	 * minWidth, maxWidth and labelGap are read only through the static accessors at the end of the
	 * class.
	 */
	private int minWidth = 100;
	private int maxWidth = 300;
	private int labelGap = 16; 
	
	/**
	 * Static and reassigned by every constructor, so all dialogs share the icon loaded most
	 * recently.
	 */
	private static ImageIcon warningIcon;

	/**
	 * Replaced by buildValues; until then getValues returns this empty table.
	 */
	private Hashtable values = new Hashtable();
	
	private boolean cancelVisible = true;

	public FormDialog(Frame frame) {
		super(frame);
		boolean guard = BaseDialog.guard;
		
		setModal(true);
		topLevel = false;
		autoHide = false;
		// Needs ClientWindow's instance to exist; the icon resource path and both button texts are
		// looked up through its localizer.
		Localizer localizer = ClientWindow.getInstance().getLocalizer();
		ClassLoader classLoader = FormDialog.class.getClassLoader();

		warningIcon = new ImageIcon(classLoader.getResource(
				localizer.getString(strings[3])));

		okButton.setText(localizer.getString(strings[4]));
		cancelButton.setText(localizer.getString(strings[2]));
		
		if (Log.flipGuard) {
			BaseDialog.guard = !guard;
		}
	}
	
	/**
	 * When frame is non-null and visible, the dialog is owned by it and centred on it. Otherwise a
	 * new JFrame placed at mid-screen and carrying the client icon becomes the owner, and the
	 * dialog is centred on the screen.
	 */
	public static FormDialog create(Frame frame) {
		logger.logDebug(strings[6]);
		
		if (BaseDialog.guard || frame != null) {
			if (frame.isVisible()) {
				FormDialog form = new FormDialog(frame);
				form.centerOnOwner();
				return form;
			}
		}
		
		JFrame jFrame = new JFrame();
		Toolkit toolKit = Toolkit.getDefaultToolkit();
		Dimension screen = toolKit.getScreenSize();
		jFrame.setLocation(screen.width / 2, screen.height / 2);
		jFrame.setIconImage(ClientWindow.getIcon(1).getImage());
		
		FormDialog form = new FormDialog(jFrame);
		form.centerOnScreen();
		return form;
	}

    /**
     * Content is built here rather than in the constructor, so centring after buildContent works
     * on the packed size.
     */
    @Override
    public void show() {
		buildContent();
    	centerOnOwner();
		super.show();
    }
	
	public void addOkListener(ActionListener listener) {
		okButton.addActionListener(listener);
	}
	
	public void setMinWidth(int value) {
		minWidth = value;
	}

	public void setOkText(String text) {
		okButton.setText(text);
	}
	
	/**
	 * If the content is not built yet, clearing cancelVisible makes buildContent skip the Cancel
	 * button. If it is already built, the button is removed from buttonPanel and the dialog is
	 * repacked. Repeated calls return early.
	 */
	public void hideCancelButton() {
		if (BaseDialog.guard) {
			cancelVisible = false;
			return;
		}
		
		if (!cancelVisible) {
			return;
		}
		
		if (buttonPanel != null) {
			buttonPanel.remove(cancelButton);
			pack();
		}
		
		cancelVisible = false;
	}

	public void setCancelText(String text) {
		cancelButton.setText(text);
	}
	
	public void setMessage(String value) {
		message = value;
	}
	
	public void setColumns(int value) {
		columns = value;
	}

	public void setColumnSpacing(int value) {
		columnSpacing = value;
	}

	public void setValue(String itemName, Object value) {
		FormItem item = (FormItem) itemsByName.get(itemName);
		
		if (BaseDialog.guard || item != null) {
			item.setValue(value);
		}
	}

	/**
	 * Type 4 item with an empty label; addRow gives it no label cell, and it is not added to
	 * itemsByName.
	 */
	public void addLabel(String label) {
		FormItem item = new FormItem(this, 4, "");
		item.setValue(label);
		items.add(item);
	}
	
	public void addTextInput(String label) {
		FormItem item = new FormItem(this, 0, label);
		items.add(item);
		itemsByName.put(label, item);
	}

	/**
	 * Wraps the single verifier in a list and delegates to the list overload.
	 */
	public void addVerifiedTextInput(String label, StringVerificationInterface verifier) {
		ArrayList verifiers = new ArrayList();
		verifiers.add(verifier);
		addVerifiedTextInput(label, verifiers);
	}
	
	/**
	 * Copies the list into the array form that FormItem.setVerifiers takes.
	 */
	public void addVerifiedTextInput(String label, ArrayList verifiers) {
		FormItem item = new FormItem(this, 0, label);
		StringVerificationInterface[] verifiersArray =
				new StringVerificationInterface[verifiers.size()];
		verifiers.toArray(verifiersArray);
		item.setVerifiers(verifiersArray);
		items.add(item);
		itemsByName.put(label, item);
	}
	
	public void addChoice(String label, String[] choices) {
		FormItem item = new FormItem(this, 1, label);
		item.setChoices(choices);
		items.add(item);
		itemsByName.put(label, item);
	}

	public void addVerifiedChoice(String label, String[] choices, 
			StringVerificationInterface verifier) {
		ArrayList verifiers = new ArrayList();
		verifiers.add(verifier);
		addVerifiedChoice(label, choices, verifiers);
	}

	public void addVerifiedChoice(String label, String[] choices, 
			ArrayList verifiers) {
		FormItem item = new FormItem(this, 1, label);
		item.setChoices(choices);
		StringVerificationInterface[] verifiersArray = 
				new StringVerificationInterface[verifiers.size()];
		verifiers.toArray(verifiersArray);
		item.setVerifiers(verifiersArray);
		items.add(item);
		itemsByName.put(label, item);
	}
	
	public void addListInput(String label) {
		FormItem item = new FormItem(this, 2, label);
		items.add(item);
		itemsByName.put(label, item);
	}

	public void addVerifiedListInput(String label, StringVerificationInterface verifier) {
		ArrayList verifiers = new ArrayList();
		verifiers.add(verifier);
		addVerifiedListInput(label, verifiers);
	}
	
	public void addVerifiedListInput(String label, ArrayList verifiers) {
		FormItem item = new FormItem(this, 2, label);
		StringVerificationInterface[] verifiersArray = 
				new StringVerificationInterface[verifiers.size()];
		verifiers.toArray(verifiersArray);
		item.setVerifiers(verifiersArray);
		items.add(item);
		itemsByName.put(label, item);
	}
	
	/**
	 * Goes into rowItems, so it appears in the row band and not in the columns; the shorter
	 * overload passes null defaultValues.
	 */
	public void addRadioGroup(String label, int[] values, int[] defaultValues,
			String[] valueNames) {
		FormItem item = new FormItem(this, 3, label);
		item.setOptionValues(values);
		item.setOptionLabels(valueNames);
		item.setDefaultValues(defaultValues);
		rowItems.add(item);
		itemsByName.put(label, item);
	}

	public void addRadioGroup(String label, int[] values, String[] valueNames) {
		addRadioGroup(label, values, null, valueNames);
	}
	
	public void addVerifiedRadioGroup(String label, int[] values, String[] valueNames, 
			StringVerificationInterface verifier) {
		ArrayList verifiers = new ArrayList();
		verifiers.add(verifier);
		addVerifiedRadioGroup(label, values, valueNames, verifiers);
	}
	
	public void addVerifiedRadioGroup(String label, int[] values, String[] valueNames,
			ArrayList verifiers) {
		FormItem item = new FormItem(this, 3, label);
		item.setOptionValues(values);
		item.setOptionLabels(valueNames);
		rowItems.add(item);
		itemsByName.put(label, item);
	}
	
	/**
	 * The type, class name, size and arguments are stored on the item for FormItem to build the
	 * component; the field is placed in the row band.
	 */
	public void addCustomField(String label, String type, String className,
			int width, int height, Object[] arguments) {
		FormItem item = new FormItem(this, 5, label);
		item.setCustomType(type);
		item.setCustomText(className);
		item.setWidth(width);
		item.setHeight(height);
		FormItem.setArguments(item, arguments);
		rowItems.add(item);
		itemsByName.put(label, item);
	}
	
	/**
	 * Kept only in customButtons; buildContent renders it with FormItem.toButton as a full-width
	 * row below OK and Cancel.
	 */
	public void addButton(String label, ActionListener listener) {
		FormItem item = new FormItem(this, 6, label);
		item.setListener(listener);
		customButtons.add(item);
	}
	
	public void setVerifier(String label, StringVerificationInterface verifier) {
		setVerifier(label, verifier, true);
	}
	
	/**
	 * Sets the item's verifier and its required flag; the two-argument overload passes true.
	 */
	public void setVerifier(String label, StringVerificationInterface verifier, 
			boolean required) {
		FormItem item = (FormItem) itemsByName.get(label);
		
		if (!BaseDialog.guard && item != null) {
			item.setVerifier(verifier);
		}
		
		item.setRequired(required);
	}
	
	public void setVerifiers(String label, ArrayList verifiers) {
		setVerifiers(label, verifiers, true);
	}
	
	public void setVerifiers(String label, ArrayList verifiers, 
			boolean required) {
		FormItem item = (FormItem) itemsByName.get(label);
		
		if (!BaseDialog.guard && item != null) {
			StringVerificationInterface[] verifiersArray = 
					new StringVerificationInterface[verifiers.size()];
			verifiers.toArray(verifiersArray);
			item.setVerifiers(verifiersArray);
		}
		
		item.setRequired(required);
	}
	
	public void setTooltip(String label, String text) {
		FormItem item = (FormItem) itemsByName.get(label);
		
		if (BaseDialog.guard || item != null) {
			item.getComponent().setToolTipText(text);
		}
	}
	
	/**
	 * Builds the whole dialog in a vertical BoxLayout: a message banner, then the item area, then
	 * the OK/Cancel row, then the custom buttons. It finishes by packing the dialog and locking
	 * its size.
	 */
	private void buildContent() {
		boolean guard = BaseDialog.guard;
		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		
		if (!guard) {
			content.setBackground(Color.WHITE);
		
			if (message != null) {
				JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
				messagePanel.setBackground(new Color(0xf0, 0xf0, 0xf0));
				messagePanel.add(new JLabel(message, JLabel.LEFT));
				messagePanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
				content.add(messagePanel);
			}
			
			// Add columns
			JPanel leftPanel = new JPanel(new GridLayout());
			
			if (items.size() > 0) {
				JPanel columnPanel = new JPanel(new GridBagLayout());
				columnPanel.setBackground(Color.WHITE);
				
				if (columns < 1) {
					columns = 1;
				}
				
				// Base number of items per column, rounded down; the remainder is spread by the
				// check below.
				int columnItems = (int) Math.floor((double) items.size() / (double) columns);
				int itemIndex = 0;
				
				for (int column = 0; column < columns; column++) {
					JPanel panel = new JPanel(new GridBagLayout());
					panel.setBackground(Color.WHITE);
					int leftovers = items.size() - itemIndex;
					int columnEnd = itemIndex + columnItems;
					
					// Spread the remainder over the first columns
					if (leftovers % (columns - column) != 0) {
						columnEnd++;
					}
					
					while (itemIndex < columnEnd) {
						addRow((FormItem) items.get(itemIndex), panel);
						itemIndex++;
					}
					
					GridBagConstraints c = new GridBagConstraints();
					c.gridx = column;
					c.gridy = 0;
					c.weightx = 1.0;
					c.weighty = 1.0;
					// Anchoring at NORTH top-aligns shorter columns; every column after the first
					// gets columnSpacing as its left inset.
					c.anchor = GridBagConstraints.NORTH;

					if (column > 0) {
						c.insets = new Insets(0, columnSpacing, 0, 0);
					}
					
					columnPanel.add(panel, c);
				}

				columnPanel.setBorder(BorderFactory.createEmptyBorder(15, 20, 5, 20));
				leftPanel.add(columnPanel);
			}
			
			// Add row items
			if (rowItems.size() > 0) {
				JPanel rowPanel = new JPanel(new GridBagLayout());
				rowPanel.setBackground(Color.WHITE);
				
				int rowItemCount = 0;
				
				// Each row item gets its own cell at gridx = index on row 0, with the same spacing
				// rule as the columns.
				while (rowItemCount < rowItems.size()) {
					FormItem item = (FormItem) rowItems.get(rowItemCount);
					
					GridBagConstraints c = new GridBagConstraints();
					c.gridx = rowItemCount;
					c.gridy = 0;
					c.weightx = 1.0;
					c.weighty = 1.0;
					c.anchor = GridBagConstraints.NORTH;

					if (rowItemCount > 0) {
						c.insets = new Insets(0, columnSpacing, 0, 0);
					}
					
					rowPanel.add(item.getComponent(), c);
					
					rowItemCount++;
				}
				
				rowPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
				leftPanel.add(rowPanel);
			}
			
			content.add(leftPanel);

			// Add Ok button
			buttonPanel = new JPanel(new GridLayout(1, 0, 10, 20));
			buttonPanel.setBackground(Color.WHITE);
			okButton.setBackground(Color.WHITE);
			okButton.addActionListener(new OkActionListener(this));
			buttonPanel.add(okButton);
			cancelButton.setBackground(Color.WHITE);
			cancelButton.addActionListener(new CancelActionListener(this));
			
			if (cancelVisible) {
				buttonPanel.add(cancelButton);
			}
		} else if (items.size() != 0) {
			buttonPanel.add(cancelButton);
		}
		
		// Runs after addRow has filled checkedItems, so the OK button starts out enabled or
		// disabled to match the current validity.
		updateOkButton();
		
		JPanel okPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		okPanel.add(buttonPanel);
		okPanel.setBackground(Color.WHITE);
		okPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 20));
		content.add(okPanel);
		
		// Add custom buttons
		JPanel customButtonPanel = new JPanel(new GridLayout(customButtons.size(),
				1, 0, 5));
		customButtonPanel.setBackground(Color.WHITE);
		customButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 10, 0));
		int customButtonRow = 0;
		
		while (customButtonRow < customButtons.size()) {
			FormItem item = (FormItem) customButtons.get(customButtonRow);
			customButtonPanel.add(FormItem.toButton(item));

			customButtonRow++;
			
			if (guard) {
				return;
			}
		}

		content.add(customButtonPanel);
		
		getContentPane().add(content);
		
		// Packing sizes the dialog to its content; setResizable(false) then fixes that size.
		pack();
		setResizable(false);
	}
	
	/**
	 * Walks checkedItems and enables each item's icon label when the item is valid, or disables it
	 * otherwise. OK is enabled and made the root pane's default button (pressed by Enter) only if
	 * every checked item is valid; otherwise it is disabled and the default is cleared. With no
	 * checkable items, OK is enabled.
	 */
	private void updateOkButton() {
		boolean guard = BaseDialog.guard;
		boolean allValid = true;
		boolean valid;
		
		int index = 0;
		
		while (true) {
			if (index < checkedItems.size()) {
				FormItem item = (FormItem) checkedItems.get(index);
				JLabel label = (JLabel) checkLabels.get(index);
				valid = item.isValid();
				
				if (guard) {
					break;
				}
				
				if (valid) {
					label.setEnabled(true);
				} else {
					label.setEnabled(false);
					allValid = false;
				}
				
				index++;
				continue;
			}

			valid = allValid;
			break;
		}
		
		if (valid) {
			okButton.setEnabled(true);
			getRootPane().setDefaultButton(okButton);
			
			if (!guard) {
				return;
			}
		}
		
		okButton.setEnabled(false);
		getRootPane().setDefaultButton(null);
	}
	
	/**
	 * Adds one grid row: a left-aligned label cell unless the type is 4, then the component with
	 * weightx 1.0 so it takes the spare width. For checkable items it also adds the warning icon
	 * and records the item and icon pair. gridRow is then advanced.
	 */
	private void addRow(FormItem item, JPanel panel) {
		boolean guard = BaseDialog.guard;
		String label = item.getLabel() + "";
		JLabel labelComponent = new JLabel();
		GridBagConstraints c = new GridBagConstraints();
		int itemType = item.getType();
		
		if (!guard) {
			if (itemType != 4) {
				labelComponent.setHorizontalAlignment(JLabel.LEFT);
				c.gridx = gridColumn;
				c.gridy = gridRow;
				c.weightx = 0.0;
				c.weighty = 0.0;
				c.anchor = GridBagConstraints.NORTHWEST;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.insets = new Insets(0, 0, 4, 10);
				panel.add(labelComponent, c);
			}
			
			c = new GridBagConstraints();
			c.gridx = gridColumn + 1;
			c.gridy = gridRow;
			c.weightx = 1.0;
			c.weighty = 0.0;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(0, 0, 4, 0);
			panel.add(item.getComponent(), c);
			
			if (item.isCheckable()) {
				if (item.isWarning()) {
					label = label + "";
				}

				JLabel checkLabel = new JLabel(warningIcon, JLabel.LEFT);

				c = new GridBagConstraints();
				c.gridx = gridColumn + 2;
				c.gridy = gridRow;
				c.weightx = 0.0;
				c.weighty = 0.0;
				c.anchor = GridBagConstraints.NORTHWEST;
				c.fill = GridBagConstraints.HORIZONTAL;
				c.insets = new Insets(0, 5, 4, 0);
				panel.add(checkLabel, c);
				
				checkedItems.add(item);
				checkLabels.add(checkLabel);
			}
			
			itemType = item.getType();
		}
		
		if (itemType != 4) {
			labelComponent.setText(label);
		}

		gridRow++;
	}
	
	/**
	 * Builds a new table on each call, walking items first and then rowItems; custom buttons are
	 * not included. When labels repeat, the later item's value wins, and Hashtable.put throws
	 * NullPointerException for a null label or value.
	 */
	private void buildValues() {
		boolean guard = BaseDialog.guard;
		values = new Hashtable();
		
		Iterator iterator = items.iterator();
		
		while (true) {
			if (iterator.hasNext()) {
				FormItem item = (FormItem) iterator.next();
				values.put(item.getLabel(), item.getValue());

				if (guard) {
					break;
				}
				
				continue;
			}
			
			iterator = rowItems.iterator();
			break;
		}
		
		while (iterator.hasNext()) {
			FormItem item = (FormItem) iterator.next();
			values.put(item.getLabel(), item.getValue());
			
			if (guard) {
				break;
			}
		}
	}
	
	/**
	 * Returns the table itself, not a copy, as filled by the most recent buildValues call.
	 */
	public Hashtable getValues() {
		return values;
	}

	/**
	 * Hiding the modal dialog lets the caller that is blocked in show() continue.
	 */
	protected void onOk() {
		logger.logDebug(strings[1],	
				ImageLoader.load(strings[5]));
		setVisible(false);
	}
	
	protected void onCancel() {
		logger.logDebug(strings[1],	
				ImageLoader.load(strings[0]));
		hide();
	}

	/**
	 * The static accessors below expose private state and methods to other classes in the package.
	 */
	static void buildValuesOf(FormDialog dialog) {
		dialog.buildValues();
	}

	static int getMinWidth(FormDialog dialog) {
		return dialog.minWidth;
	}

	static void updateOkButtonOf(FormDialog dialog) {
		dialog.updateOkButton();
	}

	static int getMaxWidth(FormDialog dialog) {
		return dialog.maxWidth;
	}

	static int getLabelGap(FormDialog dialog) {
		return dialog.labelGap;
	}

	static Logger2 getLogger() {
		return logger;
	}

	static {
		// Decode the XOR-obfuscated string table
		String[] encoded = { "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			
			for (int pos = 0; pos < chars.length; pos++) {
				int key;
				
				switch (pos % 5) {
				case 0:
					key = 31;
					break;
				case 1:
					key = 43;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 89;
					break;
				default:
					key = 39;
					break;
				}
				
				chars[pos] = (char) (chars[pos] ^ key);
			}
			
			decoded[index] = new String(chars).intern();
		}
		
		strings = decoded;
		// The logger is set here, so it is ready before create() or any other static call can use
		// it.
		logger = Log.getDefaultLogger();
	}

	/**
	 * Assigned once by the static initializer above; the constructor reads entries 2 to 4, create
	 * reads entry 6, and onOk and onCancel read entries 0, 1 and 5.
	 */
	private static final String strings[];

}
