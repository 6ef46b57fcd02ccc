/*
 * Gives generated classes a class loader that shares the host's fastjson classes instead of
 * loading its own copies. A static block records this class's protection domain and fills a shared
 * map from class name to an already loaded fastjson Class. loadClass checks that map before normal
 * parent delegation, so classes defined through defineClassFromBytes resolve fastjson types to the
 * same Class objects the host uses. pickParentLoader chooses a default parent that can see
 * fastjson, and isForeignClass tells whether a class's loader is this loader or one of its
 * ancestors.
 */
package app.loader;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONAware;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.JSONPathException;
import com.alibaba.fastjson.JSONReader;
import com.alibaba.fastjson.JSONStreamAware;
import com.alibaba.fastjson.JSONWriter;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.parser.JSONLexer;
import com.alibaba.fastjson.parser.JSONLexerBase;
import com.alibaba.fastjson.parser.JSONReaderScanner;
import com.alibaba.fastjson.parser.JSONScanner;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.ParseContext;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.SymbolTable;
import com.alibaba.fastjson.parser.deserializer.AutowiredObjectDeserializer;
import com.alibaba.fastjson.parser.deserializer.DefaultFieldDeserializer;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessable;
import com.alibaba.fastjson.parser.deserializer.ExtraProcessor;
import com.alibaba.fastjson.parser.deserializer.ExtraTypeProvider;
import com.alibaba.fastjson.parser.deserializer.FieldDeserializer;
import com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializer;
import com.alibaba.fastjson.serializer.AfterFilter;
import com.alibaba.fastjson.serializer.BeanContext;
import com.alibaba.fastjson.serializer.BeforeFilter;
import com.alibaba.fastjson.util.FieldInfo;
import com.alibaba.fastjson.util.IOUtils;
import com.alibaba.fastjson.util.IdentityHashMap;
import com.alibaba.fastjson.util.JavaBeanInfo;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.alibaba.fastjson.util.TypeUtils;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import com.alibaba.fastjson.serializer.SerialContext;
import com.alibaba.fastjson.serializer.SerializeBeanInfo;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.alibaba.fastjson.serializer.SerializeFilterable;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.JavaBeanSerializer;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.alibaba.fastjson.serializer.LabelFilter;
import com.alibaba.fastjson.serializer.Labels;
import com.alibaba.fastjson.serializer.NameFilter;
import com.alibaba.fastjson.serializer.ContextObjectSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;
import com.alibaba.fastjson.serializer.ContextValueFilter;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.PropertyPreFilter;

public class SharedClassLoader extends ClassLoader {
    /**
     * Static and shared by every instance, keyed by binary name, which is the form loadClass
     * receives (nested classes use the "$" form). It is filled once in the static block below.
     */
    public static Map<String, Class<?>> classCache = new HashMap<String, Class<?>>();
    /**
     * Given to every class defined by defineClassFromBytes, so those classes get the same
     * protection domain as this loader class.
     */
    public static ProtectionDomain     protectionDomain;

    static {
        // getProtectionDomain is permission-checked when a security manager is active, and
        // doPrivileged lets this class's own permissions decide the check instead of those of its
        // callers.
        protectionDomain = (ProtectionDomain) AccessController.doPrivileged(new PrivilegedAction<Object>() {

            public Object run() {
                return SharedClassLoader.class.getProtectionDomain();
            }

        });

        // Every name in this list is answered from the cache in loadClass and never delegated to a
        // parent. Adding a fastjson type here makes generated code share it, and leaving one out
        // means it is found through the parent chain instead.
        Class<?>[] classes = new Class<?>[] {
                JSON.class,
                JSONObject.class,
                JSONArray.class,
                JSONPath.class,
                JSONAware.class,
                JSONException.class,
                JSONPathException.class,
                JSONReader.class,
                JSONStreamAware.class,
                JSONWriter.class,
                TypeReference.class,
                FieldInfo.class,
                TypeUtils.class,
                IOUtils.class,
                IdentityHashMap.class,
                ParameterizedTypeImpl.class,
                JavaBeanInfo.class,

                ObjectSerializer.class,
                JavaBeanSerializer.class,
                SerializeFilterable.class,
                SerializeBeanInfo.class,
                JSONSerializer.class,
                SerializeWriter.class,
                SerializeFilter.class,
                Labels.class,
                LabelFilter.class,
                ContextValueFilter.class,
                AfterFilter.class,
                BeforeFilter.class,
                NameFilter.class,
                PropertyFilter.class,
                PropertyPreFilter.class,
                ValueFilter.class,
                SerializerFeature.class,
                ContextObjectSerializer.class,
                SerialContext.class,
                SerializeConfig.class,

                JavaBeanDeserializer.class,
                ParserConfig.class,
                DefaultJSONParser.class,
                JSONLexer.class,
                JSONLexerBase.class,
                ParseContext.class,
                JSONToken.class,
                SymbolTable.class,
                Feature.class,
                JSONScanner.class,
                JSONReaderScanner.class,
                AutowiredObjectDeserializer.class,
                ObjectDeserializer.class,
                ExtraProcessor.class,
                ExtraProcessable.class,
                ExtraTypeProvider.class,
                BeanContext.class,
                FieldDeserializer.class,
                DefaultFieldDeserializer.class

        };

        for (Class<?> clazz : classes) {
            classCache.put(clazz.getName(), clazz);
        }
    }

    /**
     * Uses the thread context loader when it can see JSON, or else JSON's own loader, as worked
     * out by pickParentLoader.
     */
    public SharedClassLoader(){
        super(pickParentLoader());
    }

    public SharedClassLoader(ClassLoader parent){
        super(parent);
    }

    /**
     * Uses the thread context loader only when it can see JSON. If it is null or cannot load
     * that class, JSON's own loader is used.
     */
    public static ClassLoader pickParentLoader() {
        ClassLoader currentLoader = Thread.currentThread().getContextClassLoader();
        if (currentLoader == null) {
            currentLoader = JSON.class.getClassLoader();
            return currentLoader;
        }

        try {
            // The returned Class is discarded. Only whether the lookup throws matters, since it
            // shows that this loader can reach the same JSON class name.
            currentLoader.loadClass(JSON.class.getName());
            return currentLoader;
        } catch (ClassNotFoundException e) {
            // skip
        }

        return JSON.class.getClassLoader();
    }

    public Class<?> defineClassFromBytes(String className, byte[] byts, int offset, int len) {
        // The class is defined by this loader, so its symbolic references are later resolved
        // through this loader's loadClass and hit the shared cache first.
        return defineClass(className, byts, offset, len, protectionDomain);
    }
    
    /**
     * Returns false for bootstrap classes (null loader) and for classes whose loader is this
     * loader or any loader up its parent chain. Returns true only for a loader outside that chain,
     * such as a sibling loader.
     */
    public boolean isForeignClass(Class<?> clasz) {
        ClassLoader clasLoader = clasz.getClassLoader();
        if (clasLoader == null) {
            return false;
        }
        ClassLoader loader = this;
        // Walks from this loader up through getParent until it reaches the top, where the parent
        // is null.
        while (loader != null) {
            if (loader == clasLoader) {
                return false;
            }
            loader = loader.getParent();
        }

        return true;
    }

    @Override
    public Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // A cache hit bypasses findLoadedClass, the parent loaders and the resolve flag, so it
        // wins even over a same-named class on the parent's path.
        Class<?> cachedClass = classCache.get(name);
        if (cachedClass != null) {
            return cachedClass;
        } else {
            try {
                return super.loadClass(name, resolve);
            } catch (ClassNotFoundException e) {
                throw e;
            }
        }
    }
    
}
