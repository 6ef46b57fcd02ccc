/*
 * A Jersey feature that registers the fastjson provider as the JSON body reader and writer, unless
 * the configuration names another JSON feature.
 */
package jsonfeature;

import javax.ws.rs.core.Configuration;
import javax.ws.rs.core.Feature;
import javax.ws.rs.core.FeatureContext;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.MessageBodyWriter;

import com.alibaba.fastjson.support.jaxrs.FastJsonProvider;

import org.glassfish.jersey.CommonProperties;
import org.glassfish.jersey.internal.util.PropertiesHelper;

public class FastJsonFeature implements Feature {

    public static final String FEATURE_NAME = "FastJsonFeature";

    @Override
    public boolean configure(FeatureContext context) {
        try {
            final Configuration config = context.getConfiguration();

            // Reads jersey.config.jsonFeature for the current runtime and falls back to
            // FEATURE_NAME when it is unset, so with no setting this feature goes ahead.
            final String jsonFeature =
                    CommonProperties.getValue(config.getProperties(), config.getRuntimeType(),
                            "jersey.config.jsonFeature", FEATURE_NAME, String.class);

            // Other JSON providers registered.
            if (!FEATURE_NAME.equalsIgnoreCase(jsonFeature)) {
                return false;
            }

            // Stores FEATURE_NAME under the runtime-specific key, so the configuration records
            // which JSON feature was chosen.
            context.property(PropertiesHelper.getPropertyNameForRuntime(
                    "jersey.config.jsonFeature", config.getRuntimeType()), FEATURE_NAME);

            // Skips a provider that is already registered, so it is never added twice.
            if (!config.isRegistered(FastJsonProvider.class)) {
                // Bound only to the reader and writer contracts.
                context.register(FastJsonProvider.class,
                        new Class[] {MessageBodyReader.class, MessageBodyWriter.class});
            }
        } catch (NoSuchMethodError e) {
        }
        // A NoSuchMethodError thrown above is swallowed, so true is returned even when the
        // provider was not registered.
        return true;
    }

}
