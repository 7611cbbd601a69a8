package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ItemDetails;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * The service selection page of a connector's details view: the services that match the identified device, with
 * their properties, an apply button and a cancel button. {@link #chooseService(List, boolean)} shows the services
 * and waits on the calling (service) thread until the user applies one or cancels.
 */
public class ColumnToggleHandler {

    private final Composite composite;
    private final ServiceListLogic logic;
    private final Button applyButton;
    private final Button cancelButton;
    private final Object lock = new Object();
    private List<ItemDetails> items = new ArrayList<ItemDetails>();
    private ServiceModelHolder answer;

    /**
     * Creates the page.
     * 
     * @param parent the composite the page is put in
     * @param title the title of the page (the connector's name)
     */
    public ColumnToggleHandler(Composite parent, String title) {
        FormToolkit toolkit = Activator.getInstance().getFormToolkit(parent.getDisplay());
        Form form = toolkit.createForm(parent);
        form.setText(title);
        composite = form;
        Composite body = form.getBody();
        body.setLayout(new FormLayout());
        logic = new ServiceListLogic();
        logic.setLocalMode(true);
        ColumnStates columns = new ColumnStates(ColumnSpec.defaultVisible());
        Composite filterBar = ServiceListUIHelper.createFilterBar(toolkit, body, null, logic, true, columns);

        Composite buttonBar = toolkit.createComposite(body);
        buttonBar.setLayout(new RowLayout(SWT.HORIZONTAL));
        HeaderSelectionListener buttonListener = new HeaderSelectionListener(this);
        applyButton = toolkit.createButton(buttonBar, Messages.ServiceListUI_ApplyService, SWT.PUSH);
        applyButton.addSelectionListener(buttonListener);
        applyButton.setEnabled(false);
        cancelButton = toolkit.createButton(buttonBar, Messages.ServiceListUI_Cancel, SWT.PUSH);
        cancelButton.addSelectionListener(buttonListener);
        FormData buttonBarData = new FormData();
        buttonBarData.bottom = new FormAttachment(100, -10);
        buttonBarData.right = new FormAttachment(100, -10);
        buttonBar.setLayoutData(buttonBarData);

        Composite properties = ServiceListUIHelper.createPropertiesSection(toolkit, body, buttonBar, 5, 10, logic,
                title);
        ServiceListUIHelper.createResultsList(toolkit, body, filterBar, properties, 10, false, columns, false, logic,
                title);
        logic.addItemSelectionListener(new ButtonStateListener(this));
        logic.addDoubleClickListener(new DoubleClickHandler(this));
    }

    /**
     * @return the control of the page
     */
    public Composite getControl() {
        return composite;
    }

    /**
     * Shows the services and waits until the user applies one or cancels. Not to be called on the display thread.
     * 
     * @param services the services to choose from
     * @param autoSelect true to take the only service without asking
     * @return the services, with the index of the chosen one, or -1 when the user cancelled
     */
    public ServiceModelHolder chooseService(List<ItemDetails> services, boolean autoSelect) {
        ServiceModelHolder holder = new ServiceModelHolder();
        if (autoSelect && services.size() == 1) {
            holder.setModelsAndSelect(services, 0);
            return holder;
        }
        synchronized (lock) {
            answer = null;
            composite.getDisplay().asyncExec(new ListRefresher(this, services, autoSelect));
            while (answer == null) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    holder.setModelsAndSelect(services, -1);
                    return holder;
                }
            }
            return answer;
        }
    }

    /**
     * Shows the current services again.
     */
    public void refresh() {
        refreshList(items, false);
    }

    /**
     * Shows the given services; on the display thread.
     * 
     * @param services the services to show
     * @param needSelection true to select the first service
     */
    void refreshList(List<ItemDetails> services, boolean needSelection) {
        items = services;
        logic.showItems(services, true);
        applyButton.setEnabled(needSelection && !services.isEmpty());
    }

    /**
     * Applies the selected service (a double click on it, or the apply button).
     */
    void toggle() {
        List<ItemDetails> selected = logic.getItems();
        if (selected.isEmpty()) {
            EmmaMessageDialog.openInformation(composite.getShell(), Messages.ServiceListUI_NoSelectedService,
                    Messages.ServiceListUI_YouHaveToSelectService);
            return;
        }
        answer(items.indexOf(selected.get(0)));
    }

    private void answer(int index) {
        synchronized (lock) {
            ServiceModelHolder holder = new ServiceModelHolder();
            holder.setModelsAndSelect(items, index);
            answer = holder;
            lock.notifyAll();
        }
    }

    /**
     * A button of the page was pressed: apply or cancel.
     */
    static void toggle(ColumnToggleHandler handler, Widget widget) {
        if (widget == handler.cancelButton) {
            handler.answer(-1);
        } else {
            handler.toggle();
        }
    }

    static Button getButton(ColumnToggleHandler handler) {
        return handler.applyButton;
    }

    static Composite getComposite(ColumnToggleHandler handler) {
        return handler.composite;
    }
}
