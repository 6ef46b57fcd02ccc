/*
 * Attaches a resource default to a method as an id, a name or both, each optional.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Resource-type Option
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface ResourceOption {

    /**
     * -1 when omitted, the same default keyRes uses.
     */
    int value() default -1;

    /**
     * Empty when omitted, so a use may give only the id.
     */
    String resName() default "";

    /**
     * key resId, the default is -1
     */
    int keyRes() default -1;


}
