package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.common.utils.TextUtils;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.WidgetData;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table for listing services by the ServicesList
 */
public class ServiceListTableComposite extends Composite implements SizeListener, ClipboardOwner {

    /** The resource keys that this composite uses, decoded at class load. */
    private static final String[] imageKeys;

    static {
        String[] encoded = { "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for ( int n = 0; n < encoded.length; n++ ) {
            char[] chars = encoded[n].toCharArray();
            for ( int pos = 0; pos < chars.length; pos++ ) {
                int mask;
                switch ( pos % 5 ) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 119;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[pos] = (char) ( chars[pos] ^ mask );
            }
            decoded[n] = new String( chars ).intern();
        }
        imageKeys = decoded;
    }

    private final TableViewer viewer;

    private final boolean multiSelect;

    private final ColumnStates columnConfig;

    private final ArrayList<ItemCallback> changeListeners = new ArrayList<ItemCallback>();

    private final ColumnWidthAdjuster resizeListener;

    private final Table table;

    private ViewerFilter viewerFilter;

    private List<ServiceListItem> services;

    private ServiceListItem selectedService;

    private final Label countLabel;

    private ListContentProvider contentProvider;

    private ColumnSorter sorter;

    /**
     * Creates a service list composite
     *
     * @param parent the parent composite
     * @param multiSelect true if multiple items should be allowed to be selected
     * @param columnConfig configuration for visible columns
     * @param liveCounter true to show live item counter, otherwise false
     * @param id composite ID for complementary resource datum keys (e.g. tooltip ID)
     *
     */
    public ServiceListTableComposite( Composite parent, boolean multiSelect, ColumnStates columnConfig,
            boolean liveCounter, String id ) {
        super( parent, SWT.NONE );

        this.multiSelect = multiSelect;
        this.columnConfig = columnConfig;

        setLayout( new FormLayout() );

        // Table container
        Composite c = new Composite( this, SWT.NONE );
        c.setLayout( new FillLayout() );

        // List viewer
        int style = SWT.FULL_SELECTION;
        if ( multiSelect ) {
            style |= SWT.MULTI;
        } else {
            style |= SWT.SINGLE;
        }
        style |= SWT.BORDER;
        viewer = new TableViewer( c, style );
        table = viewer.getTable();
        table.setHeaderVisible( true );
        table.setLinesVisible( true );
        table.setToolTipText( "" );
        WidgetData.setDataWithPrefix( table, id, new String[] { imageKeys[2] } );

        // Table columns
        TableColumn[] columns = new TableColumn[ColumnSpec.count()];
        for ( int i = 0; i < columns.length; i++ ) {
            columns[i] = new TableColumn( table, SWT.LEFT );
            columns[i].setText( ColumnSpec.titles[i] );
            WidgetData.setDataWithPrefix( columns[i], id, new String[] { ColumnSpec.keys[i] } );
            columns[i].pack();
            addSortListener( columns[i], i );
        }
        columns[0].setWidth( 0 );
        columns[0].setResizable( false );
        columns[columns.length - 1].setResizable( false );

        // Content provider
        contentProvider = new ListContentProvider( viewer );
        viewer.setContentProvider( contentProvider );
        if ( !ServicePropertiesComposite.debugEnabled ) {

            // Label providers
            Image checkedS = Activator.getInstance().getImage( imageKeys[0] );
            Image uncheckedS = Activator.getInstance().getImage( imageKeys[1] );
            Image checkedR = Activator.getInstance().getImage( imageKeys[4] );
            Image uncheckedR = Activator.getInstance().getImage( imageKeys[3] );
            for ( int i = 0; i < columns.length; i++ ) {
                TableViewerColumn vc = new TableViewerColumn( viewer, columns[i] );
                vc.setLabelProvider( new ServiceListLabelProvider( i, checkedS, uncheckedS, checkedR, uncheckedR ) );
                if ( i == 0 ) {
                    vc.setEditingSupport( new CheckboxEditingSupport( viewer ) );
                }
            }
            ColumnViewerToolTipSupport.enableFor( viewer, ToolTip.NO_RECREATE );
        }

        // Column watcher, adjusts column widths
        resizeListener = new ColumnWidthAdjuster( table, columnConfig );
        table.addControlListener( resizeListener );
        for ( TableColumn column : table.getColumns() ) {
            column.addControlListener( resizeListener );
        }

        // selection listener for notifying selections
        table.addSelectionListener( new ItemSelectionListener( this ) );

        // Add a context menu
        MenuManager menuManager = new MenuManager();
        menuManager.setRemoveAllWhenShown( true );
        menuManager.addMenuListener( new ServiceMenuListener( this ) );
        Menu menu = menuManager.createContextMenu( viewer.getControl() );
        viewer.getControl().setMenu( menu );

        // Selection count label
        countLabel = new Label( this, SWT.RIGHT );
        countLabel.setText( " " );
        WidgetData.setDataWithPrefix( countLabel, id, new String[] { imageKeys[5] } );
        countLabel.setBackground( getDisplay().getSystemColor( SWT.COLOR_WHITE ) );
        setBackground( getDisplay().getSystemColor( SWT.COLOR_WHITE ) );

        // Layout data
        FormData fdCountLabel = new FormData();
        fdCountLabel.bottom = new FormAttachment( 100, 0 );
        fdCountLabel.left = new FormAttachment( 0, 0 );
        fdCountLabel.right = new FormAttachment( 100, 0 );
        fdCountLabel.height = SWT.DEFAULT;
        countLabel.setLayoutData( fdCountLabel );

        // Layout data
        FormData fdContainer = new FormData();
        fdContainer.left = new FormAttachment( 0, 0 );
        fdContainer.top = new FormAttachment( 0, 0 );
        fdContainer.right = new FormAttachment( 100, 0 );
        if ( liveCounter ) {
            fdContainer.bottom = new FormAttachment( countLabel, 0 );
        } else {
            fdContainer.bottom = new FormAttachment( 100, 0 );
        }
        c.setLayoutData( fdContainer );

        // Show live counter if the caller wants updates
        if ( liveCounter ) {
            contentProvider.addListener( this );
        }

        // Turn sorting on
        sorter = new ColumnSorter();
        viewer.setSorter( sorter );

        applySort( 1, SWT.UP );
        layout();

        if ( ColoredDialog.counter != 0 ) {
            ServicePropertiesComposite.debugEnabled = !ServicePropertiesComposite.debugEnabled;
        }
    }

