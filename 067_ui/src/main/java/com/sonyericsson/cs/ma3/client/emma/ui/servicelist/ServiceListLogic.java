/*
 * Ties the results table, filter bar and properties panel together, and must be given all three
 * through its setters before showItems runs. The table calls accept(item) on a selection change,
 * which fills the panel and remembers the item. The filter bar calls accept(patterns) to set or
 * clear a substring filter. Property loading that may be slow runs on a ServicePropertiesLoader
 * thread.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.model.TimedValues;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.MenuActionSource;
import com.sonyericsson.cs.ma3.serviceclient.api.ServiceInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Connects the service list table, the filter bar and the properties panel.
 */
public class ServiceListLogic implements StringArrayConsumer, ItemCallback {

    private static String foundMatchesMessage = Messages.ServiceListLogic_FoundXMatchingServices;
    private static String foundLocalMatchesMessage;
    private static String localFoundMessage;
    private ServiceListTableComposite resultsList;
    private ServicePropertiesComposite propertiesPanel;
    private ColumnFilterComposite filterBar;
    private ServiceListItem selectedItem;
    /**
     * Starts as true, which picks one of the two matches messages in buildResultMessage.
     */
    private boolean localServicesMode;

    static {
          foundLocalMatchesMessage = Messages.ServiceListLogic_FoundXMatchingLocalServices;
          localFoundMessage = Messages.ServiceListLogic_XLocalServicesFound;
     }

    public ServiceListLogic() {
          this.localServicesMode = true;
     }

    /**
     * Registering here as change listener is what makes table selections reach
     * accept(ServiceListItem).
     */
    public void setResultsList( ServiceListTableComposite list ) {
          this.resultsList = list;
          this.resultsList.addChangeListener(this);
     }

    public void setFilterBar( ColumnFilterComposite bar ) {
          this.filterBar = bar;
     }

    public void setPropertiesPanel( ServicePropertiesComposite panel ) {
          this.propertiesPanel = panel;
     }

    @Override
    public void accept( ServiceListItem item ) {
          // When debugEnabled is false, each branch below returns early, so refresh runs only when
          // item is null.
          boolean debugEnabled = ServicePropertiesComposite.debugEnabled;
          this.selectedItem = item;
          if (this.propertiesPanel == null) {
             return;
          }

          // For an item: if its client has cached properties (fetched with true), they are shown
          // and the method returns. Otherwise the sales items area is made visible.
          if (item != null) {
             ItemDetails details = item.getModel();
             this.propertiesPanel.setTestVersionText(details.getUrl());
             this.propertiesPanel.setDescription(item.getSummary());
             this.propertiesPanel.setFileInfoVisible(item.isActive());
             if (details.getClient() != null) {
                TimedValues properties = ModelHandler.getInstance().getServiceProperties(details.getClient(), true);
                if (properties != null) {
                   this.propertiesPanel.setDetails(properties);
                   if (!debugEnabled) {
                      return;
                   }
                }

                this.propertiesPanel.setSalesItemsVisible(true);
                if (!debugEnabled) {
                   return;
                }
             }

             this.propertiesPanel.setSalesItemsVisible(true);
             if (!debugEnabled) {
                return;
             }
          }

          this.propertiesPanel.refresh();
     }

     /**
      * selectedItem must be non-null here. When the model has a client, the test version area is
      * shown and its properties load on a new thread; without a client the details are cleared.
      */
     protected void showFileInfo() {
          boolean var5 = ServicePropertiesComposite.debugEnabled;
          if (this.selectedItem.getModel().getClient() != null) {
             ServiceInfo client = this.selectedItem.getModel().getClient();
             if (client != null) {
                this.propertiesPanel.setTestVersionVisible(true);
                (new ServicePropertiesLoader(this, client)).start();
                if (!var5) {
                   return;
                }
             }

             this.propertiesPanel.setDetails((TimedValues)null);
             if (!var5) {
                return;
             }
          }

          this.propertiesPanel.setDetails((TimedValues)null);
     }

    /**
     * Every model is wrapped unselected; the file info link is shown if at least one model is
     * explicit.
     */
    public void showItems( List<ItemDetails> items, boolean local ) {
          List data = new ArrayList();
          boolean hasExplicit = false;

          for (ItemDetails item : items) {
             if (item.isExplicit()) {
                hasExplicit = true;
             }

             ServiceListItem listItem = new ServiceListItem(item, false);
             data.add(listItem);
          }

          this.resultsList.setServices(data);
          this.filterBar.updateFilter(this.buildResultMessage(data.size(), local));
          this.propertiesPanel.setLinkVisible(hasExplicit);
          this.propertiesPanel.refresh();
     }

    /**
     * In local-services mode, local picks the local matches message, otherwise the general one;
     * outside that mode localFoundMessage is always used. For example, size 3 is formatted into
     * the chosen pattern.
     */
    private String buildResultMessage( int size, boolean local ) {
          return this.localServicesMode ? (!local ? MessageFormat.format(foundMatchesMessage, Integer.valueOf(size)) : MessageFormat.format(foundLocalMatchesMessage, Integer.valueOf(size))) : MessageFormat.format(localFoundMessage, Integer.valueOf(size));
     }

    public List<ItemDetails> getItems() {
          return this.resultsList.getSelectedItems();
     }

    public void setFiltering( boolean filter ) {
          this.resultsList.setAllChecked(filter);
     }

    public void setLocalMode( boolean local ) {
          this.localServicesMode = local;
     }

    public void addDoubleClickListener( IDoubleClickListener listener ) {
          this.resultsList.addDoubleClickListener(listener);
     }

    public void removeDoubleClickListener( IDoubleClickListener listener ) {
          this.resultsList.removeDoubleClickListener(listener);
     }

    public void addItemSelectionListener( ItemCallback listener ) {
          this.resultsList.addChangeListener(listener);
     }

    public void addSizeListener( SizeListener listener ) {
          this.resultsList.addStatusListener(listener);
     }

    public void removeSizeListener( SizeListener listener ) {
          this.resultsList.removeStatusListener(listener);
     }

    MenuActionSource createFilterCallback() { return new SelectionInfo(this); }

    /**
     * A non-null pattern array installs a substring filter; null removes filtering, and the table
     * shows all rows.
     */
    @Override
    public void accept( String[] patterns ) {
          boolean var5 = ServicePropertiesComposite.debugEnabled;
          if (patterns != null) {
             this.resultsList.setFilter(new SubstringFilter(patterns));
             if (!var5) {
                return;
             }
          }

          this.resultsList.setFilter((ViewerFilter)null);
     }

     /**
      * Static accessors that give SelectionInfo and ServicePropertiesLoader the panel and the
      * current selection.
      */
     static ServicePropertiesComposite getPropertiesPanel(ServiceListLogic logic) {
          return logic.propertiesPanel;
     }

     static ServiceListItem getSelectedItem(ServiceListLogic logic) {
          return logic.selectedItem;
     }
}
