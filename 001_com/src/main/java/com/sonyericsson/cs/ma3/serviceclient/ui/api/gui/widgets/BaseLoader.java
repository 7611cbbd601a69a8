package com.sonyericsson.cs.ma3.serviceclient.ui.api.gui.widgets;

import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.data.ServiceClientException;

import java.awt.Window;
import java.util.ArrayList;

/**
 * Base of the loaders that fetch a list of scripts and show it in a window: a subclass says where the scripts
 * come from ({@link #loadScripts()}) and which window shows them ({@link #wrapResult(ArrayList)}).
 */
public abstract class BaseLoader {

    protected BaseLoader() {
    }

    /**
     * @param list the scripts that were loaded
     * @return the window showing them
     */
    protected abstract Window wrapResult(ArrayList<ScriptDescriptor> list);

    /**
     * @return the scripts, or null when the user gave up
     * @throws ServiceClientException if the scripts can't be fetched
     */
    protected abstract ArrayList<ScriptDescriptor> loadScripts() throws ServiceClientException;

    /**
     * Loads the scripts and shows them.
     *
     * @return the window that showed the scripts, or null when none were loaded
     * @throws ServiceClientException if the scripts can't be fetched
     */
    public Window load() throws ServiceClientException {
        ArrayList<ScriptDescriptor> list = loadScripts();
        if (list == null) {
            return null;
        }
        return wrapResult(list);
    }
}
