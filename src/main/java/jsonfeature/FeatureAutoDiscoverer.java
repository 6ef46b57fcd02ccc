/*
 * A Jersey auto-discovery hook that adds FastJsonFeature to each configuration, unless it is
 * already registered or the shared switch is off.
 */
package jsonfeature;

import javax.ws.rs.core.FeatureContext;

import org.glassfish.jersey.internal.spi.AutoDiscoverable;

public class FeatureAutoDiscoverer implements AutoDiscoverable {

    /**
     * Volatile, so a change made on any thread is seen by later configure calls.
     */
    public static volatile boolean enabled = true;

    @Override
    public void configure(FeatureContext context) {
        if (!context.getConfiguration().isRegistered(FastJsonFeature.class) && enabled) {
            context.register(FastJsonFeature.class);
        }
    }
}
