/*
 * Builds a four-column filter row: a bold padding label, a bordered filter text that takes the
 * spare width, a count label, and a label that carries the column-visibility menu. Typing in the
 * text goes to FilterKeyListener and KeyTraverseFilter. They reach this composite's private fields
 * through the static accessors and report to the ServiceListLogic callback. The menu exists only
 * when a ColumnStates model is given. It is emptied before each showing, and ContextMenuListener
 * refills it through fillMenuFor. updateFilter hands new text to a TextUpdater that runs later on
 * the UI thread.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

/**
 * Filter composite for {@link ServiceListLogic}.
 * Contains column filter {@link Text} and the columnVisibility-{@link Menu}.
 * 
 */
public class ColumnFilterComposite extends Composite {

    /**
     * FilterKeyListener reads this text on every key release and splits it into the filters passed
     * to the callback.
     */
    private Text filterText;
    /**
     * Created here but filled elsewhere, through getCountLabel.
     */
    private Label countLabel;
    private ServiceListLogic callback;
    /**
     * May be null, in which case no column menu is created.
     */
    private ColumnStates columnModel;
    /**
     * Shown on the menu label and disposed together with this composite.
     */
    private Image image;
    /**
     * Marks the columns whose state is on in the column menu.
     */
    private ImageDescriptor imageDescriptor;

    public ColumnFilterComposite(final Composite parent, final ServiceListLogic theCallback,
            final String padding, final ColumnStates model) {
        super(parent, SWT.NONE);

        this.callback = theCallback;
        this.columnModel = model;

        // Four columns match the four children created below, in order: padding label, filter
        // text, count label, menu label.
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 4;
        setLayout(gridLayout);

        Label clabel = new Label(this, SWT.NONE);
        clabel.setText(padding);
        clabel.setFont(JFaceResources.getFontRegistry().getBold(strings[3]));
        this.filterText = new Text(this, SWT.BORDER);
        this.filterText.setData(strings[1], strings[5]);
        // FILL_HORIZONTAL lets the text absorb the extra width, which keeps the count and menu
        // labels at their natural size on the right.
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        this.filterText.setLayoutData(gridData);
        this.countLabel = new Label(this, SWT.NONE);
        this.filterText.addKeyListener(new FilterKeyListener(this));
        this.filterText.addTraverseListener(new KeyTraverseFilter(this));
        this.image = Activator.getInstance().getImage(strings[0]);
        this.imageDescriptor = Activator.getInstance().getImageDescriptor(strings[4]);
        Label menuViewer = new Label(this, SWT.NONE);
        // Index 1 of strings is the data key on both the text and the menu label; only the value
        // differs.
        menuViewer.setData(strings[1], strings[2]);
        menuViewer.setToolTipText(Messages.ServiceListFilterComposite_ColumnVisibilityToolTip);
        // Without a model the label has no image and no menu, so fillColumnMenu is never reached.
        if (model != null) {
            menuViewer.setImage(this.image);
            MenuManager menuManager = new MenuManager();
            // Clearing on show forces the listener to rebuild the entries each time, so the icons
            // follow the current column states.
            menuManager.setRemoveAllWhenShown(true);
            menuManager.addMenuListener(new ContextMenuListener(this));
            Menu menu = menuManager.createContextMenu(menuViewer);
            menuViewer.setMenu(menu);
        }
        // INHERIT_FORCE makes every child draw with this composite's background.
        setBackgroundMode(SWT.INHERIT_FORCE);
    }

    /**
     * Returns at once from any thread; the text change is applied later, when the UI thread runs
     * the TextUpdater.
     */
    public void updateFilter(final String stringToSet) {
        final Display display = getDisplay();
        display.asyncExec(new TextUpdater(this, stringToSet));
    }

    /**
     * @see org.eclipse.swt.widgets.Widget#dispose()
     */
    @Override
    public void dispose() {
        // Resources obtained from the JFace plug-in do not need to be disposed.
        this.image.dispose();
        super.dispose();
    }

    /**
     * Adds one FilterAction per column from index 2 up, so the first two names never get an entry;
     * for example, five names give actions for columns 2, 3 and 4.
     */
    private void fillColumnMenu(final IMenuManager columnMenu) {
        IAction columnAction;
        for (int col = 2; col < ColumnSpec.names.length; col++) {
            columnAction = new FilterAction(this, col, ColumnSpec.names[col]);
            // Only columns whose state is true get the icon, which serves as the visible mark.
            if (this.columnModel.getState(col)) {
                columnAction.setImageDescriptor(this.imageDescriptor);
            }
            if (col == 1) {
                columnAction.setEnabled(false);
            }
            columnMenu.add(columnAction);
        }
    }

    /**
     * These static accessors give the package's listener and updater classes access to private
     * state without public getters.
     */
    static ColumnStates getColumnModel(final ColumnFilterComposite composite) {
        return composite.columnModel;
    }

    static Text getFilterText(final ColumnFilterComposite composite) {
        return composite.filterText;
    }

    static ServiceListLogic getCallback(final ColumnFilterComposite composite) {
        return composite.callback;
    }

    static void fillMenuFor(final ColumnFilterComposite composite, final IMenuManager columnMenu) {
        composite.fillColumnMenu(columnMenu);
    }

    static Label getCountLabel(final ColumnFilterComposite composite) {
        return composite.countLabel;
    }

    private static final String[] strings = {"", "", "", "", "", ""};

}
