/*
 * Builds a panel of two date ranges, created and modified, each with a from row and a to row
 * holding a caption, a bordered date label, an icon push button and a link. The four DateLabel
 * holders wrap the bordered labels and are the panel's date state. Pressing a row's icon button
 * opens a calendar popup through DatePickerListener for that row's holder. getCriteria reads the
 * holders back, and validate checks the created range before the modified one, reporting through a
 * FormMessageBar. When the class loads, each string literal passes through xorChars and then
 * decodeString, and the font, icon and link text below depend on the result.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;

/**
 * The ButtonPanel class connects a label and a set of components to toggle the given criteria.
 */
public class ButtonPanel extends Composite {
    
    // Encoded string constants, decoded when the class is loaded
    private static final String strings[] = new String[] {
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars(""))
    };
    
    /**
     * Static fields initialize in textual order, so the strings table above is already filled when
     * this runs. clearLabel below reads strings[14] and would throw a NullPointerException if it
     * were moved above the table.
     */
    private static final Font boldFont = JFaceResources.getFontRegistry().getBold(decodeString(xorChars("")));
    
    /**
     * Loaded once for the class and shared by the four icon buttons of every panel instance.
     */
    private static final Image clearIcon = Activator.getInstance().getImage(decodeString(xorChars("")));
    
    /**
     * The text of the clear links
     */
    private static final String clearLabel = strings[14] + Messages.DateSearchInputComposite_Clear + decodeString(xorChars(""));
    
    /**
     * Bordered labels that show the dates; each one is wrapped by the matching DateLabel holder
     * created in its row method.
     */
    private Label createdFromLabel;
    private Label createdToLabel;
    
    private Label modifiedFromLabel;
    private Label modifiedToLabel;
    
    /**
     * The holders are what getCriteria and the package-level static getters read, and each row
     * passes its holder to its own DatePickerListener.
     */
    private DateLabel createdFromHolder;
    private DateLabel createdToHolder;
    
    private DateLabel modifiedFromHolder;
    private DateLabel modifiedToHolder;
    
    /**
     * Constructor
     * 
     * @param parent
     *            The parent composite
     */
    protected ButtonPanel(final Composite parent) {
        // SWT.NONE means the composite itself draws no border or special style.
        super(parent, SWT.NONE);
        
        // Ten columns give exactly one grid line per range: the caption (1), two rows of four
        // widgets (8) and a filler (1) add up to 10. GridLayout places children in creation order,
        // so adding or removing a widget in any row shifts every later widget into the wrong cell.
        setLayout(new GridLayout(10, false));
        
        // The grid label indicating the ranges will be placed in a given location
        // the legend will be bold and place at the leftmost part of the grid
        Label created = new Label(this, SWT.NONE);
        created.setText(Messages.DateSearchInputComposite_Created);
        created.setFont(boldFont);
        
        // From must be created before To, because the call order fixes the column order.
        createCreatedFromRow();
        
        createCreatedToRow();
        
        // The composite is just a filler separating the two parts
        Composite filler = new Composite(this, SWT.NONE);
        // Grabs the excess space with a 1x1 hint, so the leftover width lands in the last column
        // and the other widgets keep their preferred size.
        GridData gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.widthHint = 1;
        gridData.heightHint = 1;
        
        filler.setLayoutData(gridData);
        
        Label modified = new Label(this, SWT.NONE);
        modified.setText(Messages.DateSearchInputComposite_Modified);
        modified.setFont(boldFont);
        
        createModifiedFromRow();
        
        createModifiedToRow();
        
        // The composite is just a filler separating the two parts
        Composite secondFiller = new Composite(this, SWT.NONE);
        // A fresh GridData is needed; SWT layout data must not be shared between two controls.
        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.widthHint = 1;
        gridData.heightHint = 1;
        
        secondFiller.setLayoutData(gridData);
        
        
    }
    
    /**
     * Builds the four cells of a row: a caption indented by 20 pixels, a sunken label showing
     * strings[2], an icon button and a link. Each widget gets a property keyed by strings[4], with
     * a different value for each widget.
     */
    private void createModifiedToRow() {
        // The components for modified to
        Label modifiedTo = new Label(this, SWT.NONE);
        modifiedTo.setText(Messages.DateSearchInputComposite_To);
        GridData modifiedTogd = new GridData();
        modifiedTogd.horizontalIndent = 20;
        modifiedTo.setLayoutData(modifiedTogd);
        
        // BORDER with SHADOW_IN gives the label a sunken frame, setting it apart from the plain
        // caption.
        modifiedToLabel = new Label(this, SWT.BORDER | SWT.SHADOW_IN);
        modifiedToLabel.setEnabled(true);
        modifiedToLabel.setData(strings[4], strings[13]);
        modifiedToLabel.setText(strings[2]);
        
        Button modifiedToClear = new Button(this, SWT.PUSH);
        modifiedToClear.setImage(clearIcon);
        modifiedToClear.setData(strings[4], strings[12]);
        GridData modifiedCleardg = new GridData();
        modifiedCleardg.horizontalAlignment = SWT.BEGINNING;
        modifiedToClear.setLayoutData(modifiedCleardg);
        
        // The holder must exist before the button's listener is built, because the listener keeps
        // a reference to it.
        modifiedToHolder = new DateLabel(0, modifiedToLabel);
        // Pressing the icon button opens the calendar popup, seeded with this holder's time or
        // with the current time.
        modifiedToClear.addSelectionListener(new DatePickerListener(this, modifiedToHolder));
        
        Link modifiedToClearLink = new Link(this, SWT.NONE);
        modifiedToClearLink.setText(clearLabel);
        // This row registers an untyped SWT.Selection Listener; the other three rows add typed
        // selection listeners.
        modifiedToClearLink.addListener(SWT.Selection, new ClosingListener(this));
        modifiedToClearLink.setData(strings[4], strings[11]);
    }
    
    private void createModifiedFromRow() {
        // The components for modified from
        Label modifiedFrom = new Label(this, SWT.NONE);
        modifiedFrom.setText(Messages.DateSearchInputComposite_From);
        GridData modifiedFromgd = new GridData();
        modifiedFromgd.horizontalIndent = 20;
        modifiedFrom.setLayoutData(modifiedFromgd);
        
        modifiedFromLabel = new Label(this, SWT.BORDER | SWT.SHADOW_IN);
        modifiedFromLabel.setEnabled(true);
        modifiedFromLabel.setData(strings[4], strings[6]);
        modifiedFromLabel.setText(strings[2]);
        
        // Unlike the other three icon buttons, this one gets no GridData and keeps the layout's
        // default cell settings.
        Button modifiedFromClear = new Button(this, SWT.PUSH);
        modifiedFromClear.setImage(clearIcon);
        modifiedFromClear.setData(strings[4], strings[7]);
        
        modifiedFromHolder = new DateLabel(0, modifiedFromLabel);
        modifiedFromClear.addSelectionListener(new DatePickerListener(this, modifiedFromHolder));
        
        Link modifiedFromClearLink = new Link(this, SWT.NONE);
        modifiedFromClearLink.setText(clearLabel);
        modifiedFromClearLink.addSelectionListener(new ReloadSelectionListener(this));
        modifiedFromClearLink.setData(strings[4], strings[5]);
    }
    
    private void createCreatedToRow() {
        // The components for created to
        Label createdTo = new Label(this, SWT.NONE);
        createdTo.setText(Messages.DateSearchInputComposite_To);
        GridData createdTodg = new GridData();
        createdTodg.horizontalIndent = 20;
        createdTo.setLayoutData(createdTodg);
        
        createdToLabel = new Label(this, SWT.BORDER | SWT.SHADOW_IN);
        createdToLabel.setData(strings[4], strings[1]);
        createdToLabel.setText(strings[2]);
        
        Button createdToClear = new Button(this, SWT.PUSH);
        createdToClear.setImage(clearIcon);
        createdToClear.setData(strings[4], strings[0]);
        GridData createdTodg2 = new GridData();
        createdTodg2.horizontalAlignment = SWT.BEGINNING;
        createdToClear.setLayoutData(createdTodg2);
        
        createdToHolder = new DateLabel(0, createdToLabel);
        createdToClear.addSelectionListener(new DatePickerListener(this, createdToHolder));
        
        Link createdToClearLink = new Link(this, SWT.NONE);
        createdToClearLink.setText(clearLabel);
        createdToClearLink.addSelectionListener(new ClearSelectionListener(this));
        createdToClearLink.setData(strings[4], strings[3]);
    }
    
    private void createCreatedFromRow() {
        // The components for created from
        Label createdFrom = new Label(this, SWT.NONE);
        createdFrom.setText(Messages.DateSearchInputComposite_From);
        GridData createdFromgd = new GridData();
        createdFromgd.horizontalIndent = 20;
        createdFrom.setLayoutData(createdFromgd);
        
        createdFromLabel = new Label(this, SWT.BORDER | SWT.SHADOW_IN);
        createdFromLabel.setData(strings[4], strings[8]);
        createdFromLabel.setText(strings[2]);
        
        Button createdFromClear = new Button(this, SWT.PUSH);
        createdFromClear.setImage(clearIcon);
        createdFromClear.setData(strings[4], strings[9]);
        GridData createdClearDg = new GridData();
        createdClearDg.horizontalAlignment = SWT.BEGINNING;
        createdFromClear.setLayoutData(createdClearDg);
        
        createdFromHolder = new DateLabel(0, createdFromLabel);
        createdFromClear.addSelectionListener(new DatePickerListener(this, createdFromHolder));
        
        Link createdFromClearLink = new Link(this, SWT.NONE);
        createdFromClearLink.setText(clearLabel);
        createdFromClearLink.addSelectionListener(new ApplySelectionListener(this));
        createdFromClearLink.setData(strings[4], strings[10]);
    }

    /**
     * Gets the date criteria selection for this details panel
     * 
     * @return The dates associated with the given button panel
     */
    public ConnectorActions getCriteria() {
        // A new ConnectorActions is built on each call, in the order created from, created to,
        // modified from, modified to; validate reads the fields back through the matching getters.
        return new ConnectorActions(createdFromHolder.getTime(), createdToHolder.getTime(), modifiedFromHolder.getTime(), modifiedToHolder.getTime());
    }

    /**
     * Validates the given input as checked by the internal logic.
     * 
     * @param messageBar
     *            The message bar to be used for presenting validation errors
     * @param searchValidator
     *            The validator used to check the date ranges
     * @return True if both date ranges are valid
     */
    protected boolean validate(FormMessageBar messageBar, SearchValidator searchValidator) {
        // Only a VALID result from both ranges returns true. For example, a created-from time in
        // the future gives FROM_DATE_IN_FUTURE: an error is shown, fine stays false and the
        // modified range is never checked. In SearchValidator a from value of 0 or less is always
        // VALID.
        boolean fine = false;
        ConnectorActions connectorActions = getCriteria();
        DateRangeResult dateRange = searchValidator.checkDateRange(connectorActions.getCreatedFrom(), connectorActions.getCreatedTo());
        
        switch (dateRange) {
        case VALID:
            messageBar.clearMessage();
            fine = true;
            break;
        case FROM_DATE_IN_FUTURE:
            messageBar.showError(Messages.DateSearchInputComposite_CreatedFromInTooLate);
            break;
        case TO_DATE_BEFORE_FROM_DATE:
            messageBar.showError(Messages.DateSearchInputComposite_CreatedToTooEarly);
            break;
        // Any other result leaves the message bar unchanged and fine false.
        default:
            break;
        }
        if (fine) {
            // Reset, so that the return value reflects only the modified range's result.
            fine = false;
            dateRange = searchValidator.checkDateRange(connectorActions.getModifiedFrom(), connectorActions.getModifiedTo());
            
            switch (dateRange) {
            case VALID:
                messageBar.clearMessage();
                fine = true;
                break;
            case FROM_DATE_IN_FUTURE:
                messageBar.showError(Messages.DateSearchInputComposite_ModifiedFromTooEarly);
                break;
            case TO_DATE_BEFORE_FROM_DATE:
                messageBar.showError(Messages.DateSearchInputComposite_ModifiedToTooLate);
                break;
            default:
                break;
            }
            
            
        }
        return fine;
    }

    /**
     * Package-level static getters expose each holder without adding a public instance API.
     */
    static DateLabel getModifiedToHolder(ButtonPanel buttonPanel) {
        return buttonPanel.modifiedToHolder;
    }

    static DateLabel getModifiedFromHolder(ButtonPanel buttonPanel) {
        return buttonPanel.modifiedFromHolder;
    }

    static DateLabel getCreatedToHolder(ButtonPanel buttonPanel) {
        return buttonPanel.createdToHolder;
    }

    static DateLabel getCreatedFromHolder(ButtonPanel buttonPanel) {
        return buttonPanel.createdFromHolder;
    }

    // First decoding step: a single character is XORed with a fixed key
    private static final char[] xorChars(final String s) {
        // Only a one-character input is changed: its character is XORed with 31. Empty and
        // multi-character inputs are returned unchanged.
        char[] chars = s.toCharArray();
        
        if (chars.length < 2) {
            if (chars.length == 0) {
                return chars;
            }
            else {
                chars[0] ^= 31;
                return chars;
            }
        }
        
        return chars;
    }

    // Second decoding step: every character is XORed with a cycling five-value key
    private static final String decodeString(final char[] ac) {
        // Each character is XORed in place with a key picked by its index mod 5 (13, 113, 30, 123,
        // 31); for example, index 7 gives 7 % 5 = 2, so key 30. A single character therefore gets
        // 31 from xorChars and then 13 here.
        int i = 0;
        for (int l = ac.length; i < l; i++) {
            char c = ac[i];
            char r;
            switch (i % 5) {
            case 0:
                r = 13;
                break;
            case 1:
                r = 113;
                break;
            case 2:
                r = 30;
                break;
            case 3:
                r = 123;
                break;
            default:
                r = 31;
                break;
            }
            ac[i] = (char)(c ^ r);
        }
        // Interning makes equal decoded results share one String instance.
        return new String(ac).intern();
    }
}
