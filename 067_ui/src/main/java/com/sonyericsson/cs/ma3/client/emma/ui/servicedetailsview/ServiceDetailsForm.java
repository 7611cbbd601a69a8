/*
 * Builds and drives the details form of one service execution. The constructor lays out a body
 * with a stacked content area showing either the progress panel or the flow panel, a button bar
 * pinned bottom right and a collapsible log section between them. refresh pulls the title, info
 * text, progress and new log text from the execution. setModel and clearModel hand widget work to
 * the UI thread through syncExec tasks, which reach the private fields through the static getters;
 * setModel with tracking also waits in awaitSelection on the calling thread.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.model.PendingChoice;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;
import com.sonyericsson.cs.ma3.client.emma.ui.service.PendingChoiceFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.MnemonicStripper;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.WidgetData;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/** * UI section for displaying information about the running service. Consists of
 * an Infotext field, a progress bar and a detail view with service flowing when
 * the service is active/in selection mode. Also presents buttons and a log
 * section at the bottom. */
public class ServiceDetailsForm {
  private final Form form;
  private final ProgressPanel progressPanel;
  private final ServiceDetailsPanel flowPanel;
  private final ButtonGroupComposite buttonBar;
  private final Composite contentArea;
  private final StackLayout stack;
  private final ServiceExecution execution;
  public static final int LOG_LIMIT = 10;
  private final Composite parent;
  /**
   * Holds the log text already taken from the execution; its length is the offset from which
   * refresh asks for new log content.
   */
  private final StringBuffer logBuffer;
  protected Text logText;
  private PendingChoice currentModel;
  private String title;
  private ModelCompletionListener listener;
  /**
   * Static, so shared by every form and by the tasks and panels that test it; when it is 0,
   * several if blocks end in a return or break so that only one branch runs.
   */
  public static int sequenceFlag;
  public static int IS_EXPERIMENTAL;

  public ServiceDetailsForm(Composite aParent, ServiceExecution anExecution, String prefix) {
    parent = aParent;
    execution = anExecution;
    title = "";
    logBuffer = new StringBuffer(execution.getLog());

    FormToolkit toolkit = Activator.getInstance().getFormToolkit(aParent.getDisplay());
    form = toolkit.createForm(aParent);
    Composite body = form.getBody();
    body.setLayout(new FormLayout());

    contentArea = toolkit.createComposite(body);
    stack = new StackLayout();
    contentArea.setLayout(stack);
    // FormData(100, 200) sets a preferred width of 100 and height of 200; only left and right are
    // attached, so the area stays at the top of the body.
    FormData layout = new FormData(100, 200);
    layout.left = new FormAttachment(0, 0);
    layout.right = new FormAttachment(100, 0);
    contentArea.setLayoutData(layout);
    ImageRegistry registry = Activator.getInstance().getImageRegistry();
    progressPanel = new ProgressPanel(toolkit, contentArea, prefix);
    flowPanel = new ServiceDetailsPanel(toolkit, contentArea, registry, prefix);
    buttonBar = new ButtonGroupComposite(toolkit, body, prefix);
    stack.topControl = progressPanel.getComposite(); // Pre-show progress panel
    contentArea.layout();

    FormData buttonLayout = new FormData();
    buttonLayout.bottom = new FormAttachment(100, -10);
    buttonLayout.right = new FormAttachment(100, -10);
    // Fixed height of 30 for the button bar, attached 10 pixels from the bottom and right edges.
    buttonLayout.height = 30;
    buttonBar.setLayoutData(buttonLayout);

    Section logSection = toolkit.createSection(body, Section.TWISTIE
        | Section.DESCRIPTION | Section.TITLE_BAR | Section.EXPANDED);
    logSection.setText(Messages.ServiceDetailsUI_Log);
    FormData logLayout = new FormData();
    FormAttachment top = new FormAttachment(contentArea, 10);
    logLayout.top = top;
    logLayout.left = new FormAttachment(0, 10);
    logLayout.right = new FormAttachment(100, -10);
    // The log section fills the space between the content area and the button bar.
    logLayout.bottom = new FormAttachment(buttonBar, -10);
    logSection.setLayoutData(logLayout);
    logSection
        .addExpansionListener(new SectionExpansionListener(this, logLayout, top, logSection));

    Composite logComposite = toolkit.createComposite(logSection);
    logComposite.setLayout(new FormLayout());
    logText = toolkit.createText(logComposite, "", SWT.MULTI | SWT.WRAP | SWT.V_SCROLL
        | SWT.BORDER);
    logText.setEditable(false);
    FormData logTextLayout = new FormData();
    logTextLayout.left = new FormAttachment(0, 0);
    logTextLayout.right = new FormAttachment(100, 0);
    logTextLayout.bottom = new FormAttachment(100, 0);
    logTextLayout.top = new FormAttachment(0, 0);
    logText.setLayoutData(logTextLayout);
    WidgetData.setDataWithPrefix(logText, prefix, new String[] {strings[1]});
    logSection.setClient(logComposite);
    // The section is created expanded and is collapsed here only when the saved preference is
    // false.
    if (!isLogExpanded()) {
      logSection.setExpanded(false);
      // Make sure the hidden section is not positioned in the middle of free space:
      logLayout.top = null;
      form.getBody().update();
      logSection.update();
    }
    if (sequenceFlag != 0) {
      // Increments the dialog counter for each form built while sequenceFlag is nonzero.
      ColoredDialog.counter++;
    }
  }

