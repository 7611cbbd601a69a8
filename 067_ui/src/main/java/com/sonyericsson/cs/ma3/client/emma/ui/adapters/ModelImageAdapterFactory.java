package com.sonyericsson.cs.ma3.client.emma.ui.adapters;

import com.sonyericsson.cs.ma3.client.emma.ui.model.ConnectorElement;
import com.sonyericsson.cs.ma3.client.emma.ui.model.ServiceExecution;

import java.util.Locale;

import org.eclipse.core.runtime.IAdapterFactory;

/**
 * Adapts the connectors and service executions of the model to their icons: a connector to the icon of its device
 * type, a service execution to the icon of its state. Registered for both types by the plug-in's adapters
 * extension.
 */
public class ModelImageAdapterFactory implements IAdapterFactory {

    private static final String ICONS = "icons/"; //$NON-NLS-1$
    private static final String SUFFIX = ".png"; //$NON-NLS-1$

    @Override
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        if (adapterType != ModelImage.class) {
            return null;
        }
        String name;
        if (adaptableObject instanceof ConnectorElement) {
            name = "connector" + ((ConnectorElement) adaptableObject).getConnectorDeviceType(); //$NON-NLS-1$
        } else if (adaptableObject instanceof ServiceExecution) {
            name = ((ServiceExecution) adaptableObject).getState().name().toLowerCase(Locale.ROOT);
        } else {
            return null;
        }
        return adapterType.cast(new ModelImage(ICONS + name + SUFFIX));
    }

    @Override
    public Class<?>[] getAdapterList() {
        return new Class<?>[] { ModelImage.class };
    }
}
