package app.loader;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONPathException;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.ProtectionDomain;
import java.util.HashMap;
import java.util.Map;

import s1.s_2;

import t1.b1_2;
import t1.c1_2;
import t1.d1_2;
import t1.e1_2;
import t1.f1_2;
import t1.g1_2;
import t1.h1_2;
import t1.j0_2;
import t1.l0_2;
import t1.m1_2;
import t1.n0_2;
import t1.o0_2;
import t1.t0_2;
import t1.u_2;
import t1.v0_2;
import t1.v_2;
import t1.y0_2;
import t1.z0_2;

/**
 * Loader that answers a fixed set of names from a shared cache before normal parent delegation.
 */
public class SharedClassLoader extends ClassLoader {
    /**
     * Shared by all instances and keyed by binary class name, the form loadClass receives.
     */
    public static Map<String, Class<?>> classCache = new HashMap<String, Class<?>>();
    public static ProtectionDomain     protectionDomain;

    static {
        // Captured once so every class defined through this loader gets this class's protection
        // domain.
        protectionDomain = (ProtectionDomain) AccessController.doPrivileged(new PrivilegedAction<Object>() {

            public Object run() {
                return SharedClassLoader.class.getProtectionDomain();
            }

        });

        Class<?>[] classes = new Class<?>[] {
                o1.a_2.class,
                o1.d_2.class,
                o1.b_2.class,
                o1.f_2.class,
                o1.c_2.class,
                JSONException.class,
                JSONPathException.class,
                o1.g_2.class,
                o1.h_2.class,
                o1.k_2.class,
                o1.m_2.class,
                e2.e_2.class,
                e2.o_2.class,
                e2.g_2.class,
                e2.h_2.class,
                e2.j_2.class,
                e2.i_2.class,

                v0_2.class,
                l0_2.class,
                f1_2.class,
                c1_2.class,
                j0_2.class,
                g1_2.class,
                e1_2.class,
                o0_2.class,
                n0_2.class,
                v_2.class,
                t1.c_2.class,
                t1.k_2.class,
                t0_2.class,
                y0_2.class,
                z0_2.class,
                m1_2.class,
                h1_2.class,
                u_2.class,
                b1_2.class,
                d1_2.class,

                s1.n_2.class,
                r1.j_2.class,
                r1.b_2.class,
                r1.d_2.class,
                r1.e_2.class,
                r1.i_2.class,
                r1.h_2.class,
                r1.k_2.class,
                r1.c_2.class,
                r1.g_2.class,
                r1.f_2.class,
                s1.d_2.class,
                s_2.class,
                s1.i_2.class,
                s1.h_2.class,
                s1.j_2.class,
                t1.j_2.class,
                s1.k_2.class,
                s1.f_2.class

        };

        for (Class<?> clazz : classes) {
            classCache.put(clazz.getName(), clazz);
        }
    }

    public SharedClassLoader(){
        super(pickParentLoader());
    }

    public SharedClassLoader(ClassLoader parent){
        super(parent);
    }

    /**
     * Uses the thread context loader only when it can see o1.a_2. If it is null or cannot load
     * that class, o1.a_2's own loader is used.
     */
    public static ClassLoader pickParentLoader() {
        ClassLoader currentLoader = Thread.currentThread().getContextClassLoader();
        if (currentLoader == null) {
            currentLoader = o1.a_2.class.getClassLoader();
            return currentLoader;
        }

        try {
            currentLoader.loadClass(o1.a_2.class.getName());
            return currentLoader;
        } catch (ClassNotFoundException e) {
            // skip
        }

        return o1.a_2.class.getClassLoader();
    }

    public Class<?> defineClassFromBytes(String className, byte[] byts, int offset, int len) {
        return defineClass(className, byts, offset, len, protectionDomain);
    }
    
    /**
     * False for bootstrap classes with a null loader and for classes loaded by this loader or any
     * ancestor. True otherwise.
     */
    public boolean isForeignClass(Class<?> clasz) {
        ClassLoader clasLoader = clasz.getClassLoader();
        if (clasLoader == null) {
            return false;
        }
        ClassLoader loader = this;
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
        // Cached names never reach the parent, and the resolve flag is ignored for them.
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
