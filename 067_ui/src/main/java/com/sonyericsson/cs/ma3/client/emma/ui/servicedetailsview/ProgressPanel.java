/*
 * Renders a progress model as SWT widgets: an info label on top and, attached below it, a
 * container that starts hidden, holding a stack of a determinate and an indeterminate bar plus a
 * progress label. update compares each property of a new model with the stored copy of the last
 * one and touches only widgets whose property changed. The stored model starts with the
 * determinate bar's maximum as its total, so a model with that same total leaves the bar's maximum
 * alone.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicedetailsview;

import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ProgressModel;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.WidgetData;

import java.text.MessageFormat;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.ui.forms.widgets.FormToolkit;

/** Panel showing an info text and a progress bar with a progress label. */
public class ProgressPanel {
  private final Composite root, progressContainer, stackContainer;
  private final StackLayout stackLayout;
  private final ProgressBar determinateBar, indeterminateBar;
  private final Label infoLabel, progressLabel;
  /**
   * Baseline for the diff in update, replaced at the end of each call.
   */
  private ProgressModel state;

  protected ProgressPanel(final FormToolkit toolkit, Composite parent, final String prefix) {
    root = toolkit.createComposite(parent);
    root.setLayout(new FormLayout());

    infoLabel = toolkit.createLabel(root, "", SWT.WRAP);
    FormData infoLayout = new FormData();
    infoLayout.top = new FormAttachment(0, 10);
    infoLayout.left = new FormAttachment(0, 10);
    infoLayout.right = new FormAttachment(100, -10);
    infoLabel.setLayoutData(infoLayout);
    WidgetData.setDataWithPrefix(infoLabel, prefix, new String[] {strings[0]});

    progressContainer = toolkit.createComposite(root, 4);
    progressContainer.setLayout(new FillLayout(SWT.VERTICAL));
    stackContainer = toolkit.createComposite(progressContainer, 4);
    stackLayout = new StackLayout();
    stackContainer.setLayout(stackLayout);
    indeterminateBar = new ProgressBar(stackContainer, SWT.INDETERMINATE);
    determinateBar = new ProgressBar(stackContainer, SWT.NONE);
    // The determinate bar starts on top; setIndeterminate swaps the two.
    stackLayout.topControl = determinateBar;
    progressLabel = toolkit.createLabel(progressContainer, "", SWT.WRAP);
    WidgetData.setDataWithPrefix(progressLabel, prefix, new String[] {strings[1]});

    state = new ProgressModel();
    state.setTotal(determinateBar.getMaximum());
    FormData layout = new FormData();
    layout.top = new FormAttachment(infoLabel, 10);
    layout.left = new FormAttachment(0, 10);
    layout.right = new FormAttachment(100, -10);
    progressContainer.setLayoutData(layout);
    progressContainer.setVisible(false);
    progressContainer.layout();
  }

  public Composite getComposite() {
    return root;
  }

  Label getLabel() {
    return progressLabel;
  }

  ProgressBar getProgressBar() {
    return determinateBar;
  }

  /**
   * Adds the percentage only for values strictly between 0 and 100: 50 gives the Percent message
   * formatted with 50 and the label, while 0, 100 or the -1 that update passes give the bare
   * label.
   */
  protected void showProgress(int percentComplete, String label) {
    if (percentComplete > 0 && percentComplete < 100) {
      progressLabel.setText(MessageFormat.format(Messages.ServiceDetailsProgressUI_Percent,
          percentComplete, label));
      // With a nonzero sequenceFlag this falls through and the bare label overwrites the formatted
      // text.
      if (ServiceDetailsForm.sequenceFlag == 0) return;
    }
    progressLabel.setText(label);
  }

  protected void setIndeterminate(boolean isEnabled) {
    if (isEnabled) {
      stackLayout.topControl = indeterminateBar;
      // With a nonzero sequenceFlag the determinate bar ends up on top even in indeterminate mode.
      if (ServiceDetailsForm.sequenceFlag != 0) {
        stackLayout.topControl = determinateBar;
      }
    } else {
      stackLayout.topControl = determinateBar;
    }
    // A StackLayout change shows only after the container is laid out again.
    stackContainer.layout();
  }

  public void update(final ProgressModel newState) {
    if (newState.isVisible() != state.isVisible()) {
      progressContainer.setVisible(newState.isVisible());
    }

    // isEnabled selects indeterminate mode; entering it shows the label without a percentage.
    if (newState.isEnabled() != state.isEnabled()) {
      setIndeterminate(newState.isEnabled());
      if (newState.isEnabled()) {
        showProgress(-1, newState.getLabel());
      }
    }

    if (newState.getTotal() != state.getTotal()) {
      determinateBar.setMaximum(newState.getTotal());
    }
    // Bar position and percentage apply only in determinate mode.
    if (!newState.isEnabled()) {
      if (newState.getCurrent() != state.getCurrent()) {
        determinateBar.setSelection(newState.getCurrent());
        showProgress(newState.getPercent(), newState.getLabel());
        // With sequenceFlag 0 the label check below is skipped because showProgress already wrote
        // the label; the baseline must still be stored before returning.
        if (ServiceDetailsForm.sequenceFlag == 0) {
          state = newState.copy();
          return;
        }
      }
      // Compared by reference, so a new String with the same text also rewrites the label.
      if (newState.getLabel() != state.getLabel()) {
        showProgress(-1, newState.getLabel());
      }
    }
    state = newState.copy();
  }

  public void setInfoText(String text) {
    infoLabel.setText(text);
    // The whole panel is laid out because a wrapped label can change height, which moves the
    // progress container attached below it.
    root.layout();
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
            key = 102;
            break;
          case 1:
            key = 88;
            break;
          case 2:
            key = 105;
            break;
          case 3:
            key = 91;
            break;
          default:
            key = 62;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      decoded[index] = new String(chars).intern();
    }
    strings = decoded;
  }

  /**
   * strings[0] and strings[1] are passed as widget data names for the info and progress labels.
   */
  private static final String[] strings;
}
