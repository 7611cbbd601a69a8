package com.sonyericsson.cs.ma3.client.emma.ui;

import com.sonyericsson.cs.common.annotations.KeepName;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.ResourceLocator;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the UI plug-in. Holds the shared instance, the plug-in's
 * images (registered by their path in the bundle when first asked for), its
 * colors and one form toolkit per display.
 */
@KeepName
public class Activator extends AbstractUIPlugin {

    public static boolean alternateFlow;

    public static boolean controlFlag;

    private static Activator instance;

    private final Map<Display, FormToolkit> toolkits = new HashMap<Display, FormToolkit>();

    public Activator() {
        instance = this;
    }

    public static Activator getInstance() {
        return instance;
    }

    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        instance = this;
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        synchronized (toolkits) {
            for (FormToolkit toolkit : toolkits.values()) {
                toolkit.dispose();
            }
            toolkits.clear();
        }
        super.stop(context);
    }

    /**
     * Returns the descriptor of the image at the given path in this plug-in's
     * bundle, or null when the bundle holds no such image (a blank path, as the
     * hidden image names are, would name the bundle's root folder).
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        if (path.isEmpty()) {
            return null;
        }
        return ResourceLocator.imageDescriptorFromBundle(Activator.class, path).orElse(null);
    }

    /**
     * Returns the image of the given key (its path in the bundle), registering
     * it the first time it is asked for.
     */
    public Image getImage(String key) {
        ImageRegistry registry = getImageRegistry();
        if (registry.getDescriptor(key) == null) {
            ImageDescriptor descriptor = getImageDescriptor(key);
            if (descriptor == null) {
                return null;
            }
            registry.put(key, descriptor);
        }
        return registry.get(key);
    }

    public ColorRegistry getColorRegistry() {
        return JFaceResources.getColorRegistry();
    }

    /**
     * Returns the form toolkit shared by the forms of the given display.
     */
    public FormToolkit getFormToolkit(Display display) {
        synchronized (toolkits) {
            FormToolkit toolkit = toolkits.get(display);
            if (toolkit == null) {
                toolkit = new FormToolkit(display);
                toolkits.put(display, toolkit);
                display.disposeExec(() -> disposeToolkit(display));
            }
            return toolkit;
        }
    }

    private void disposeToolkit(Display display) {
        synchronized (toolkits) {
            FormToolkit toolkit = toolkits.remove(display);
            if (toolkit != null) {
                toolkit.dispose();
            }
        }
    }
}