  protected boolean isLogExpanded() {
    // strings[0] is the preference key; setLogExpanded writes the same key.
    return Activator.getInstance()
        .getPreferenceStore().getBoolean(strings[0]);
  }

  protected void setLogExpanded(boolean expanded) {
    Activator.getInstance()
        .getPreferenceStore().setValue(strings[0], expanded);
  }

  public Composite getControl() {
    return form;
  }

  ProgressPanel getProgressPanel() {
    return progressPanel;
  }

  void refreshButtons() {
    buttonBar.applyDefaultButton();

  }

  /**
   * Shows the model synchronously on the UI thread. With trackCompletion the calling thread then
   * waits in awaitSelection, drops the model and runs FinishedTask; calling this on the UI thread
   * with tracking would hold up the UI until then.
   */
  public void setModel(PendingChoice serviceModel, boolean trackCompletion) {
    currentModel = serviceModel;
    form.getDisplay().syncExec(new ModelSyncTask(this, serviceModel));
    if (trackCompletion) {
      currentModel.awaitSelection();
      // Cleared before FinishedTask so that its refresh sees no model and takes the progress
      // branch, which builds a new model if the execution has finished.
      currentModel = null;
      form.getDisplay().syncExec(new FinishedTask(this));
    }
  }

  public void clearModel() {
    // Without a current model this does nothing, so a second call is a no-op. The selection is
    // cleared even when the form is disposed; only the UI refresh is skipped.
    if (currentModel != null) {
      currentModel.clearSelection();
      currentModel = null;
      if (form.isDisposed()) {
        return;
      }
      form.getDisplay().syncExec(new RefreshTask(this));
    }
  }

  ButtonGroupComposite getButtonBar() {
    return buttonBar;
  }

  void showFlow() {
    flowPanel.showService(currentModel, buttonBar);
    stack.topControl = flowPanel;
    contentArea.layout();
    form.layout();
  }

  /**
   * The title changes only when it differs, with mnemonics stripped. With no model, a finished
   * execution gets a model built from it and shown as a flow, otherwise the info text and progress
   * go to the progress panel; with a model only the flow panel updates. Log text past logBuffer's
   * length is then appended and scrolled into view.
   */
  public void refresh() {
    if (!title.equals(execution.getTitle())) {
      title = execution.getTitle();
      form.setText(MnemonicStripper.stripMnemonics(title));
    }
    updateContent: {
      if (currentModel == null) {
        if (execution.isFinished()) {
          currentModel = PendingChoiceFactory.fromExecution(execution);
          showFlow();
          // With sequenceFlag 0 this leaves the labeled block, skipping the progress updates.
          if (sequenceFlag == 0) break updateContent;
        }
        String info = execution.getInfoText();
        // A null info text blanks the label instead of keeping the old text.
        if (info != null) {
          progressPanel.setInfoText(info);
          if (sequenceFlag != 0) {
            progressPanel.setInfoText("");
          }
        } else {
          progressPanel.setInfoText("");
        }
        progressPanel.update(execution.getProgress());
        if (sequenceFlag != 0) {
          flowPanel.update();
        }
      } else {
        flowPanel.update();
      }
    }
    if (execution.getLogLength() != logBuffer.length()) {
      String newContent = execution.getLogFrom(logBuffer.length());
      logBuffer.append(newContent);
      logText.append(newContent);
      ScrollBar bar = logText.getVerticalBar();
      if (bar != null) {
        // Maximum minus thumb is the last scroll position; a maximum of 500 with a thumb of 100
        // scrolls to 400.
        bar.setSelection(bar.getMaximum() - bar.getThumb());
      }
    }
    parent.layout();
  }

  void setListener(ModelCompletionListener listener) {
    this.listener = listener;
  }




  /**
   * These static accessors let the package's Runnable tasks reach the form's private widgets.
   */
  static Form getForm(ServiceDetailsForm serviceDetailsForm) {
    return serviceDetailsForm.form;
  }

  static ServiceDetailsPanel getFlowPanel(ServiceDetailsForm serviceDetailsForm) {
    return serviceDetailsForm.flowPanel;
  }

  static ButtonGroupComposite getButtonBarOf(ServiceDetailsForm serviceDetailsForm) {
    return serviceDetailsForm.buttonBar;
  }

  static StackLayout getStack(ServiceDetailsForm serviceDetailsForm) {
    return serviceDetailsForm.stack;
  }

  static Composite getContentArea(ServiceDetailsForm serviceDetailsForm) {
    return serviceDetailsForm.contentArea;
  }

  static ModelCompletionListener getListener(ServiceDetailsForm serviceDetailsForm) {
    return serviceDetailsForm.listener;
  }

  static ProgressPanel getProgressPanelOf(ServiceDetailsForm serviceDetailsForm) {
    return serviceDetailsForm.progressPanel;
  }



  // Decodes the obfuscated string table.
  static {
    String[] encoded = {"", ""};
    String[] decoded = new String[encoded.length];
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int pos = 0; pos < chars.length; pos++) {
        int key;
        switch (pos % 5) {
          case 0:
            key = 116;
            break;
          case 1:
            key = 72;
            break;
          case 2:
            key = 49;
            break;
          case 3:
            key = 127;
            break;
          default:
            key = 117;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }

  private static final String[] strings;
}
