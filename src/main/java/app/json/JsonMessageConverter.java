/*
 * Spring message converter that uses fastjson and a replaceable FastJsonConfig to read JSON
 * payloads into objects and write objects as JSON. Reading accepts byte[] or String payloads and
 * parses them into the requested class. Writing produces bytes or a String, depending on the
 * serialized payload class set on the parent. Strings that are already valid JSON pass through
 * unchanged. supports accepts any class, and both canConvert methods defer only to it.
 */
package app.json;

import java.nio.charset.Charset;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.support.config.FastJsonConfig;

import org.springframework.messaging.Message;
import org.springframework.messaging.MessageHeaders;
import org.springframework.messaging.converter.AbstractMessageConverter;
import org.springframework.util.MimeType;

public class JsonMessageConverter extends AbstractMessageConverter {

    /**
     * Used in both directions. Replacing it through setConfig changes the charset, parser and
     * serializer settings for every later conversion.
     */
    public FastJsonConfig config = new FastJsonConfig();

    public JsonMessageConverter() {
        // The declared MIME type carries UTF-8, but actual encoding and decoding use
        // config.getCharset().
        super(new MimeType("application", "json", Charset.forName("UTF-8")));
    }

    @Override
    public boolean supports(Class<?> clazz) {
        // Accepts every class, so canConvertFrom and canConvertTo never reject a payload by its type.
        return true;
    }

    public boolean canConvertFrom(Message<?> message, Class<?> clazz) {
        return supports(clazz);
    }

    public boolean canConvertTo(Object payload, MessageHeaders headers) {
        // Calls getClass on the payload, so a null payload throws here.
        return supports(payload.getClass());
    }

    /**
     * Both branches apply the config's parser config, parse process and features on top of
     * JSON.DEFAULT_PARSER_FEATURE. Bytes are decoded with the config charset before parsing.
     */
    public Object convertFromInternal(Message<?> message, Class<?> clazz, Object conversionHint) {
        Object payload = message.getPayload();
        if (payload instanceof byte[]) {
            byte[] data = (byte[]) payload;
            return JSON.parseObject(data, config.getCharset(), clazz, config.getParserConfig(),
                    config.getParseProcess(), JSON.DEFAULT_PARSER_FEATURE,
                    config.getFeatures());
        } else if (payload instanceof String) {
            String text = (String) payload;
            return JSON.parseObject(text, clazz, config.getParserConfig(),
                    config.getParseProcess(), JSON.DEFAULT_PARSER_FEATURE,
                    config.getFeatures());
        }
        // Any other payload type, such as an already decoded object, yields null.
        return null;
    }

    public Object convertToInternal(Object payload, MessageHeaders headers, Object conversionHint) {
        Class<?> serializedPayloadClass = getSerializedPayloadClass();
        // The output type follows getSerializedPayloadClass: byte[] encoded with config.getCharset() as the
        // charset, otherwise a String.
        if (byte[].class == serializedPayloadClass) {
            // A string that is already valid JSON is only encoded, not serialized again.
            // Serializing it again would wrap it in quotes: {"a":1} stays {"a":1} rather than
            // becoming a quoted string.
            if (payload instanceof String && JSON.isValid((String) payload)) {
                return ((String) payload).getBytes(config.getCharset());
            }
            payload = JSON.toJSONBytes(config.getCharset(),
                    payload, config.getSerializeConfig(), config.getSerializeFilters(),
                    config.getDateFormat(), JSON.DEFAULT_GENERATE_FEATURE, config.getSerializerFeatures());
        } else {
            // Same pass-through as the byte branch, returning the valid JSON string itself.
            if (payload instanceof String && JSON.isValid((String) payload)) {
                return payload;
            }
            payload = JSON.toJSONString(payload, config.getSerializeConfig(), config.getSerializeFilters(),
                    config.getDateFormat(), JSON.DEFAULT_GENERATE_FEATURE, config.getSerializerFeatures());
        }
        return payload;
    }

    public FastJsonConfig getConfig() {
        return config;
    }

    public void setConfig(FastJsonConfig config) {
        this.config = config;
    }
}
