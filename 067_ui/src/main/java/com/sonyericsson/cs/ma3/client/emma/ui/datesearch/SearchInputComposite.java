/*
 * Builds the server-update search form on an eight-column grid: a bold-labelled service-name
 * field, a bold-labelled model field, an expandable date section holding a ButtonPanel, and a
 * search button. updateSearchButton combines the online flag, SearchValidator's verdict on the two
 * texts and the date panel's own check. From that it shows or clears an error on the
 * FormMessageBar and enables or disables the button. buildCriteria turns the current inputs into a
 * DataServerUpdateSearchCriteria, and fireSearch sends a synthetic selection to the button's
 * listeners. Package-private static accessors at the end let helper classes reach private fields
 * and methods, as SectionExpansionListener does with the date section.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.datesearch;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataServerUpdateSearchCriteria;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class SearchInputComposite
        extends Composite {
    
    /**
     * Message bar where updateSearchButton shows and clears validation errors; it is also handed
     * to the date panel's validate.
     */
    private final FormMessageBar controller;
    
    private final Text serviceText;
    
    private final Text modelText;
    
    private final Button serverSearchButton;
    
    /**
     * Classifies the two text inputs into a SearchInputState, and is also passed to
     * dateChooser.validate.
     */
    private final SearchValidator validator;
    
    /**
     * Assigned by createDateSection, which the constructor calls before updateSearchButton first
     * runs, so both fields are set by then.
     */
    private Section dateSection;
    
    private ButtonPanel dateChooser;
    
    /**
     * Set to true at the end of the constructor; while false the button stays disabled and the
     * must-be-online error is shown whatever the input.
     */
    private boolean online;
    
    /**
     * Six values built once by decode: index 3 names a bold font in the JFace registry, index 1 is
     * the data key set on widgets, and indexes 0, 2, 4 and 5 are the values stored under it.
     */
    private static final String[] STRINGS;
    
    static {
        final String[] strings = new String[6];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        STRINGS = strings;
    }
    
    // Reverses the XOR obfuscation applied to the string constants.
    private static String decode(final String encoded) {
        // Keys repeat every five characters, so the character at index 7 uses the same key as
        // index 2. Interning lets equal results share one String instance.
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Creates widgets row by row, then attaches listeners, and sets online before the first
     * updateSearchButton so the button and message bar match the initial input.
     */
    protected SearchInputComposite(final FormToolkit toolkit, final Composite parent, final FormMessageBar controller) {
        super(parent, SWT.NONE);
        this.controller = controller;
        this.validator  = new SearchValidator();
        
        GridData gridData = null;
        
        final GridLayout layout = new GridLayout();
        // Each text row uses one cell for the label, six for the text and one for a spacer. The
        // date section spans all eight, the bottom filler spans seven and the button takes the
        // last cell.
        layout.numColumns = 8;
        setLayout(layout);
        
        // Name
        final Font boldFont = JFaceResources.getFontRegistry().getBold(STRINGS[3]);
        final Label serviceLabel = new Label(this, SWT.NONE);
        serviceLabel.setText(Messages.SearchInputComposite_ServiceName);
        serviceLabel.setFont(boldFont);
        
        this.serviceText = new Text(this, SWT.BORDER);
        this.serviceText.setData(STRINGS[1], STRINGS[2]);
        
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 6;
        gridData.grabExcessHorizontalSpace = true;
        this.serviceText.setLayoutData(gridData);
        
        // The 1x1 spacer fills the eighth column so the next label starts a new row.
        Composite spacer = new Composite(this, SWT.NONE);
        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.widthHint = 1;
        gridData.heightHint = 1;
        spacer.setLayoutData(gridData);
        
        // Model
        final Label modelLabel = new Label(this, SWT.NONE);
        modelLabel.setText(Messages.SearchInputComposite_Model);
        modelLabel.setFont(boldFont);
        
        this.modelText = new Text(this, SWT.BORDER);
        this.modelText.setData(STRINGS[1], STRINGS[4]);
        
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 6;
        gridData.grabExcessHorizontalSpace = true;
        this.modelText.setLayoutData(gridData);
        
        spacer = new Composite(this, SWT.NONE);
        gridData = new GridData();
        gridData.grabExcessHorizontalSpace = false;
        gridData.grabExcessVerticalSpace = false;
        gridData.widthHint = 1;
        gridData.heightHint = 1;
        spacer.setLayoutData(gridData);
        
        // Date
        final Composite dateComposite = createDateSection(toolkit, this);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 8;
        gridData.grabExcessHorizontalSpace = true;
        dateComposite.setLayoutData(gridData);
        
        // Grabs spare space in both directions, pushing the button into the bottom-right cell.
        spacer = new Composite(this, SWT.NONE);
        gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 7;
        gridData.grabExcessHorizontalSpace = true;
        gridData.grabExcessVerticalSpace = true;
        gridData.widthHint = 1;
        gridData.heightHint = 1;
        spacer.setLayoutData(gridData);
        
        // Button
        this.serverSearchButton = new Button(this, SWT.PUSH);
        this.serverSearchButton.setText(Messages.SearchInputComposite_ServerSearch);
        this.serverSearchButton.setData(STRINGS[1], STRINGS[5]);
        
        addSearchListener(new SearchButtonListener(this));
        addInputListeners();
        
        // Must be set before updateSearchButton, since a boolean field defaults to false and would
        // show the must-be-online error.
        this.online = true;
        updateSearchButton();
        // INHERIT_FORCE makes children take on this composite's background, so labels and spacers
        // blend with the form.
        setBackgroundMode(SWT.INHERIT_FORCE);
    }
    
    protected void addSearchListener(final SelectionListener listener) {
        this.serverSearchButton.addSelectionListener(listener);
    }
    
    /**
     * Empty fields are passed as null rather than "": service "" and model "K8" give serviceName
     * null and model "K8". The four date bounds come from the date panel's ConnectorActions.
     */
    protected DataServerUpdateSearchCriteria buildCriteria() {
        String serviceName = null;
        String model = null;
        if (this.modelText.getText().length() > 0) {
            model = this.modelText.getText();
        }
        if (this.serviceText.getText().length() > 0) {
            serviceName = this.serviceText.getText();
        }
        final ConnectorActions range = this.dateChooser.getCriteria();
        final DataServerUpdateSearchCriteria criteria =
                new DataServerUpdateSearchCriteria(model, serviceName,
                        range.getCreatedFrom(), range.getCreatedTo(),
                        range.getModifiedFrom(), range.getModifiedTo());
        return criteria;
    }
    
    private void addInputListeners() {
        // One modify listener serves both fields, so an edit in either gets the same handling;
        // each field gets its own key and traverse listeners.
        final SearchTextListener listener = new SearchTextListener(this);
        this.serviceText.addModifyListener(listener);
        this.modelText.addModifyListener(listener);
        this.serviceText.addKeyListener(new SearchKeyListener(this));
        this.serviceText.addTraverseListener(new TraverseBlockListener(this));
        this.modelText.addKeyListener(new ServerFilterKeyListener(this));
        this.modelText.addTraverseListener(new TraverseBlockListenerAlt(this));
    }
    
    /**
     * When offline, the method shows the error and disables the button without checking input.
     * Otherwise the validator state either allows enabling or picks one message. For example,
     * NAME_INVALID_MODEL_EMPTY leaves enable false and shows the name-length message.
     */
    private void updateSearchButton() {
        String errorMessage = null;
        if (!this.online) {
            errorMessage = Messages.SearchInputComposite_MustBeOnline;
            this.controller.showError(errorMessage);
            this.serverSearchButton.setEnabled(false);
            return;
        }
        
        final SearchInputState state =
                this.validator.getState(this.serviceText.getText(), this.modelText.getText());
        boolean enable = false;
        
        switch (state) {
            case BOTH_VALID:
            case NAME_VALID_MODEL_EMPTY:
            case MODEL_VALID_NAME_EMPTY:
                enable = true;
                break;
            case NAME_VALID_MODEL_INVALID:
            case MODEL_INVALID_NAME_EMPTY:
                errorMessage = Messages.SearchInputComposite_ModelAtLeast2Chars;
                break;
            case MODEL_VALID_NAME_INVALID:
            case NAME_INVALID_MODEL_EMPTY:
                errorMessage = Messages.SearchInputComposite_NameAtLeast3Chars;
                break;
            case NO_INPUT:
                errorMessage = Messages.SearchInputComposite_MustSpecifyServiceOrModel;
                break;
            case BOTH_INVALID:
                errorMessage = Messages.SearchInputComposite_NameAtLeast3CharsModelAtLeast2Chars;
                break;
        }
        
        if (errorMessage != null) {
            this.controller.showError(errorMessage);
        }
        
        // The date check runs only after the text inputs pass, and its result decides the final
        // enable.
        if (enable) {
            enable = this.dateChooser.validate(this.controller, this.validator);
        }
        
        // The bar is cleared only when every check passes, so a message left by a failed check
        // stays visible.
        if (enable) {
            this.controller.clearMessage();
        }
        this.serverSearchButton.setEnabled(enable && this.online);
    }
    
    private void fireSearch() {
        // Does nothing while the button is disabled. Otherwise it sends a Selection event with the
        // button as widget, so listeners added through addSearchListener run as for a real press.
        if (this.serverSearchButton.isEnabled()) {
            final Event selectionEvent = new Event();
            selectionEvent.widget = this.serverSearchButton;
            this.serverSearchButton.notifyListeners(SWT.Selection, selectionEvent);
        }
    }
    
    public void setServiceName(final String serviceName) {
        // Changing the text fires a Modify event, so the shared modify listener also sees
        // programmatic changes.
        this.serviceText.setText(serviceName);
    }
    
    public void setModelName(final String modelName) {
        this.modelText.setText(modelName);
    }
    
    public String getServiceName() {
        return this.serviceText.getText();
    }
    
    public String getModelName() {
        return this.modelText.getText();
    }
    
    private Section createDateSection(final FormToolkit toolkit, final Composite container) {
        // A collapsible tree-node section whose client composite holds the ButtonPanel.
        this.dateSection = toolkit.createSection(container,
                Section.DESCRIPTION | Section.TREE_NODE);
        this.dateSection.setText(Messages.SearchInputComposite_SearchByDates);
        this.dateSection.setDescription(Messages.SearchInputComposite_DateChooserToolTip);
        this.dateSection.setData(STRINGS[1], STRINGS[0]);
        
        final Composite dateComposite = toolkit.createComposite(this.dateSection);
        
        this.dateChooser = new ButtonPanel(dateComposite);
        
        dateComposite.setLayout(new FormLayout());
        
        final FormData dateChooserLayoutData = new FormData();
        // No top attachment, so the panel keeps its preferred height and sits against the bottom
        // edge.
        dateChooserLayoutData.left = new FormAttachment(0, 0);
        dateChooserLayoutData.right = new FormAttachment(100, 0);
        dateChooserLayoutData.bottom = new FormAttachment(100, 0);
        this.dateChooser.setLayoutData(dateChooserLayoutData);
        
        // setClient lets the section show and hide this composite as it expands and collapses.
        this.dateSection.setClient(dateComposite);
        this.dateSection.addExpansionListener(new SectionExpansionListener(this));
        
        return this.dateSection;
    }
    
    protected void setOnline(final boolean online) {
        // Only an actual change does anything. The field is written at once, and an
        // OnlineStateRunnable is queued with asyncExec to run later on the display's UI thread.
        if (online != this.online) {
            this.online = online;
            getDisplay().asyncExec(new OnlineStateRunnable(this));
        }
    }
    
    /**
     * These static accessors take the composite explicitly and give package helper classes access
     * to private state.
     */
    static Section getDateSection(final SearchInputComposite composite) {
        return composite.dateSection;
    }
    
    static void refreshSearchButton(final SearchInputComposite composite) {
        composite.updateSearchButton();
    }
    
    static Text getServiceText(final SearchInputComposite composite) {
        return composite.serviceText;
    }
    
    static void triggerSearch(final SearchInputComposite composite) {
        composite.fireSearch();
    }
    
    static Text getModelText(final SearchInputComposite composite) {
        return composite.modelText;
    }
}