    /**
     * Gets the currently selected services.
     *
     * @return the currently selected services, the result is an empty list if nothing is selected.
     *
     */
    protected List<ItemDetails> getSelectedItems() {
        List<ItemDetails> selectedItems = new ArrayList<ItemDetails>();
        if ( multiSelect ) {
            for ( ServiceListItem next : services ) {
                if ( next.isSelected() ) {
                    selectedItems.add( next.getModel() );
                }
            }
        } else {
            TableItem[] selection = table.getSelection();
            for ( TableItem ti : selection ) {
                Object data = ti.getData();
                if ( data instanceof ServiceListItem ) {
                    ServiceListItem serviceListItem = (ServiceListItem) data;
                    selectedItems.add( serviceListItem.getModel() );
                }
            }
        }

        return selectedItems;
    }

    protected void addSortListener( TableColumn column, int columnIndex ) {
        column.addListener( SWT.Selection, new ColumnSortListener( this, columnIndex ) );
    }

    /**
     * Internal method to select a service.
     *
     * @param serviceItem the service to select in the table.
     */
    private void selectItem( ServiceListItem serviceItem ) {
        for ( TableItem item : table.getItems() ) {
            if ( item.getData() == serviceItem ) {
                table.setSelection( item );
            }
        }
    }

    protected void applySort( int columnIndex, int direction ) {
        sorter.sortBy( columnIndex, direction );
        table.setSortColumn( table.getColumn( columnIndex ) );
        table.setSortDirection( direction );
        viewer.refresh();
    }

    /**
     * Sets the services.
     *
     * @param services the services to set.
     */
    protected void setServices( List<ServiceListItem> services ) {
        this.services = services;
        getDisplay().asyncExec( new SetInputTask( this, services ) );
    }

    /**
     * Sets a new filter for the list.
     *
     * @param filter the service filter
     */
    public void setFilter( ViewerFilter filter ) {
        if ( filter != null ) {
            viewer.addFilter( filter );
        }
        if ( viewerFilter != null ) {
            viewer.removeFilter( viewerFilter );
        }
        viewerFilter = filter;
        resizeListener.fitToArea();

        // clear the selection if the selected service is no longer in the table
        if ( selectedService != null && table.getSelectionIndex() == -1 ) {
            selectedService = null;
            openService( selectedService );
        }
    }

