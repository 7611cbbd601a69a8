package com.sonyericsson.cs.ma3.client.emma.ui;

import com.sonyericsson.cs.ma3.client.emma.ui.login.LoginListener;
import com.sonyericsson.cs.ma3.serviceclient.core.ClientService;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ClientSettings;
import com.sonyericsson.cs.ma3.serviceclient.core.settings.ConnectionSettings;
import com.sonyericsson.cs.ma3.serviceclient.session.model.ActiveFilter;

import org.eclipse.swt.widgets.Display;

/**
 * What the application's start hands to the startup window and the workbench: the display, the service client,
 * the login handler and the active filter of the session.
 */
public class AppContext {

    private static final AppContext instance = new AppContext();

    private ClientService service;
    private LoginListener loginHandler;
    private ActiveFilter activeFilter;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * Sets the display the UI runs on (the UI controller takes it).
     * 
     * @param display the display
     */
    public static void setDisplay(Display display) {
        UiController.setDisplay(display);
    }

    public UiController getUiController() {
        return UiController.getInstance();
    }

    public ClientService getService() {
        return service;
    }

    public void setService(ClientService service) {
        this.service = service;
    }

    /**
     * @return the service client, whose settings the start reads
     */
    public ClientService getServiceContext() {
        return service;
    }

    public ClientSettings getSettings() {
        return service.getSettings();
    }

    public ConnectionSettings getConnectionSettings() {
        return ConnectionSettings.getInstance();
    }

    public void setLoginHandler(LoginListener loginHandler) {
        this.loginHandler = loginHandler;
    }

    /**
     * @return the login handler, told what the account manager reports on the login
     */
    public LoginListener getLoginListener() {
        return loginHandler;
    }

    /**
     * @return the login handler, told when the start after the login failed
     */
    public LoginListener getLoginController() {
        return loginHandler;
    }

    public ActiveFilter getActiveFilter() {
        return activeFilter;
    }

    public void setActiveFilter(ActiveFilter activeFilter) {
        this.activeFilter = activeFilter;
    }
}
