/*
 * Builds the menu bar and cool bar of each workbench window. makeActions creates the standard
 * workbench actions, an optional service-status action gated by a feature flag, and a connector
 * menu entry registered as a listener on the shared UiController. fillMenuBar and fillCoolBar then
 * place those same instances, so they rely on makeActions having run first, which the
 * ActionBarAdvisor framework ensures. The strings table, filled once in the static initializer,
 * supplies the menu ids, the group marker name, the toolbar id and the feature keys. fillMenuBar
 * also increments a counter shared through AppConstants when LoginHandler.flagCounter is nonzero.
 */
package com.sonyericsson.cs.ma3.client.emma;

import com.sonyericsson.cs.ma3.client.emma.startup.LoginHandler;
import com.sonyericsson.cs.ma3.client.emma.ui.AppContext;
import com.sonyericsson.cs.ma3.client.emma.ui.UiController;
import com.sonyericsson.cs.ma3.client.emma.ui.actions.ServiceStatusAction;
import com.sonyericsson.cs.ma3.client.emma.ui.menu.ConnectorListener;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of the actions added to a workbench window.
 * Each window will be populated with new actions.
 * 
 */
public class MainActionBarAdvisor extends ActionBarAdvisor {

    /**
     * The actions added to the menubar and toolbar.
     */
    private IWorkbenchAction quitAction;

    private IWorkbenchAction aboutAction;

    private IWorkbenchAction introAction;

    private IWorkbenchAction preferencesAction;

    private IWorkbenchAction resetPerspectiveAction;

    /**
     * Stays null when the feature check in makeActions fails; fillMenuBar and fillCoolBar test for
     * null and then add nothing.
     */
    private Action devToolsAction;

    /**
     * Created in makeActions, added as a listener on the UiController, and added to the File menu
     * by fillMenuBar.
     */
    private ConnectorListener connectorListener;

    private IWorkbenchAction helpContentsAction;

    private IWorkbenchAction helpSearchAction;

    /**
     * Holds decoded literals used for the cool bar id, the group marker name, the three menu ids
     * and the two feature keys; indices 0 to 6 are all used.
     */
    private static final String[] strings;

    // Decodes the masked string table with a repeating five-key XOR.
    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key cycles with the character position modulo 5, so position 7 uses the case
                // 2 key; XOR with the same key twice restores a character, so this decoding undoes
                // an encoding done with the same cycle.
                switch (i % 5) {
                    case 0:  key = 113; break;
                    case 1:  key = 88;  break;
                    case 2:  key = 18;  break;
                    case 3:  key = 13;  break;
                    default: key = 76;  break;
                }
                chars[i] ^= key;
            }
            // Interning makes equal decoded strings share one instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * @see ActionBarAdvisor#ActionBarAdvisor(IActionBarConfigurer)
     */
    public MainActionBarAdvisor(final IActionBarConfigurer configurer) {
        super(configurer);
    }

    /**
     * @see ActionBarAdvisor#makeActions(org.eclipse.ui.IWorkbenchWindow)
     */
    @Override
    protected void makeActions(final IWorkbenchWindow window) {

        // Each action is registered with the advisor so it is disposed of with the window and its
        // key binding is active.
        quitAction = ActionFactory.QUIT.create(window);
        register(quitAction);

        introAction = ActionFactory.INTRO.create(window);
        register(introAction);

        aboutAction = ActionFactory.ABOUT.create(window);
        register(aboutAction);

        helpContentsAction = ActionFactory.HELP_CONTENTS.create(window);
        register(helpContentsAction);

        helpSearchAction = ActionFactory.HELP_SEARCH.create(window);
        register(helpSearchAction);

        preferencesAction = ActionFactory.PREFERENCES.create(window);
        register(preferencesAction);

        resetPerspectiveAction = ActionFactory.RESET_PERSPECTIVE.create(window);
        register(resetPerspectiveAction);

        // The service-status action exists only when the feature named by strings[6] and
        // strings[5] is enabled in the settings; otherwise devToolsAction stays null.
        if (isFeatureEnabled()) {
            devToolsAction = new ServiceStatusAction(window);
            register(devToolsAction);
        }

        // The listener is attached to the single UiController held by AppContext, so one listener
        // is added for each window whose actions are built.
        UiController uiController = AppContext.getInstance().getUiController();
        connectorListener = new ConnectorListener(uiController);
        uiController.addListener(connectorListener);
    }

    private boolean isFeatureEnabled() {
        // Asks the feature registry in the application settings each time makeActions runs, so the
        // result reflects the settings at window creation.
        return AppContext.getInstance().getSettings().getFeatures().isEnabled(strings[6], strings[5]);
    }

    /**
     * @see ActionBarAdvisor#fillMenuBar(org.eclipse.jface.action.IMenuManager)
     */
    @Override
    protected void fillMenuBar(final IMenuManager menuBar) {
        // The counter is read before the menus are filled and written back at the end only when
        // LoginHandler.flagCounter is nonzero; for example a counter of 3 becomes 4, and with a
        // flag counter of 0 it stays 3.
        int counter = AppConstants.counter;
        // the group markers' name is a blank hidden string, which a group marker refuses: this class's name then
        String group = strings[1].isEmpty() ? MainActionBarAdvisor.class.getName() : strings[1];
        // The second MenuManager argument is the menu id, which other contributions can use to
        // find the menu.
        MenuManager fileMenu = new MenuManager(Messages.ApplicationActionBarAdvisor_File,
                strings[4]);
        MenuManager editMenu = new MenuManager(Messages.ApplicationActionBarAdvisor_Tools, strings[3]);
        MenuManager helpMenu = new MenuManager(Messages.ApplicationActionBarAdvisor_Help, strings[2]);

        menuBar.add(fileMenu);
        // The same group name is used for the marker between File and Tools and for the marker
        // inside each menu, giving slots where further items can be inserted.
        menuBar.add(new GroupMarker(group));

        menuBar.add(editMenu);
        menuBar.add(helpMenu);

        fileMenu.add(new GroupMarker(group));
        fileMenu.add(connectorListener);
        fileMenu.add(quitAction);

        // Added before the Tools group marker, so the service-status entry appears above any items
        // inserted at the marker and above Preferences.
        if (devToolsAction != null) {
            editMenu.add(devToolsAction);
        }

        editMenu.add(new GroupMarker(group));
        editMenu.add(preferencesAction);

        // Help menu order is intro, separator, help contents and search, separator, group marker,
        // separator, about.
        helpMenu.add(introAction);
        helpMenu.add(new Separator());
        helpMenu.add(helpContentsAction);
        helpMenu.add(helpSearchAction);
        helpMenu.add(new Separator());
        helpMenu.add(new GroupMarker(group));
        helpMenu.add(new Separator());
        helpMenu.add(aboutAction);
        if (LoginHandler.flagCounter != 0) {
            counter++;
            AppConstants.counter = counter;
        }
    }

    /**
     * @see ActionBarAdvisor#fillCoolBar(org.eclipse.jface.action.ICoolBarManager)
     */
    @Override
    protected void fillCoolBar(final ICoolBarManager coolBar) {
        // A flat toolbar with text to the right of images, wrapped in a contribution item whose id
        // is strings[0]; without the service-status action the toolbar is added empty.
        IToolBarManager coolBarManager =
                new ToolBarManager(SWT.FLAT | SWT.RIGHT);
        coolBar.add(new ToolBarContributionItem(coolBarManager, strings[0]));
        if (devToolsAction != null) {
            coolBarManager.add(devToolsAction);
        }
    }
}
