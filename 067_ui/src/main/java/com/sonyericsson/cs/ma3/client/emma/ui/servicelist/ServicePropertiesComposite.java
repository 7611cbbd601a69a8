/*
 * Builds an SWT panel that shows details of a selected service: bold headers with value labels for
 * description, file information, test version and sales items, plus an icon, a size label and a
 * hidden hyperlink, all placed with FormLayout. The headers sit in a left column whose width is
 * set by an invisible zero-width composite, and the values attach to its right. Most public
 * setters only queue work on the UI thread through asyncExec tasks. Static package-level accessors
 * expose the private widgets, the controller and the resize and clear helpers to other classes in
 * this package.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.servicelist;

import com.sonyericsson.cs.common.utils.TextUtils;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.model.TimedValues;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.MnemonicStripper;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.WidgetData;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class ServicePropertiesComposite extends Composite {

    /**
     * When true, the constructor, createFormData, setTestVersionText and setDetails take the
     * alternate branches noted at each.
     */
    public static boolean debugEnabled;

    /**
     * Nine decoded strings: a font-registry key at index 5, an image key at index 7, and
     * widget-data names for the rest, so changing the decode order changes which widget gets which
     * name.
     */
    private static final String[] STRINGS;
    static {
        String[] data = new String[9];
        String[] write = data;
        int offset = 0;
        String s = "";
        int d = -1;
        // Each pass XORs the text in s, interns it and stores it at the next slot; d starts at -1
        // so the default case fills slot 0, and case 7 fills slot 8 and leaves the loop.
        decode: while (true) {
            String argument = s;
            char[] val = argument.toCharArray();
            int len = val.length;
            char[] array = val;
            int i = len;
            int k = 0;
            // For length 0 or 1 the first inner pass skips the XOR; length 0 is stored as is,
            // while length 1 loops once more with readData set, so each character of a nonempty
            // input is XORed exactly once.
            boolean readData = len > 1;
            while (true) {
                if (readData) {
                    i = len;
                    // XOR each character with a five-byte repeating key
                    do {
                        // k % 5 picks the key byte by position; for example k = 7 gives 7 % 5 = 2
                        // and so the third byte.
                        array[k] ^= k % 5 == 0 ? 0x5A : (k % 5 == 1 ? 0x42 : (k % 5 == 2 ? 0x7F : (k % 5 == 3 ? 0x66 : 0x79)));
                    } while (++k < i);
                }
                i = len;
                // After a full XOR pass k equals len, so this branch runs once per input string.
                if (i <= k) {
                    String readObject = new String(array).intern();
                    int argEnd = i;
                    switch (d) {
                    case 0:
                        write[offset] = readObject;
                        offset++;
                        write = data;
                        s = "";
                        d = 1;
                        break;
                    case 1:
                        write[offset] = readObject;
                        offset++;
                        write = data;
                        s = "";
                        d = 2;
                        break;
                    case 2:
                        write[offset] = readObject;
                        offset++;
                        write = data;
                        s = "";
                        d = 3;
                        break;
                    case 3:
                        write[offset] = readObject;
                        offset++;
                        write = data;
                        s = "";
                        d = 4;
                        break;
                    case 4:
                        write[offset] = readObject;
                        offset++;
                        write = data;
                        s = "";
                        d = 5;
                        break;
                    case 5:
                        write[offset] = readObject;
                        offset++;
                        write = data;
                        s = "";
                        d = 6;
                        break;
                    case 6:
                        write[offset] = readObject;
                        offset++;
                        write = data;
                        s = "";
                        d = 7;
                        break;
                    case 7:
                        write[offset] = readObject;
                        break decode;
                    default:
                        write[offset] = readObject;
                        offset++;
                        write = data;
                        s = "";
                        d = 0;
                        break;
                    }
                    // Leaves the inner loop so the outer decode loop handles the next value of s.
                    break;
                }
                readData = true;
            }
        }
        STRINGS = data;

    }
    private final Label descriptionLabel;
    private final Label fileInfoLabel;
    private final Label salesItemsLabel;
    private final Label testVersionLabel;
    private final Label sizeLabel;
    private final Hyperlink showFileInfoLink;
    private final Label testVersionHeader;

    private final ServiceListLogic controller;

    /**
     * id is passed as the prefix for the widget data on each named control; the controller is only
     * stored here and handed out by getController.
     */
    protected ServicePropertiesComposite(final Composite parent, final ServiceListLogic controller,
            final String id) {
        super(parent, SWT.NONE);
        this.controller = controller;
        final FormLayout jspcFormLayout = new FormLayout();
        setLayout(jspcFormLayout);

        // The bold font comes from JFace's shared registry, which owns it, so this panel never
        // disposes it; the size label and all headers share it.
        final Font font = JFaceResources.getFontRegistry().getBold(STRINGS[5]);
        final Image image = Activator.getInstance().getImage(STRINGS[7]);

        final Label emmaLabel = new Label(this, SWT.NONE);
        emmaLabel.setImage(image);
        sizeLabel = new Label(this, SWT.RIGHT);
        sizeLabel.setFont(font);
        sizeLabel.setText(Messages.ServiceListPropertiesComspoite_Size);
        WidgetData.setDataWithPrefix(sizeLabel, id, new String[] { STRINGS[6] });
        final FormData fdSizeLabel = new FormData();
        // Pins the size label to the top-right corner, 10 px in from the right edge and 70 px
        // wide; height -1 lets FormLayout use its preferred height.
        fdSizeLabel.right = new FormAttachment(100, -10);
        fdSizeLabel.top = new FormAttachment(0, 0);
        fdSizeLabel.height = -1;
        fdSizeLabel.width = 70;
        sizeLabel.setLayoutData(fdSizeLabel);

        final Label descriptionHeader = new Label(this, SWT.NONE);
        descriptionHeader.setText(Messages.ServiceListPropertiesComspoite_Description);
        descriptionHeader.setFont(font);
        descriptionLabel = new Label(this, SWT.WRAP);
        WidgetData.setDataWithPrefix(descriptionLabel, id, new String[] { STRINGS[3] });

        final Label fileInfoHeader = new Label(this, SWT.NONE);
        fileInfoHeader.setText(Messages.ServiceListPropertiesComspoite_FileInformation);
        fileInfoHeader.setFont(font);
        fileInfoLabel = new Label(this, SWT.WRAP);
        WidgetData.setDataWithPrefix(fileInfoLabel, id, new String[] { STRINGS[8] });

        testVersionHeader = new Label(this, SWT.NONE);
        testVersionHeader.setText(Messages.ServiceListPropertiesComspoite_TestVersion);
        testVersionHeader.setFont(font);
        testVersionLabel = new Label(this, SWT.NONE);
        WidgetData.setDataWithPrefix(testVersionLabel, id, new String[] { STRINGS[0] });

        Label salesItemsHeader = new Label(this, SWT.NONE);
        salesItemsHeader.setFont(font);
        WidgetData.setDataWithPrefix(salesItemsHeader, id, new String[] { STRINGS[1] });
        salesItemsHeader.setText(Messages.ServiceListPropertiesComposite_SalesItems);
        salesItemsLabel = new Label(this, SWT.WRAP);
        WidgetData.setDataWithPrefix(salesItemsLabel, id, new String[] { STRINGS[2] });

        showFileInfoLink = new Hyperlink(this, SWT.NONE);
        showFileInfoLink.setText(Messages.ServiceListPropertiesComspoite_ShowFileInfo);
        showFileInfoLink.setUnderlined(true);
        showFileInfoLink.setForeground(getDisplay().getSystemColor(SWT.COLOR_BLUE));
        showFileInfoLink.addHyperlinkListener(new LinkActivationListener(this));
        // Starts hidden; the setLinkVisible(false) call at the end of the constructor also queues
        // a hide.
        showFileInfoLink.setVisible(false);
        WidgetData.setDataWithPrefix(showFileInfoLink, id, new String[] { STRINGS[4] });

        // Widest header plus 20 px; headers of 80, 95, 70 and 60 px give 115.
        int offsetWidth = maxLabelWidth(fileInfoHeader, salesItemsHeader, descriptionHeader,
                testVersionHeader) + 20;

        // A zero-width divider running from the top of the panel to the bottom, offsetWidth to the
        // right of the icon; headers end 10 px left of it and values start 10 px right of it, so
        // all rows share one column edge.
        final Composite topComposite = new Composite(this, SWT.NONE);
        FormData fdHackComposite = new FormData();
        fdHackComposite.left = new FormAttachment(emmaLabel, offsetWidth);
        fdHackComposite.top = new FormAttachment(0, 0);
        fdHackComposite.bottom = new FormAttachment(100, 0);
        fdHackComposite.width = 0;
        topComposite.setLayoutData(fdHackComposite);

        FormData fdEmmaLabel = new FormData();
        fdEmmaLabel.top = new FormAttachment(0, 2);
        fdEmmaLabel.left = new FormAttachment(0, 2);
        fdEmmaLabel.height = -1;
        fdEmmaLabel.width = -1;
        emmaLabel.setLayoutData(fdEmmaLabel);

        // Rows chain downward: each header and value attaches 1 px below the value label of the
        // row above, so a wrapped value pushes later rows down; the description's right edge stops
        // 10 px before the size label.
        descriptionHeader.setLayoutData(createFormData(null, emmaLabel, topComposite));
        descriptionLabel.setLayoutData(createFormData(null, topComposite, sizeLabel));
        fileInfoHeader.setLayoutData(createFormData(descriptionHeader, emmaLabel, topComposite));
        fileInfoLabel.setLayoutData(createFormData(descriptionLabel, topComposite, null));
        // The link takes the same slot as the file-info label.
        showFileInfoLink.setLayoutData(createFormData(descriptionLabel, topComposite, null));

        testVersionHeader.setLayoutData(createFormData(fileInfoLabel, emmaLabel, topComposite));
        testVersionLabel.setLayoutData(createFormData(fileInfoLabel, topComposite, null));

        salesItemsHeader.setLayoutData(createFormData(testVersionLabel, emmaLabel, topComposite));
        salesItemsLabel.setLayoutData(createFormData(testVersionLabel, topComposite, null));

        // Queued with asyncExec, so it runs on the UI thread after the constructor returns.
        setLinkVisible(false);
        if (debugEnabled) {
            ColoredDialog.counter++;
        }
    }

    /**
     * Builds the attachments for one cell: top 1 px under the given control, or the panel top when
     * it is null; left 10 px after the given control; right 10 px before the given control, or 10
     * px inside the panel's right edge when it is null. With debugEnabled set, top and right fall
     * back to the panel edges even when controls are given.
     */
    private FormData createFormData(final Control top, final Control left, final Control right) {
        final FormData fd = new FormData();
        if (top != null) {
            fd.top = new FormAttachment(top, 1);
        }
        if (top == null || debugEnabled) {
            fd.top = new FormAttachment(0, 0);
        }
        fd.left = new FormAttachment(left, 10);
        if (right != null) {
            fd.right = new FormAttachment(right, -10);
        }
        if (right == null || debugEnabled) {
            fd.right = new FormAttachment(100, -10);
        }
        return fd;
    }

    /**
     * Like the other async setters, this returns before the change happens, so callers must not
     * expect the widgets to be updated yet.
     */
    public void refresh() {
        getDisplay().asyncExec(new PanelResetTask(this));
    }

    public void setLinkVisible(final boolean value) {
        getDisplay().asyncExec(new ShowControlsTask(this, value));
    }

    /**
     * Reads label text directly, so it must run on the UI thread. It builds the description
     * header, a newline, the description and a newline, then the same for file information, and
     * ends with the sales-items header, a newline and the sales items with no trailing newline;
     * test version and size are left out.
     */
    String getClipboardText() {
        final StringBuilder builder = new StringBuilder(
                Messages.ServiceListPropertiesComspoite_ToClipBoardDescription);
        builder.append(TextUtils.NEW_LINE).append(descriptionLabel.getText()).append(TextUtils.NEW_LINE);
        builder.append(Messages.ServiceListPropertiesComspoite_ToClipBoardFileInformation)
                .append(TextUtils.NEW_LINE).append(fileInfoLabel.getText()).append(TextUtils.NEW_LINE);
        builder.append(Messages.ServiceListPropertiesComposite_SalesItemsToClipBoard).append(TextUtils.NEW_LINE)
                .append(salesItemsLabel.getText());
        return builder.toString();
    }

    /**
     * Null text becomes an empty string; mnemonics are stripped on the caller's thread before the
     * update is queued, and with debugEnabled the text is always emptied.
     */
    public void setTestVersionText(final String text) {
        String stripMnemonics = text != null ? MnemonicStripper.stripMnemonics(text) : "";
        if (debugEnabled) {
            stripMnemonics = "";
        }
        final Display display = getDisplay();
        display.asyncExec(new UpdateTextTask(this, stripMnemonics));
    }

    private void setSizeValue(final long timestamp) {
        getDisplay().asyncExec(new SetSizeTextTask(this, timestamp));
    }

    private void setDescriptionLines(final String[] descriptionLines) {
        getDisplay().asyncExec(new SetFileListTask(this, descriptionLines));
    }

    /**
     * Non-null values queue a size update from the timestamp and a description-lines update; a
     * null argument, or debugEnabled, clears the fields at once on the calling thread, which must
     * then be the UI thread.
     */
    public void setDetails(final TimedValues timedValues) {
        if (timedValues != null) {
            setSizeValue(timedValues.getTimestamp());
            setDescriptionLines(timedValues.getValues());
        }
        if (timedValues == null || debugEnabled) {
            clearFields();
        }
    }

    /**
     * Runs synchronously: it empties and hides the file-info label, resizes to the parent and
     * resets the size label to its header text.
     */
    private void clearFields() {
        if (!this.fileInfoLabel.isDisposed()) {
            this.fileInfoLabel.setText("");
        }
        resizeToParent();
        fileInfoLabel.setVisible(false);
        if (!sizeLabel.isDisposed()) {
            sizeLabel.setText(Messages.ServiceListPropertiesComspoite_Size);
        }
    }

    public void setFileInfoVisible(final boolean value) {
        getDisplay().asyncExec(new SetYesNoTextTask(this, value));
    }

    public void setTestVersionVisible(final boolean value) {
        getDisplay().asyncExec(new SetRetrievingTextTask(this, value));
    }

    public void setSalesItemsVisible(final boolean value) {
        getDisplay().asyncExec(new ShowPanelTask(this, value));
    }

    /**
     * Keeps the preferred height but forces the width to the parent's width minus 20; a 500 px
     * parent with a preferred size of 320x140 gives 480x140. The parent is then laid out again so
     * its other children adjust.
     */
    private void resizeToParent() {
        layout(true);
        final Point size = computeSize(-1, -1);

        int longestLabelWidth = getParent().getSize().x;
        longestLabelWidth -= 20;
        size.x = longestLabelWidth;

        setSize(size);

        getParent().layout();
    }

    /**
     * Strips mnemonics at once and queues the label update for the UI thread.
     */
    public void setDescription(final String text) {
        final String description = MnemonicStripper.stripMnemonics(text);
        getDisplay().asyncExec(new PanelTextUpdater(this, description));
    }

    /**
     * Passing true for changed makes each control recompute its size instead of using a cached
     * one; with no controls the result is 0.
     */
    static int maxLabelWidth(final Control... controls) {
        int longestLabel = 0;
        for (Control control : controls) {
            final Point point = control.computeSize(-1, -1, true);
            longestLabel = Math.max(point.x, longestLabel);
        }
        return longestLabel;
    }

    /**
     * Static accessors give other classes in this package the private widgets and the controller.
     */
    static Label getDescriptionLabel(final ServicePropertiesComposite composite) {
        return composite.descriptionLabel;
    }

    static Label getFileInfoLabel(final ServicePropertiesComposite composite) {
        return composite.fileInfoLabel;
    }

    static Label getSalesItemsLabel(final ServicePropertiesComposite composite) {
        return composite.salesItemsLabel;
    }

    static Label getTestVersionLabel(final ServicePropertiesComposite composite) {
        return composite.testVersionLabel;
    }

    static Label getSizeLabel(final ServicePropertiesComposite composite) {
        return composite.sizeLabel;
    }

    static Hyperlink getShowFileInfoLink(final ServicePropertiesComposite composite) {
        return composite.showFileInfoLink;
    }

    static Label getTestVersionHeader(final ServicePropertiesComposite composite) {
        return composite.testVersionHeader;
    }

    static ServiceListLogic getController(final ServicePropertiesComposite composite) {
        return composite.controller;
    }

    /**
     * Forward to the private resize and clear steps; both change widgets directly, so they must be
     * called on the UI thread.
     */
    static void resize(final ServicePropertiesComposite composite) {
        composite.resizeToParent();
    }

    static void clearFieldsOf(final ServicePropertiesComposite composite) {
        composite.clearFields();
    }
}
