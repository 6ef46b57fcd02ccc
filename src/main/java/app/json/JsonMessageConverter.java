package app.json;

import java.nio.charset.Charset;

import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHeaders;
import org.springframework.messaging.converter.AbstractMessageConverter;
import org.springframework.util.MimeType;

/**
 * JSON converter for Spring messaging. All parse and serialize settings come from config, which
 * setConfig can replace.
 */
public class JsonMessageConverter extends AbstractMessageConverter {

    public v1.a_2 config = new v1.a_2();

    public JsonMessageConverter() {
        super(new MimeType("application", "json", Charset.forName("UTF-8")));
    }

    @Override
    public boolean supports(Class<?> clazz) {
        // Accepts every class, so canRead and canWrite never reject a payload by its type.
        return true;
    }

    public boolean canRead(Message<?> message, Class<?> clazz) {
        return supports(clazz);
    }

    public boolean canWrite(Object payload, MessageHeaders headers) {
        return supports(payload.getClass());
    }

    public Object readPayload(Message<?> message, Class<?> clazz, Object conversionHint) {
        Object payload = message.getPayload();
        // Only byte[] and String payloads are parsed; any other payload type yields null.
        if (payload instanceof byte[]) {
            byte[] data = (byte[]) payload;
            return o1.a_2.parseObject(data, config.a(), clazz, config.f(),
                    config.e(), o1.a_2.DEFAULT_PARSER_FEATURE,
                    config.d());
        } else if (payload instanceof String) {
            String text = (String) payload;
            return o1.a_2.parseObject(text, clazz, config.f(),
                    config.e(), o1.a_2.DEFAULT_PARSER_FEATURE,
                    config.d());
        }
        return null;
    }

    public Object writePayload(Object payload, MessageHeaders headers, Object conversionHint) {
        Class<?> serializedPayloadClass = getSerializedPayloadClass();
        // The output type follows getSerializedPayloadClass: byte[] encoded with config.a() as the
        // charset, otherwise a String.
        if (byte[].class == serializedPayloadClass) {
            // A String that already holds valid JSON is passed through as-is rather than encoded a
            // second time.
            if (payload instanceof String && o1.a_2.isValid((String) payload)) {
                return ((String) payload).getBytes(config.a());
            }
            payload = o1.a_2.toJSONBytes(config.a(),
                    payload, config.g(), config.h(),
                    config.c(), o1.a_2.DEFAULT_GENERATE_FEATURE, config.i());
        } else {
            if (payload instanceof String && o1.a_2.isValid((String) payload)) {
                return payload;
            }
            payload = o1.a_2.toJSONString(payload, config.g(), config.h(),
                    config.c(), o1.a_2.DEFAULT_GENERATE_FEATURE, config.i());
        }
        return payload;
    }

    public v1.a_2 getConfig() {
        return config;
    }

    public void setConfig(v1.a_2 config) {
        this.config = config;
    }
}
