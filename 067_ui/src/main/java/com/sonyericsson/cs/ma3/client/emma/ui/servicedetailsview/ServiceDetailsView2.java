/*
 * Hosts the details of one service execution in a container whose stack switches between the
 * details form and a column-toggle page for picking a service. The constructor builds the widgets
 * with InitViewTask on the UI thread, then wires a ServiceDetailsController to the form's progress
 * panel and button bar and makes it the form's completion listener. Model update events refresh
 * either the form or the controller's labels, and createServiceView flips the stack to the picker
 * and back around a service choice.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ModelUtil;
import com.sonyericsson.cs.ma3.client.emma.ui.model.PendingChoice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ProgressModel;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdateListener;
import com.sonyericsson.cs.ma3.client.emma.ui.model.event.ModelUpdatedEvent;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.ColumnToggleHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.servicelist.ServiceModelHolder;

import java.util.List;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Composite;

/** Displays detailed information for an individual service. */
public class ServiceDetailsView2 implements ModelUpdateListener {
  private final ServiceExecution execution;
  private final Composite parent;
  private final ServiceDetailsController detailsHandler;
  private ServiceDetailsForm detailsPage;
  private ColumnToggleHandler pageHandler;
  private Composite detailsContainer;
  private StackLayout stack;

  public ServiceDetailsView2(ServiceExecution serviceExecution, Composite parent) {
    execution = serviceExecution;
    this.parent = parent;
    String prefix = ModelUtil.getConnectorName(execution);
    // syncExec must finish before the next lines, which read the detailsPage set by the task.
    parent.getDisplay().syncExec(new InitViewTask(this, prefix));
    ProgressModel progress = execution.getProgress();
    ButtonGroupComposite buttonBar = detailsPage.getButtonBar();
    detailsHandler = new ServiceDetailsController(progress,
        detailsPage.getProgressPanel(), buttonBar);
    detailsPage.setListener(detailsHandler);
    detailsHandler.refreshView();
  }

  public void disposeView() {
    parent.getDisplay().syncExec(new DisposeViewTask(this));
  }

  protected Composite getDetailsContainer() {
    return detailsContainer;
  }

  @Override
  public void modelUpdated(final ModelUpdatedEvent event) {
    PlatformObject object = event.getObject();
    // Changes to the execution or its connected device refresh the whole form; progress changes
    // refresh only the labels. With sequenceFlag 0 the first case returns, so one event never
    // triggers both.
    if (object == execution || object == execution.getConnectedDevice()) {
      parent.getDisplay().syncExec(new RefreshViewTask(this));
      if (ServiceDetailsForm.sequenceFlag == 0) return;
    }
    if (object == execution.getProgress()) {
      detailsHandler.refreshLabels();
    }
  }

  /**
   * Shows the picker, waits in chooseService for a holder, then puts the details form back on top.
   */
  public ServiceModelHolder createServiceView(boolean autoSelect) {
    List services = execution.getPossibleServices();
    showControl(pageHandler.getControl());
    ServiceModelHolder holder = pageHandler.chooseService(services, autoSelect);
    showControl(detailsPage.getControl());
    return holder;
  }

  private void showControl(Composite composite) {
    // Skips the UI-thread round trip when the control is already on top.
    if (stack.topControl != composite) {
      parent.getDisplay().syncExec(new ShowControlTask(this, composite));
    }
  }

  public ServiceDetailsController getDetailsHandler() {
    return detailsHandler;
  }

  public void setModel(PendingChoice serviceModel, boolean trackCompletion) {
    detailsPage.setModel(serviceModel, trackCompletion);
  }

  public void clearModel() {
    detailsPage.clearModel();
  }

  /**
   * Visible starts the worker with 4000, hidden with 0; with a nonzero sequenceFlag a visible
   * request is followed by the 0 call.
   */
  public void setProgressVisible(boolean visible) {
    if (visible) {
      detailsHandler.startWorker(4000);
      if (ServiceDetailsForm.sequenceFlag == 0) return;
    }
    detailsHandler.startWorker(0);
  }

  /**
   * Visible sets a progress offset of 1, hidden 0; with a nonzero sequenceFlag the 0 call follows.
   */
  public void setStatusVisible(boolean visible) {
    if (visible) {
      detailsHandler.setProgressOffset(1);
      if (ServiceDetailsForm.sequenceFlag == 0) {
        return;
      }
    }
    detailsHandler.setProgressOffset(0);
  }

  public void refresh() {
    pageHandler.refresh();
  }

  void updateIfVisible() {
    // Only a visible form applies its default button.
    if (detailsPage.getControl().isVisible()) {
      detailsPage.refreshButtons();
    }
  }




  /**
   * Static accessors through which InitViewTask, DisposeViewTask, RefreshViewTask and
   * ShowControlTask read and write this view's private fields.
   */
  static Composite getParent(ServiceDetailsView2 serviceDetailsView2) {
    return serviceDetailsView2.parent;
  }

  static void setDetailsContainer(ServiceDetailsView2 serviceDetailsView2, Composite composite) {
    serviceDetailsView2.detailsContainer = composite;
  }

  static void setStack(ServiceDetailsView2 serviceDetailsView2, StackLayout stackLayout) {
    serviceDetailsView2.stack = stackLayout;
  }

  static Composite getDetailsContainerOf(ServiceDetailsView2 serviceDetailsView2) {
    return serviceDetailsView2.detailsContainer;
  }

  static StackLayout getStack(ServiceDetailsView2 serviceDetailsView2) {
    return serviceDetailsView2.stack;
  }

  static ServiceExecution getExecution(ServiceDetailsView2 serviceDetailsView2) {
    return serviceDetailsView2.execution;
  }

  static void setDetailsPage(ServiceDetailsView2 serviceDetailsView2, ServiceDetailsForm serviceDetailsForm) {
    serviceDetailsView2.detailsPage = serviceDetailsForm;
  }

  static void setPageHandler(ServiceDetailsView2 serviceDetailsView2, ColumnToggleHandler columnToggleHandler) {
    serviceDetailsView2.pageHandler = columnToggleHandler;
  }

  static ServiceDetailsForm getDetailsPage(ServiceDetailsView2 serviceDetailsView2) {
    return serviceDetailsView2.detailsPage;
  }
}