    /**
     * Adds a change listener of this command.
     *
     * @param listener the listener to add.
     */
    public void addChangeListener( ItemCallback listener ) {
        if ( !changeListeners.contains( listener ) ) {
            changeListeners.add( listener );
        }
    }

    /**
     * Removes a change listener of this command.
     *
     * @param listener the listener to remove.
     *
     */
    public void removeChangeListener( ItemCallback listener ) {
        changeListeners.remove( listener );
    }

    /**
     * Adds a listener to be notified when the count of items changes (all items, currently visible items),
     * or when item selection count changes
     *
     * @param listener the listener to register
     */
    public void addStatusListener( SizeListener listener ) {
        contentProvider.addListener( listener );
    }

    /**
     * Removes a listener to be notified when the count of items changes (all items, currently visible items),
     * or when item selection count changes
     *
     * @param listener the listener to unregister
     */
    public void removeStatusListener( SizeListener listener ) {
        contentProvider.removeListener( listener );
    }

    /**
     * Notifies the selection of a service.
     *
     * @param serviceListItem The selected service item, or null.
     */
    private void openService( ServiceListItem serviceListItem ) {
        ItemSelectionNotifier ias = new ItemSelectionNotifier( this, serviceListItem );
        ias.start(); // Notify.
    }

    /**
     * Adds a double click listener of this command.
     *
     * @param listener the listener to add.
     */
    public void addDoubleClickListener( IDoubleClickListener listener ) {
        viewer.addDoubleClickListener( listener );
    }

    /**
     * Removes a double click listener of this command.
     *
     * @param listener the listener to remove.
     *
     */
    public void removeDoubleClickListener( IDoubleClickListener listener ) {
        viewer.removeDoubleClickListener( listener );
    }

    @Override
    public void onSizeChanged( int m, int n ) {
        String message = selectionMessage( n );
        getDisplay().asyncExec( new SetTextTask( this, message ) );
    }

    private String selectionMessage( int n ) {
        if ( n == 0 ) {
            return MessageFormat.format( Messages.ServiceListTableComposite_NoServiceSelected, n );
        } else if ( n == 1 ) {
            return MessageFormat.format( Messages.ServiceListTableComposite_1ServiceSelected, n );
        } else {
            return MessageFormat.format( Messages.ServiceListTableComposite_XServicesSelected, n );
        }
    }

    /**
     * Selects or deselects all services. Includes services that are not currently shown in the table.
     *
     * @param selected should all services be selected or not
     */
    public void setAllChecked( boolean selected ) {
        contentProvider.setEnabled( false );
        for ( ServiceListItem item : services ) {
            if ( item.isSelected() != selected ) {
                item.setSelected( selected );
            }
        }
        contentProvider.setEnabled( true );
        contentProvider.refresh();
    }

    /**
     * Selects or deselects all currently selected services
     */
    private void setSelectedChecked( boolean selected ) {
        ISelection iSelection = viewer.getSelection();
        if ( iSelection instanceof IStructuredSelection ) {
            Iterator<?> it = ((IStructuredSelection) iSelection).iterator();
            while ( it.hasNext() ) {
                ServiceListItem elem = (ServiceListItem) it.next();
                if ( !elem.isLocal() && !elem.isRemote() ) {
                    elem.setSelected( selected );
                }
            }
        }
    }

