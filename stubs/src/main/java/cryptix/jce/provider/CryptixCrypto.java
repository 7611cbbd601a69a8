/*
 * Stand-in for the Cryptix JCE provider class cryptix.jce.provider.CryptixCrypto (not served by Maven
 * Central). It offers every algorithm of the JDK's installed security providers, handing each request
 * on to the JDK provider that holds it.
 */
package cryptix.jce.provider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

public final class CryptixCrypto extends Provider {

    private static final long serialVersionUID = 1L;

    public CryptixCrypto() {
        super("CryptixCrypto", "1.0", "Stand-in handing on to the JDK providers");
        for (Provider provider : Security.getProviders()) {
            for (Service service : provider.getServices()) {
                if (getService(service.getType(), service.getAlgorithm()) == null) {
                    putService(new ForwardingService(this, service));
                }
            }
        }
    }

    /** A service whose implementation comes from the JDK provider that holds it. */
    private static final class ForwardingService extends Service {

        private final Service target;

        ForwardingService(Provider owner, Service target) {
            super(owner, target.getType(), target.getAlgorithm(), target.getClassName(), null, null);
            this.target = target;
        }

        @Override
        public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
            return target.newInstance(constructorParameter);
        }

        @Override
        public boolean supportsParameter(Object parameter) {
            return target.supportsParameter(parameter);
        }
    }
}
