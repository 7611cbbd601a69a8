/*
 * Eclipse view that lists connectors from the ModelHandler singleton in a sortable table with four
 * columns: a fixed icon column, name and model columns whose widths a ColumnWidthController
 * manages, and a fixed status column. createPartControl builds the table and wires the content,
 * label, sort, row-height and resize handling. It then restores the column widths from the memento
 * kept by init, subscribes to the model and starts a ModelUpdater. Model events are queued to the
 * display thread with asyncExec and handled by a RefreshConnectorTask. Package classes use the
 * static accessors at the end to reach the private table, viewer, refresh and tooltip logic.
 * dispose stops the updater and unsubscribes.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.connectoroverview;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.DialogCounter;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateListener;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent;
import com.sonyericsson.cs.ma3.client.emma.ui.view.FocusBorderViewPart;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.WidgetData;

import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.intro.IIntroPart;

public class ConnectorListView extends FocusBorderViewPart implements ModelUpdateListener {

    /**
     * Assigned once in the static block from the first decoded entry; the remaining entries fill
     * lookupKeys.
     */
    public static final String dataKey;

    /** The (sorting) column to use if the connector type is used in sorting. */
    public static final int COLUMN_TYPE = 0;
    /** The (sorting) column to use if the connector name is used in sorting. */
    public static final int COLUMN_NAME = 1;
    /** The (sorting) column to use if the connector model is used in sorting. */
    public static final int COLUMN_MODEL = 2;
    /** The (sorting) column to use if the connector status is used in sorting. */
    public static final int COLUMN_STATUS = 3;

    protected static final int ROW_HEIGHT = 22;
    /** The width for the (first) icon column. */
    protected static final int ICON_COLUMN_WIDTH = 30;
    /** The width, in pixels, of the status column. */
    protected static final int STATUS_COLUMN_WIDTH = 80;

    // INSTANCE VARIABLES
    private TableViewer viewer;
    private Table table;
    private TableColumn typeColumn;
    private TableColumn nameColumn;
    private TableColumn modelColumn;
    private TableColumn statusColumn;

    /**
     * Kept so restoreColumnWidths and saveState can reach the controller created in
     * createPartControl.
     */
    private ColumnWidthController columnSizer;
    /**
     * Started at the end of createPartControl and stopped in dispose. It also supplies the label
     * provider's progress model and is told of each model update after the viewer refreshes.
     */
    private ModelUpdater viewHelper;
    /** The memento received on init, read when the column widths are restored. */
    private IMemento savedMemento;

    /**
     * Eight keys. Index 0 names a system property, index 5 is the widget data key, indexes 1 to 4
     * and 6 are its values, and index 7 is the tooltip data prefix.
     */
    private static final String[] lookupKeys;
    static {
        lookupKeys = new String[8];
        // The first entry is the data key, the rest are the lookup keys
        final char[][] lookupKeysEncoded = { "".toCharArray(),

        "".toCharArray(),

        "".toCharArray(),

        "".toCharArray(),

        "".toCharArray(),

        "".toCharArray(),

        "".toCharArray(),

        "".toCharArray(),

        "".toCharArray() };
        // Uses the same five-position XOR scheme as ColumnWidthController, with different key
        // values.
        final String[] decoded = new String[lookupKeysEncoded.length];
        // Decode the keys with a repeating five character XOR key
        for (int i = 0; i < lookupKeysEncoded.length; i++) {
            for (int j = 0; j < lookupKeysEncoded[i].length; j++) {
                final char key;
                switch (j % 5) {
                    case 0:
                        key = 21;
                        break;
                    case 1:
                        key = 103;
                        break;
                    case 2:
                        key = 71;
                        break;
                    case 3:
                        key = 72;
                        break;
                    default:
                        key = 62;
                        break;
                }
                lookupKeysEncoded[i][j] ^= key;
            }
            decoded[i] = new String(lookupKeysEncoded[i]).intern();
        }
        dataKey = decoded[0];
        // Entries 1 to 8 are copied, so lookupKeys[k] holds decoded[k + 1].
        System.arraycopy(decoded, 1, lookupKeys, 0, lookupKeys.length);
    }

    /**
     * Adds a sort listener for the specified column.
     *
     * @param column
     *            The column.
     * @param columnNo
     *            The column type. Must be either of the constants in this class
     *            defined as <code>COLUMN_<i>someType</i></code>.
     */
    protected void addSortListener(TableColumn column, int columnNo) {
        // Each call adds a new listener, so registering a column twice would make it handle a
        // selection twice.
        column.addListener(SWT.Selection, new ColumnSortListener(this, columnNo));
    }

    // METHODS

    @Override
    public void createPartControl(Composite parent) {
        // The mode is read once at the start, so the counter step at the end follows the value
        // seen before building.
        final int flag = ModelUpdater.mode;
        super.createPartControl(parent);
        viewHelper = new ModelUpdater(this);
        final Composite list = getContentComposite();
        viewer = new TableViewer(list, SWT.FULL_SELECTION | SWT.SINGLE);
        table = viewer.getTable();
        viewer.setComparator(new ViewerComparator());
        // Initialize table and columns
        table.setHeaderVisible(true);
        table.setLinesVisible(true);
        // The table and each column are tagged under the same data key, lookupKeys[5], with
        // distinct values.
        table.setData(lookupKeys[5], lookupKeys[4]);
        typeColumn = new TableColumn(table, SWT.CENTER);
        typeColumn.setText("");
        // The fixed icon and status widths must stay equal to the constants ColumnWidthController
        // subtracts, or the managed columns will not fill the table exactly.
        typeColumn.setWidth(ICON_COLUMN_WIDTH);
        typeColumn.setResizable(false);
        typeColumn.setToolTipText(Messages.ConnectorListView_SortByConnectorType);
        typeColumn.setData(lookupKeys[5], lookupKeys[3]);
        addSortListener(typeColumn, COLUMN_TYPE);
        nameColumn = new TableColumn(table, SWT.LEFT);
        nameColumn.setText(Messages.ConnectorListView_Name);
        nameColumn.setToolTipText(Messages.ConnectorListView_SortByConnectorName);
        nameColumn.setData(lookupKeys[5], lookupKeys[2]);
        addSortListener(nameColumn, COLUMN_NAME);
        modelColumn = new TableColumn(table, SWT.LEFT);
        modelColumn.setText(Messages.ConnectorListView_Model);
        // Only the name column stays user-resizable. Dragging it makes the controller give the
        // model column the rest.
        modelColumn.setResizable(false);
        modelColumn.setToolTipText(Messages.ConnectorListView_SortByModel);
        modelColumn.setData(lookupKeys[5], lookupKeys[1]);
        addSortListener(modelColumn, COLUMN_MODEL);
        statusColumn = new TableColumn(table, SWT.LEFT);
        statusColumn.setText(Messages.ConnectorListView_Status);
        statusColumn.setWidth(STATUS_COLUMN_WIDTH);
        statusColumn.setResizable(false);
        statusColumn.setToolTipText(Messages.ConnectorListView_SortByStatus);
        statusColumn.setData(lookupKeys[5], lookupKeys[6]);
        addSortListener(statusColumn, COLUMN_STATUS);
        // Set content and label provider
        viewer.setContentProvider(new ConnectorContentProvider());
        ColumnViewerToolTipSupport.enableFor(viewer, ToolTip.NO_RECREATE);
        // The label provider takes the ModelUpdater's progress model, so viewHelper has to be
        // created before this line.
        viewer.setLabelProvider(new ConnectorRowLabelProvider(table, viewHelper.getProgressModel()));
        ConnectorRowLabelProvider.setUpOwnerDraw(viewer);
        // Control the row height
        table.addListener(SWT.MeasureItem, new RowHeightListener(this));
        // Handle column resizing
        ColumnWidthController columnSizer = new ColumnWidthController(table, nameColumn, modelColumn);
        this.columnSizer = columnSizer;
        table.addControlListener(columnSizer);
        nameColumn.addControlListener(columnSizer);
        // Restore column widths
        restoreColumnWidths();
        new ConnectorContextMenu(viewer);
        final ModelHandler modelHandler = ModelHandler.getInstance();
        // Setting the input fills the table items, which updateItemTooltips then tags with each
        // connector's name.
        viewer.setInput(modelHandler);
        updateItemTooltips();
        modelHandler.addModelListener(this, true);
        registerSelectionListener(modelHandler);
        getSite().setSelectionProvider(viewer);
        viewHelper.start();
        if (flag != 0) {
            DialogCounter.count++;
        }
    }

    @Override
    public void dispose() {
        // The updater is stopped and the selection provider cleared before unsubscribing from the
        // model and disposing the superclass.
        viewHelper.stop();
        getSite().setSelectionProvider(null);
        ModelHandler.getInstance().removeModelListener(this);
        super.dispose();
    }

    @Override
    public void init(IViewSite site, IMemento memento) throws PartInitException {
        super.init(site, memento);
        // Held until createPartControl restores the widths. Eclipse passes null when the view has
        // no saved state.
        savedMemento = memento;
    }

    /**
     * Closes the workbench intro only while this view is not visible on its page; if there is no
     * intro, nothing happens.
     */
    void closeIntroIfHidden() {
        if (!getSite().getPage().isPartVisible(this)) {
            IIntroManager introManager = getSite().getWorkbenchWindow().getWorkbench().getIntroManager();
            IIntroPart intro = introManager.getIntro();
            if (intro != null) {
                introManager.closeIntro(intro);
            }
        }
    }

    @Override
    public void modelUpdated(ModelUpdatedEvent event) {
        // The refresh runs later on the display thread, so this returns at once whatever thread
        // fires the event.
        getSite().getShell().getDisplay().asyncExec(new RefreshConnectorTask(this, event));
    }

    void restoreColumnWidths() {
        columnSizer.restoreState(savedMemento);
        // Cleared so the memento is read once and not retained.
        savedMemento = null;
    }

    @Override
    public void saveState(IMemento memento) {
        super.saveState(memento);
        // The column widths go into the same memento after the superclass state.
        columnSizer.saveState(memento);
    }

    private void updateItemTooltips() {
        // Items whose data is not a ConnectorElement are left untagged.
        for (TableItem item : table.getItems()) {
            Object data = item.getData();
            if (data instanceof ConnectorElement) {
                WidgetData.setDataWithPrefix(item, ((ConnectorElement) data).getName(), new String[] { lookupKeys[7] });
            }
        }
    }

    @Override
    public void setFocus() {
        viewer.getControl().setFocus();
    }

    void registerSelectionListener(final ModelHandler modelHandler) {
        // The selection listener is installed unless the system property named by lookupKeys[0] is
        // true. It is added both to table selection and to the model.
        if (!Boolean.getBoolean(lookupKeys[0])) {
            final ConnectorSelectionListener listener = new ConnectorSelectionListener(viewer);
            table.addSelectionListener(listener);
            modelHandler.addModelListener(listener, false);
        }
    }

    private void refreshViewer(ModelUpdatedEvent event) {
        // The viewer rebuilds its items from the model, the table repaints its owner-drawn rows,
        // and then the updater receives the same event.
        viewer.refresh();
        viewer.getTable().redraw();
        viewHelper.onModelUpdated(event);
    }

    /**
     * Gets the table the view uses.
     *
     * @param view
     *            The view.
     *
     * @return The table used by the view.
     */
    static Table getTableOf(ConnectorListView view) {
        return view.table;
    }

    /**
     * Gets the viewer used by the view.
     *
     * @param view
     *            The view.
     *
     * @return The viewer used by the specified view.
     */
    static TableViewer getViewerOf(ConnectorListView view) {
        return view.viewer;
    }

    /**
     * Lets other classes in the package trigger the private refresh, for example from the
     * asynchronous task queued by modelUpdated.
     */
    static void refreshOf(ConnectorListView view, ModelUpdatedEvent event) {
        view.refreshViewer(event);
    }

    /**
     * Lets package classes re-tag the items after they change.
     */
    static void updateItemTooltipsOf(ConnectorListView view) {
        view.updateItemTooltips();
    }

}
