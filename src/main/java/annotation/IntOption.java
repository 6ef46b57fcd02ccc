/*
 * Declares an int default for a method, kept in class files but not readable through reflection at
 * run time.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Integer-type Option
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface IntOption {

    /**
     * Required, with no default, so every use must give the value.
     */
    int value();

    /**
     * key resId, the default is -1
     */
    int keyRes() default -1;


}
