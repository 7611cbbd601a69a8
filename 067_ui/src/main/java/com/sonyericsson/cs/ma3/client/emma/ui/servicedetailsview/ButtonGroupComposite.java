/*
 * Builds a single row of push buttons inside a stack-layout composite, either from a PendingChoice
 * model (bind) or from plain labels (createButtons). Each rebuild disposes the previous buttons
 * and their area, lays the new ones out in one equal-width grid row, and records a default button
 * that is made the shell's default. Only buttons built from a model get a selection listener. The
 * static select accessor routes an index to selectIndex, which logs the choice and stores it on
 * the model. The static getButtons accessor hands the live button list to other classes in the
 * package.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import java.util.ArrayList;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.forms.widgets.FormToolkit;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.model.PendingChoice;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.WidgetData;

public class ButtonGroupComposite extends Composite {
    /**
     * Lower bound in pixels for each button's width hint in sizeButton, so that very short labels
     * still give a usable button.
     */
    public static final int MIN_BUTTON_WIDTH = 50;

    /**
     * The stack layout shows only its topControl, so each replacement buttonArea must be set as
     * topControl again; createButtonArea and populateButtons both do this.
     */
    private final StackLayout stackLayout = new StackLayout();

    /**
     * Holds the buttons in creation order, so a button's position here equals the Integer stored
     * as its data and the matching option index.
     */
    private final ArrayList<Button> buttons;

    private final Shell shell;

    private final String title;

    private PendingChoice model;

    /**
     * Set to null by clearButtons, then set by populateButtons either to the button whose label
     * equals the default id or to the only button.
     */
    private Button defaultButton;

    private Composite buttonArea;

    private final Composite parent;

    public ButtonGroupComposite(final FormToolkit toolkit, final Composite parent, final String title) {
        super(parent, SWT.NONE);
        setLayout(stackLayout);
        setBackground(parent.getBackground());
        // createButtonArea uses only this composite and stackLayout, which is initialized at its
        // declaration, so it can run before the remaining fields are assigned.
        buttonArea = createButtonArea();
        this.parent = parent;
        shell = parent.getShell();
        buttons = new ArrayList<Button>();
        this.title = title;
    }

    private Composite createButtonArea() {
        final Composite composite = new Composite(this, SWT.NONE);
        composite.setBackground(getBackground());
        stackLayout.topControl = composite;
        return composite;
    }

    /**
     * choice must be non-null. model is set before populateButtons runs because listeners are
     * attached only when model is non-null.
     */
    public void bind(final PendingChoice choice) {
        model = choice;
        populateButtons(model.getOptions(), model.getDefaultValue());
    }

    public Button[] createButtons(final String[] labels, final String defaultLabel) {
        // Clearing model means the new buttons get no selection listener, so the caller handles
        // selection through the returned array.
        model = null;
        populateButtons(labels, defaultLabel);
        return buttons.toArray(new Button[0]);
    }

    public Button createButton(final String label) {
        // The label is also passed as the default id, so the single button becomes the shell
        // default.
        return createButtons(new String[] {label}, label)[0];
    }

    /**
     * The parameter named buttons shadows the field; the loop reads labels from the parameter and
     * adds to this.buttons.
     */
    private void populateButtons(final String[] buttons, final String defaultId) {
        clearButtons();
        final GridLayout gridLayout = new GridLayout(1, true);
        // One column per label puts every button in one row, and the equal-width flag makes all
        // columns the same width. An empty label array gives zero columns.
        gridLayout.numColumns = buttons.length;
        buttonArea.setLayout(gridLayout);
        for (int i = 0; i < buttons.length; i++) {
            final Button button = new Button(buttonArea, SWT.PUSH);
            button.setText(buttons[i]);
            button.setFont(JFaceResources.getDialogFont());
            // Stores the position as data, so the third label's button carries 2.
            button.setData(Integer.valueOf(i));
            WidgetData.setDataWithPrefix(button, title, new String[] {TEXTS[0],
                    buttons[i], TEXTS[1]});
            button.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
            if (model != null) {
                button.addSelectionListener(new ConnectorView(this));
            }
            // A null defaultId matches nothing. If several labels equal it, the last match wins.
            if (buttons[i].equals(defaultId)) {
                defaultButton = button;
            }
            this.buttons.add(button);
            // sizeButton replaces the layout data set a few lines above with one that carries a
            // width hint.
            sizeButton(button);
            button.pack();
        }
        // A lone button becomes the default even when its label does not match. With several
        // buttons and no match, there is no default.
        if (defaultButton == null && this.buttons.size() == 1) {
            defaultButton = this.buttons.get(0);
        }
        stackLayout.topControl = buttonArea;
        buttonArea.layout(true);
        // Lays out the area, this composite and the parent in turn, so the new button sizes reach
        // the enclosing layout.
        layout(true);
        parent.layout(true);
        applyDefaultButton();
    }

    /**
     * Does nothing when no model is bound. Otherwise it logs the model label and the chosen option
     * text, then stores the index.
     */
    private void selectIndex(final int index) {
        if (model != null) {
            ButtonGroupComposite.log.log(TEXTS[3] + model.getLabel()
                    + TEXTS[2] + model.getOption(index));
            model.setSelectedIndex(Integer.valueOf(index));
        }
    }

    protected void sizeButton(final Button button) {
        final GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        // computeSize(-1, -1, true) returns the preferred size. A preferred width of 38 gives a
        // hint of 50, and a width of 80 gives 80.
        data.widthHint = Math.max(MIN_BUTTON_WIDTH, button.computeSize(-1, -1, true).x);
        button.setLayoutData(data);
    }

    /**
     * defaultButton is always reset. When buttons exist, the whole area is disposed and rebuilt,
     * which also discards its grid layout.
     */
    public void clearButtons() {
        defaultButton = null;
        if (!buttons.isEmpty()) {
            for (final Button button : buttons) {
                button.dispose();
            }
            buttons.clear();
            buttonArea.dispose();
            buttonArea = createButtonArea();
            layout();
        }
    }

    public void applyDefaultButton() {
        if (defaultButton != null) {
            shell.setDefaultButton(defaultButton);
        }
    }

    /**
     * Gives other classes in the package access to the live list, not a copy.
     */
    static ArrayList<Button> getButtons(final ButtonGroupComposite group) {
        return group.buttons;
    }

    static void select(final ButtonGroupComposite group, final int index) {
        group.selectIndex(index);
    }

    /**
     * Reverses the XOR masking applied to the stored string constants.
     */
    private static String decode(final String masked) {
        final char[] chars = masked.toCharArray();
        // Each character is XORed with one of five keys chosen by its position modulo 5, so the
        // key sequence repeats every five characters.
        for (int n = 0; n < chars.length; n++) {
            final int key;
            switch (n % 5) {
            case 0:
                key = 53;
                break;
            case 1:
                key = 94;
                break;
            case 2:
                key = 110;
                break;
            case 3:
                key = 98;
                break;
            default:
                key = 27;
                break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    private static Logger log;

    private static final String[] TEXTS;

    static {
        // Entries 0 and 1 surround the label in the widget data set by populateButtons, and
        // entries 3 and 2 build the log message in selectIndex.
        TEXTS = new String[] {decode(""), decode(""), decode(""), decode("")};
        log = LoggerFactory.getLogger();
    }
}
