/*
 * Builds a shell created with SWT.NONE whose stack layout switches between a progress panel and a
 * login panel over a background image, centered on the primary monitor. The constructor builds the
 * shell and the progress panel, which starts on top; the login panel exists only after
 * createLoginPanel or showLogin. showLogin and showProgress swap the top control through tasks run
 * synchronously on the display thread, and the package-level static accessors give those tasks the
 * fields they change.
 */
package com.sonyericsson.cs.ma3.client.emma.startup;

import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.serviceclient.startup.api.ProgressHandler;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * This class consist of the application window with its login window, its progress window and
 * the background image.
 */
public class StartupWindow {

    private final Shell shell;

    private StackLayout layout;

    private LoginComposite loginPanel;

    private ProgressPanel progressPanel;

    public StartupWindow(Display display) {
        shell = new Shell(display, SWT.NONE);
        // build must run first: it creates the stack layout whose top control createProgressPanel
        // sets.
        build();
        createProgressPanel();
        shell.layout(true);
    }

    public void open() {
        shell.open();
    }

    private void build() {
        layout = new StackLayout();
        shell.setLayout(layout);

        IProduct product = Platform.getProduct();
        shell.setText(product.getName());
        // The icon paths come from a product property, and one image per split entry is loaded
        // from the product's defining bundle.
        setIcons(product.getDefiningBundle().getSymbolicName(), splitChars(product
                .getProperty(strings[1])));

        shell.setBackgroundMode(SWT.INHERIT_DEFAULT);

        Image image = Activator.getInstance().getImage(strings[0]);
        shell.setBackgroundImage(image);

        shell.setMaximized(false);
        // the background's name is a blank hidden string and names no image: the window keeps its own size then
        if (image != null) {
            shell.setBounds(image.getBounds());
        }
        // Centering example: for a 1920x1080 primary monitor and a 600x400 shell, top = (1080 -
        // 400) / 2 = 340 and left = (1920 - 600) / 2 = 660; integer division drops an odd pixel.
        int top = (shell.getDisplay().getPrimaryMonitor().getBounds().height -
                shell.getBounds().height) / 2;

        int left = (shell.getDisplay().getPrimaryMonitor().getBounds().width - shell.getBounds().width) / 2;
        shell.setLocation(left, top);
    }

    private String[] splitChars(String text) {
        String[] result = text.split(""); //$NON-NLS-1$
        return result;
    }

    /**
     * Loads the icons.
     */
    private void setIcons(String bundleName, String[] path) {
        Image[] images = new Image[path.length];
        for (int i = 0; i < images.length; i++) {
            ImageDescriptor descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(bundleName, path[i]);
            Image image = descriptor.createImage(true);
            images[i] = image;
        }

        shell.setImages(images);
    }

    private void createProgressPanel() {
        progressPanel = new ProgressPanel(shell);
        layout.topControl = progressPanel;
    }

    public void createLoginPanel() {
        loginPanel = new LoginComposite(shell);
    }

    public LoginComposite showLogin(StartupCallback callback) {
        createLoginPanel();
        // syncExec blocks until the task has run on the display thread, so the returned panel is
        // already on top with its listener set.
        shell.getDisplay().syncExec(new ShowLoginTask(this, callback));
        return loginPanel;
    }

    public ProgressHandler showProgress() {
        // Same blocking switch as in showLogin, returning the progress panel as the handler for
        // progress updates.
        shell.getDisplay().syncExec(new ShowProgressTask(this));
        return progressPanel;
    }

    void disposeShell() {
        shell.dispose();
    }

    /**
     * These login accessors need the login panel: before createLoginPanel or showLogin runs,
     * loginPanel is null.
     */
    public String getUsername() {
        return loginPanel.getUserName();
    }

    public String getPassword() {
        return loginPanel.getPassword();
    }
    public boolean isRememberPassword() {
        // Returns the guest login selection of the login panel.
        return loginPanel.isGuestLogin();
    }

    public void setMessage(String message) {
        loginPanel.showMessage(message);
    }

    public void setBusy(boolean loginEnabled) {
        // Passes the flag unchanged to the login panel's setLoginEnabled.
        loginPanel.setLoginEnabled(loginEnabled);
    }

    static StackLayout getLayout(StartupWindow window) {
        return window.layout;
    }

    static LoginComposite getLoginPanel(StartupWindow window) {
        return window.loginPanel;
    }

    static Shell getShell(StartupWindow window) {
        return window.shell;
    }

    static ProgressPanel getProgressPanel(StartupWindow window) {
        return window.progressPanel;
    }

    /**
     * Filled by the static initializer: index 0 names the background image and index 1 the product
     * property holding the icon paths.
     */
    private static final String[] strings;

    // Initializing the strings used in the class.
    static {
        String[] encoded = { "", "" };
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] strArray = encoded[index].toCharArray();
            for (int key = 0; key < strArray.length; key++) {
                // Each character is XOR-ed with one of five fixed values picked by its position
                // modulo 5.
                switch (key % 5) {
                case 0:
                    strArray[key] ^= '`';
                    break;
                case 1:
                    strArray[key] ^= 8;
                    break;
                case 2:
                    strArray[key] ^= 'V';
                    break;
                case 3:
                    strArray[key] ^= 'v';
                    break;
                default:
                    strArray[key] ^= 0x1a;
                }
            }
            strings[index] = new String(strArray).intern();
        }
    }

}
