/*
 * Shows the peer-to-peer traffic state as an icon in a workbench toolbar and lets the user switch
 * peer-to-peer on or off. The constructor registers the instance as a state listener with the P2P
 * handler and reads the current state. onStateChanged keeps that state and queues a rebuild on the
 * UI thread. createControl then stacks five icons and brings the one matching the state to the
 * front. toggleP2P runs a P2PToggleTask in a progress dialog, and dispose unregisters the
 * listener.
 */
package com.sonyericsson.cs.ma3.client.emma.ui.status;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.ErrorCode;
import com.sonyericsson.cs.ma3.client.emma.ui.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ColoredDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.EmmaMessageDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.dialog.ProgressDialog;
import com.sonyericsson.cs.ma3.client.emma.ui.widgets.MouseListenerUtil;
import com.sonyericsson.cs.ma3.core.p2p.P2pFileDownloaderFactory;
import com.sonyericsson.cs.ma3.core.p2p.StateListener;
import com.sonyericsson.cs.ma3.core.p2p.TrafficState;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.jface.action.IContributionManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

public class P2PStatusContribution extends WorkbenchWindowControlContribution implements StateListener
{

    /** XOR mask applied to the stored strings of this class. */
    private static final int[] MASK = {58, 55, 117, 114, 23};

    private static final String UPLOADING_IMAGE = decode("");
    private static final String OFF_IMAGE = decode("");
    private static final String IDLE_IMAGE = decode("");
    private static final String BOTH_IMAGE = decode("");
    private static final String DOWNLOADING_IMAGE = decode("");
    private static final String LABEL_DATA_KEY = decode("");
    private static final String LABEL_DATA_VALUE = decode("");

    private static Logger logger = LoggerFactory.getLogger();

    /** When set, the state checks in createControl fall through to the next one. */
    public static boolean fallThrough;

    /**
     * Last traffic state seen; it is set by the constructor and onStateChanged, and read by
     * createControl to choose the icon and by toggleP2P to choose the direction.
     */
    private TrafficState p2pState;


    public P2PStatusContribution() {
        // The listener is added before the state is read, so a change in between is not lost:
        // getState then returns the newer value. dispose must remove this listener again.
        P2pFileDownloaderFactory p2pService = UiController.getInstance().getP2pHandler();
        p2pService.addStateListener(this);
        this.p2pState = p2pService.getState();
    }

