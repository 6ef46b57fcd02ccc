/*
 * Converts between objects and maps by reflection over declared fields, walking from a class up
 * through its superclasses until Object. One method builds a new instance of a given class. It
 * fills each field whose name the source object reports, converting each value through
 * com.alipay.sdk.m.e.e.a with the field's generic type. The other reads each non-null field of an
 * object into a TreeMap keyed by field name, converting values through com.alipay.sdk.m.e.f.b.
 */
package app.json2;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.TreeMap;

import lombok.SneakyThrows;

public final class BeanMapper implements com.alipay.sdk.m.e.i, com.alipay.sdk.m.e.j {

    /**
     * Returns true for every class passed in.
     */
    @Override
    public final boolean a(Class<?> clazz) {
        return true;
    }

    @Override
    @SneakyThrows
    public final Object a(Object obj, Type type) {
        // Only an object whose runtime class is exactly org.json.alipay.b is handled; a subclass
        // of it or any other type gives null.
        if (!obj.getClass().equals(org.json.alipay.b.class)) {
            return null;
        }
        org.json.alipay.b json = (org.json.alipay.b) obj;
        // The cast requires type to be a plain Class; a parameterized type throws
        // ClassCastException here.
        Class clazz = (Class) type;
        // Needs an accessible no-argument constructor; @SneakyThrows rethrows the checked
        // reflective exceptions without declaring them.
        Object instance = clazz.newInstance();
        while (true) {
            if (clazz.equals(Object.class)) {
                break;
            }
            Field[] declaredFields = clazz.getDeclaredFields();
            if (declaredFields != null && declaredFields.length > 0) {
                for (Field field : declaredFields) {
                    String name = field.getName();
                    Type genericType = field.getGenericType();
                    // Subclass fields are set before superclass fields, so a superclass field
                    // hidden by a same-named subclass field is filled from the same key.
                    if (json.b(name)) {
                        field.setAccessible(true);
                        field.set(instance, com.alipay.sdk.m.e.e.a(json.a(name), genericType));
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
        return instance;
    }

    @Override
    @SneakyThrows
    public final Object a(Object obj) {
        // TreeMap keeps keys in sorted name order, so the output order does not depend on field
        // declaration order.
        TreeMap treeMap = new TreeMap();
        Class clazz = obj.getClass();
        while (true) {
            Field[] declaredFields = clazz.getDeclaredFields();
            if (clazz.equals(Object.class)) {
                return treeMap;
            }
            if (declaredFields != null && declaredFields.length > 0) {
                for (Field field : declaredFields) {
                    Object mapped;
                    if (field == null || obj == null) {
                        mapped = null;
                    } else if ("this$0".equals(field.getName())) {
                        // skip the outer-instance reference of inner classes
                        mapped = null;
                    } else {
                        boolean isAccessible = field.isAccessible();
                        field.setAccessible(true);
                        Object value = field.get(obj);
                        if (value != null) {
                            field.setAccessible(isAccessible);
                            mapped = com.alipay.sdk.m.e.f.b(value);
                        } else {
                            mapped = null;
                        }
                    }
                    // Null values and null conversion results are left out. Superclass fields are
                    // visited later, so a superclass field with the same name as a subclass field
                    // overwrites the subclass entry.
                    if (mapped != null) {
                        treeMap.put(field.getName(), mapped);
                    }
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

}
