package com.sonyericsson.cs.ma.fc.core.adapter;

import com.sonyericsson.cs.ma.fc.core.adapter.instruction.InstructionProvider;
import com.sonyericsson.cs.ma.fc.core.adapter.product.ProductAdapter;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionService;
import com.sonyericsson.cs.ma.fc.core.spi.CoreAdapterService;
import com.sonyericsson.cs.ma.fc.domain.product.ProductInfo;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ClientConfiguration;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * Starts the core adapter bundle: creates the core adapter with the client's configuration and
 * registers it as the {@link CoreAdapterService} through which the client starts, runs and stops
 * the core; the bundle's product information and device instructions are offered as the
 * {@link ProductInfo} and {@link InstructionService} services the clients of the core look up.
 */
public class Activator implements BundleActivator {

    private CoreAdapter adapter;
    private ServiceRegistration<CoreAdapterService> registration;
    private ServiceRegistration<ProductInfo> products;
    private ServiceRegistration<InstructionService> instructions;

    @Override
    public void start(final BundleContext context) throws Exception {
        adapter = new CoreAdapter(ClientConfiguration.getInstance(), false, null);
        registration = context.registerService(CoreAdapterService.class, adapter, null);
        products = context.registerService(ProductInfo.class, new ProductAdapter(), null);
        instructions = context.registerService(InstructionService.class, new InstructionProvider(), null);
    }

    @Override
    public void stop(final BundleContext context) throws Exception {
        if (instructions != null) {
            instructions.unregister();
            instructions = null;
        }
        if (products != null) {
            products.unregister();
            products = null;
        }
        if (registration != null) {
            registration.unregister();
            registration = null;
        }
        if (adapter != null) {
            adapter.shutdown(false);
            adapter = null;
        }
    }
}