    /**
     * Restores a string stored XOR-masked in the class file.
     */
    private static String decode(String masked) {
        // Each char is XORed with the MASK entry chosen by its position modulo 5, so index 7 uses
        // MASK[2] = 117. Because XOR undoes itself, the same mask also produces the stored form.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ MASK[i % MASK.length]);
        }
        return new String(chars).intern();
    }

    @Override
    protected Control createControl( Composite parent) {
        // Read once into a local so that every check in this call sees the same flag value.
        boolean fallThrough = P2PStatusContribution.fallThrough;
        Composite stack = new Composite(parent, SWT.NONE);
        StackLayout stackLayout = new StackLayout();
        stack.setLayout(stackLayout);
        // All five icons are children of the stack, but StackLayout shows only topControl and
        // hides the others.
        Composite offIcon = createStatusIcon(stack, OFF_IMAGE, Messages.P2PStatusContribution_Off);
        Composite idleIcon = createStatusIcon(stack, IDLE_IMAGE, Messages.P2PStatusContribution_OnNoTraffic);
        Composite download = createStatusIcon(stack, DOWNLOADING_IMAGE, Messages.P2PStatusContribution_OnDownloading);
        Composite upload = createStatusIcon(stack, UPLOADING_IMAGE, Messages.P2PStatusContribution_OnUploading);
        Composite both = createStatusIcon(stack, BOTH_IMAGE, Messages.P2PStatusContribution_OnBothDownloadingAndUploading);
        select: {
            // With the flag false, the first matching state sets the icon and leaves the block.
            // For ON_UPLOADING, the first two checks fail and the third shows upload. OFF, or any
            // state not listed, reaches the final else and shows the off icon.
            if (p2pState == TrafficState.ON_NO_TRAFFIC) {
                stackLayout.topControl = idleIcon;
                if (!fallThrough) {
                    break select;
                }
                ColoredDialog.counter++;
            }

            if (p2pState == TrafficState.ON_DOWNLOADING) {
                stackLayout.topControl = download ;
                if (!fallThrough) {
                    break select;
                }
                }

            if (p2pState == TrafficState.ON_UPLOADING) {
                stackLayout.topControl = upload;
                if (!fallThrough) {
                    break select;
                }
                }

            if(p2pState == TrafficState.ON_BOTH_UP_AND_DOWNLOADING) {
                stackLayout.topControl = both;
                if (fallThrough) {
                    stackLayout.topControl = offIcon;
                }
            } else {
                stackLayout.topControl = offIcon;
                }
        }
        // Added to the stack and all its descendants, so that clicks on the inner labels also
        // reach the StatusRefresher.
        MouseListenerUtil.addMouseListenerRecursive(new StatusRefresher(this), stack);

        return stack;
    }

    /**
     * Create a composite holding a label with the given icon and tooltip.
     *
     * @param parent Parent composite
     * @param icon image key of the icon
     * @param tooltip hover text
     * @return the composite
     */
    private Composite createStatusIcon( Composite parent, String icon, String tooltip) {
        // Fixed 54x16 area per icon; the label is 54 pixels wide and anchored to the right edge of
        // the composite.
        Composite statusIcon = new Composite(parent, SWT.NONE);
        FormLayout layout = new FormLayout();
        statusIcon.setSize(54, 16);
        statusIcon.setLayout(layout);

        Label iconLabel = new Label(statusIcon, SWT.NONE);
        // Tags the label with a data entry, which code can later read back with getData on the
        // same key.
        iconLabel.setData( LABEL_DATA_KEY, LABEL_DATA_VALUE );
        iconLabel.setImage(Activator.getInstance().getImage(icon));
        iconLabel.setToolTipText(tooltip);
        FormData iconLayout = new FormData();
        iconLayout.right = new FormAttachment(100,-4); //4 Pixels in from the right.
        iconLayout.width = 54;
        iconLabel.setLayoutData(iconLayout);
        return statusIcon;

    }

    @Override
    public void onStateChanged( TrafficState status) {
        // Repeated notifications of an unchanged state do nothing.
        if (p2pState != status) {
            this.p2pState = status;
            IContributionManager parent = getParent();
            // Without a parent manager only the state is stored; the next createControl call picks
            // it up.
            if (parent != null) {
                // asyncExec queues the refresh on the display's UI thread, where SWT widgets may
                // be touched, and returns without waiting.
                PlatformUI.getWorkbench().getDisplay().asyncExec(new ContributionRefresher(this,parent));
            }
        }
    }

    private void toggleP2P() {
        // Only OFF counts as off; any traffic state, including ON_NO_TRAFFIC, leads to disabling.
        boolean wasP2POff = p2pState.equals(TrafficState.OFF);
        Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
        String text = wasP2POff  ? Messages.P2PStatusContribution_EnablingP2P : Messages.P2PStatusContribution_DisablingP2P;
        ProgressDialog progressDlg = new ProgressDialog(shell, Messages.P2PStatusContribution_ChangingP2PStatus, text);
        // No progress amount is shown, only the enabling or disabling text.
        progressDlg.setBarVisible(false);
        try {
            progressDlg.runTask(new P2PToggleTask(this,wasP2POff));
        } catch (InvocationTargetException ex) {
            // runTask reports a failure of the task wrapped in InvocationTargetException. The
            // message joins the failed-to-start text and the cause's message with a newline.
            Throwable t = ex.getCause();
            String msg =  Messages.P2PStatusContribution_FailedToStart + "\n" + t.getMessage(); //$NON-NLS-1$
            logger.error(ErrorCode.EC_B1_019, msg, t);
            EmmaMessageDialog.openError(shell,  Messages.P2PStatusContribution_FailedToStart, msg);
        }
    }

    @Override
    public void dispose(){
        super.dispose();
        // Without this the handler would keep notifying a disposed contribution.
        UiController.getInstance().getP2pHandler().removeStateListener(this);
    }

    @Override
    public boolean isDynamic() {
        // Dynamic items are recreated when their contribution manager updates, which is how
        // ContributionRefresher gets a new icon drawn.
        return true;
    }

    /**
     * Lets the helper classes of this package toggle the P2P state.
     */
    static void toggleP2P(P2PStatusContribution contribution) {
        // Package-level entry point, because the instance method is private.
        contribution.toggleP2P();
    }
}