    /**
     * Checks if there are checked services selected in the list
     *
     * @return <code>true</code> if there is a selected service that is checked, otherwise <code>false</code>
     */
    private boolean hasCheckedSelection() {
        ISelection iSelection = viewer.getSelection();
        if ( iSelection instanceof IStructuredSelection ) {
            Iterator<?> it = ((IStructuredSelection) iSelection).iterator();
            while ( it.hasNext() ) {
                ServiceListItem elem = (ServiceListItem) it.next();
                if ( elem.isSelected() ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if there are unchecked services selected in the list
     *
     * @return <code>true</code> if there is a selected service that is not checked, otherwise <code>false</code>
     */
    private boolean hasUncheckedSelection() {
        ISelection iSelection = viewer.getSelection();
        if ( iSelection instanceof IStructuredSelection ) {
            Iterator<?> it = ((IStructuredSelection) iSelection).iterator();
            while ( it.hasNext() ) {
                ServiceListItem elem = (ServiceListItem) it.next();
                if ( !elem.isSelected() ) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fill context menu.
     *
     * @param selected true to add the check and uncheck actions
     * @param manager manager to receive the actions
     */
    private void fillContextMenu( boolean selected, IMenuManager manager ) {
        if ( selected ) {
            boolean hasChecked = hasCheckedSelection();
            boolean hasUnchecked = hasUncheckedSelection();

            IAction enableAction = new EnableAction( this, Messages.ServiceListTableComposite_CheckService );
            enableAction.setEnabled( hasUnchecked );
            ImageDescriptor checkedDescriptor = Activator.getInstance().getImageDescriptor( imageKeys[0] );
            enableAction.setImageDescriptor( checkedDescriptor );

            IAction disableAction = new DisableAction( this, Messages.ServiceListTableComposite_UncheckService );
            disableAction.setEnabled( hasChecked );
            ImageDescriptor uncheckedDescriptor = Activator.getInstance().getImageDescriptor( imageKeys[1] );
            disableAction.setImageDescriptor( uncheckedDescriptor );

            manager.add( enableAction );
            manager.add( disableAction );
        }

        IAction refreshAction = new RefreshAction( this, Messages.ServiceListTableComposite_CopyServiceInfo );
        refreshAction.setEnabled( table.getSelectionCount() > 0 );
        manager.add( refreshAction );
    }

    /**
     * Copies the service info row to clipboard
     */
    private void copySelectionToClipboard() {
        StringBuilder text = new StringBuilder();
        ISelection iSelection = viewer.getSelection();
        if ( iSelection instanceof IStructuredSelection ) {
            Iterator<?> it = ((IStructuredSelection) iSelection).iterator();
            while ( it.hasNext() ) {
                ServiceListItem elem = (ServiceListItem) it.next();
                if ( text.length() > 0 ) {
                    text.append( TextUtils.ROW_SEPARATOR );
                }
                text.append( elem.getTitle() );
                if ( columnConfig.getState( 2 ) ) {
                    text.append( "\t" );
                    text.append( elem.getDetails() );
                }
                if ( columnConfig.getState( 3 ) ) {
                    text.append( "\t" );
                    text.append( elem.getTags() );
                }
                if ( columnConfig.getState( 4 ) ) {
                    text.append( "\t" );
                    text.append( elem.getStartTime() );
                }
                if ( columnConfig.getState( 5 ) ) {
                    text.append( "\t" );
                    text.append( elem.getEndTime() );
                }
                if ( columnConfig.getState( 6 ) ) {
                    text.append( "\t" );
                    text.append( elem.getStartTimeText() );
                }
                if ( columnConfig.getState( 7 ) ) {
                    text.append( "\t" );
                    text.append( elem.getEndTimeText() );
                }
                if ( columnConfig.getState( 8 ) ) {
                    text.append( "\t" );
                    text.append( elem.getScriptId() );
                }
            }
        }
        StringSelection data = new StringSelection( text.toString() );
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents( data, this );
    }

    @Override
    public void lostOwnership( Clipboard clipboard, Transferable contents ) {
    }

    // Accessors used by the helper classes of this package

    static void setSelectedService( ServiceListTableComposite owner, ServiceListItem item ) {
        owner.selectedService = item;
    }

    static ServiceListItem getSelectedService( ServiceListTableComposite owner ) {
        return owner.selectedService;
    }

    static void openServiceOf( ServiceListTableComposite owner, ServiceListItem item ) {
        owner.openService( item );
    }

    static boolean isMultiSelect( ServiceListTableComposite owner ) {
        return owner.multiSelect;
    }

    static void fillMenuFor( ServiceListTableComposite owner, boolean selected, IMenuManager manager ) {
        owner.fillContextMenu( selected, manager );
    }

    static Table getTable( ServiceListTableComposite owner ) {
        return owner.table;
    }

    static void selectItemOf( ServiceListTableComposite owner, ServiceListItem item ) {
        owner.selectItem( item );
    }

    static TableViewer getViewer( ServiceListTableComposite owner ) {
        return owner.viewer;
    }

    static ArrayList<ItemCallback> getChangeListeners( ServiceListTableComposite owner ) {
        return owner.changeListeners;
    }

    static Label getCountLabel( ServiceListTableComposite owner ) {
        return owner.countLabel;
    }

    static void setCheckedSelectedOf( ServiceListTableComposite owner, boolean selected ) {
        owner.setSelectedChecked( selected );
    }

    static ListContentProvider getContentProvider( ServiceListTableComposite owner ) {
        return owner.contentProvider;
    }

    static void copySelectionOf( ServiceListTableComposite owner ) {
        owner.copySelectionToClipboard();
    }
}
