/*
 * Start check: not part of the product and no stand-in for outside code. It is the application that
 * ./run.sh starts when no program is named (bundle stubs/bundles/startcheck): it prints the bundles that
 * started and, for each bundle that was set to start but is neither active nor waiting for its first class
 * load (lazy activation), why it failed; then the run ends.
 */
package startcheck;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.startlevel.BundleStartLevel;

/**
 * Lists the started bundles and the bundles that failed to start; exit code 1 if any failed.
 */
public class StartCheck implements IApplication {

    @Override
    public Object start(IApplicationContext context) {
        int failed = 0;
        for (Bundle bundle : FrameworkUtil.getBundle(getClass()).getBundleContext().getBundles()) {
            if (bundle.getState() == Bundle.ACTIVE) {
                System.out.println("started: " + bundle.getSymbolicName());
            } else if (bundle.getState() != Bundle.STARTING
                    && bundle.adapt(BundleStartLevel.class).isPersistentlyStarted()) {
                failed++;
                System.out.println("failed: " + bundle.getSymbolicName() + ": " + reason(bundle));
            }
        }
        return failed == 0 ? EXIT_OK : Integer.valueOf(1);
    }

    /**
     * Starts the bundle once more to learn why it does not start: its resolution error, or what its activator threw.
     */
    private static String reason(Bundle bundle) {
        try {
            bundle.start(Bundle.START_TRANSIENT);
            return "started only when asked again";
        } catch (BundleException e) {
            StringBuilder reason = new StringBuilder(e.getMessage());
            for (Throwable cause = e.getCause(); cause != null; cause = cause.getCause()) {
                reason.append(" Caused by: ").append(cause);
            }
            return reason.toString();
        }
    }

    @Override
    public void stop() {
    }
}
