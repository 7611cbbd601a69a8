/*
 * Builds the three stacked parts of the service list view and registers each with a
 * ServiceListLogic. The filter bar sits at the top, the properties section at the bottom, and the
 * results list fills the space between them. The FormData attachments depend on each other, so the
 * caller has to pass the neighbouring controls.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.ClipboardMenuBuilder;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class ServiceListUIHelper {

    /**
     * The filter button caption depends on local, and the filter bar is handed to logic so that
     * showItems can update its message.
     */
    public static Composite createFilterBar( FormToolkit toolkit, Composite parent, Control topControl, ServiceListLogic logic, boolean local, ColumnStates actions ) {
          Composite composite = toolkit.createComposite(parent, 0);
          GridLayout compositeLayout = new GridLayout(1, true);
          composite.setLayout(compositeLayout);
          String filterButtonText;
          if (local) {
             filterButtonText = Messages.ServiceListUIHelper_FilterResults;
          } else {
             filterButtonText = Messages.ServiceListUIHelper_FilterList;
          }

          ColumnFilterComposite filterBar = new ColumnFilterComposite(composite, logic, filterButtonText, actions);
          GridData gridData = new GridData(768);
          filterBar.setLayoutData(gridData);
          FormData formData = new FormData();
          // Without a top control, the bar is attached to the top edge of the parent.
          formData.top = topControl != null ? new FormAttachment(topControl, 0) : new FormAttachment(0, 0);
          formData.left = new FormAttachment(0, 0);
          // Attaching left at 0% and right at 100% stretches the composite across the full width
          // of the parent.
          formData.right = new FormAttachment(100, 0);
          formData.height = -1;
          composite.setLayoutData(formData);
          logic.setFilterBar(filterBar);
          filterBar.setBackground(parent.getDisplay().getSystemColor(1));
          return composite;
     }

    public static Composite createResultsList( FormToolkit toolkit, Composite parent, Control filterBar, Control properties, int propertiesSpace, boolean allEnabled, ColumnStates actions, boolean selectedSet, ServiceListLogic listLogic, String columnTag ) {
          Composite resultsComposite = toolkit.createComposite(parent, 0);
          GridLayout compositeLayout = new GridLayout(1, true);
          resultsComposite.setLayout(compositeLayout);
          ServiceListTableComposite resultList = new ServiceListTableComposite(resultsComposite, allEnabled, actions, selectedSet, columnTag);
          GridData listLayoutData = new GridData(1808);
          resultList.setLayoutData(listLayoutData);
          // This also makes the logic a change listener of the table.
          listLogic.setResultsList(resultList);
          FormData formData = new FormData();
          formData.top = new FormAttachment(filterBar, 0);
          formData.left = new FormAttachment(0, 0);
          formData.right = new FormAttachment(100, 0);
          // The list ends propertiesSpace pixels above the properties control, so that control
          // must already exist.
          formData.bottom = new FormAttachment(properties, -1 * propertiesSpace);
          resultsComposite.setLayoutData(formData);
          return resultsComposite;
     }

    /**
     * The section is pinned above topControl with topMargin, inset by leftRightMargin on both
     * sides, and its height is set to the properties composite's preferred height.
     */
    public static Section createPropertiesSection( FormToolkit toolkit, Composite parent, Control topControl, int leftRightMargin, int topMargin, ServiceListLogic logic, String titleColumn ) {
          Section section = toolkit.createSection(parent, 450);
          section.setText(Messages.ServiceListUIHelper_ServiceProperties);
          ScrolledComposite scrolledComposite = new ScrollingComposite(section, 2560, 110);
          ServicePropertiesComposite propertiesComposite = new ServicePropertiesComposite(scrolledComposite, logic, titleColumn);
          scrolledComposite.setContent(propertiesComposite);
          // The size is measured before the section is laid out and is used only for the fixed
          // height set below.
          Point size = propertiesComposite.computeSize(-1, -1);
          section.setClient(scrolledComposite);
          scrolledComposite.setBackground(parent.getDisplay().getSystemColor(1));
          propertiesComposite.setBackground(parent.getDisplay().getSystemColor(1));
          propertiesComposite.setBackgroundMode(2);
          FormData formData = new FormData();
          formData.left = new FormAttachment(0, leftRightMargin);
          formData.right = new FormAttachment(100, -leftRightMargin);
          formData.bottom = new FormAttachment(topControl, -topMargin);
          formData.height = size.y;
          section.setLayoutData(formData);
          section.addExpansionListener( new SectionExpansionListener(section));
          logic.setPropertiesPanel(propertiesComposite);
          ClipboardMenuBuilder clipboardMenuBuilder = new ClipboardMenuBuilder(scrolledComposite.getDisplay());
          // The context menu reads its text and enabled state from a SelectionInfo for the current
          // selection.
          clipboardMenuBuilder.createContextMenu(scrolledComposite, logic.createFilterCallback(), true);
          // The menu builder is disposed together with the scrolled composite.
          scrolledComposite.addDisposeListener( new ViewerDisposeListener(clipboardMenuBuilder));
          return section;
     }
}
