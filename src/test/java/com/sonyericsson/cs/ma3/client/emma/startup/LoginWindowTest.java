package com.sonyericsson.cs.ma3.client.emma.startup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonyericsson.cs.ma.fc.core.adapter.CoreFramework;
import com.sonyericsson.cs.ma3.client.emma.Messages;
import com.sonyericsson.cs.ma3.client.emma.ui.Activator;
import com.sonyericsson.cs.ma3.client.emma.ui.AppContext;
import com.sonyericsson.cs.ma3.serviceclient.core.ClientService;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ConnectionProperties;
import com.sonyericsson.cs.ma3.serviceclient.core.runtime.ServiceFactory;
import com.sonyericsson.cs.ma3.serviceclient.core.services.ServiceRegistry;

import java.lang.reflect.Field;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.osgi.framework.FrameworkUtil;

import sun.misc.Unsafe;

/**
 * Log in at the workbench's startup window: a login press with the user name or the password left empty is refused
 * with the login's own message and sends nothing to the server. The UI part's Activator runs in the tests' in-JVM
 * framework (the login panel finds its images in its bundle). Opens an SWT shell (run under xvfb-run).
 */
class LoginWindowTest {

    @Test
    void loginWithoutNameOrPasswordIsRefused() throws Exception {
        CoreFramework.start();
        Activator ui = new Activator();
        ui.start(FrameworkUtil.getBundle(Activator.class).getBundleContext());
        StartupWindow window = windowWithoutProduct(Display.getDefault());
        try {
            ClientService service = new ServiceFactory(new ServiceRegistry()).createClientService(
                    new ConnectionProperties(1, "client", "application", "1.0", "platform", "/", true));
            AppContext.getInstance().setService(service);
            // the start that follows a login (its context) is not reached here
            LoginHandler handler = new LoginHandler(null, Display.getDefault(), window);
            AppContext.getInstance().setLoginHandler(handler);
            window.showLogin(new LoginAction(handler));
            LoginComposite panel = StartupWindow.getLoginPanel(window);
            Label error = LoginComposite.getErrorLabel(panel);
            for (String[] entry : new String[][] { { "", "secret" }, { "aberg", "" } }) {
                LoginComposite.getUserNameField(panel).setText(entry[0]);
                LoginComposite.getPasswordField(panel).setText(entry[1]);
                StartupWindow.getShell(window).getDefaultButton().notifyListeners(SWT.Selection, new Event());
                assertEquals(Messages.LoginHandler_EnterUserNameAndPassword, error.getText());
                assertTrue(error.getVisible());
            }
            assertNull(service.getAccountManager().getLoginListener());
        } finally {
            window.disposeShell();
            ui.stop(FrameworkUtil.getBundle(Activator.class).getBundleContext());
            CoreFramework.stop();
        }
    }

    /**
     * The startup window as its constructor builds it, less the running platform's product (the window's title and
     * images), which a test has not: its shell with the stack that shows the login panel.
     */
    private static StartupWindow windowWithoutProduct(Display display) throws Exception {
        Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
        unsafe.setAccessible(true);
        StartupWindow window = (StartupWindow) ((Unsafe) unsafe.get(null)).allocateInstance(StartupWindow.class);
        Shell shell = new Shell(display, SWT.NONE);
        StackLayout layout = new StackLayout();
        shell.setLayout(layout);
        set(window, "shell", shell);
        set(window, "layout", layout);
        return window;
    }

    private static void set(StartupWindow window, String name, Object value) throws Exception {
        Field field = StartupWindow.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(window, value);
    }
}
