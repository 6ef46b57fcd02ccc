/*
 * Marks a type with a launch mode, given as an int and as an enum value, kept in class files only.
 */
package annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface LaunchMode {

    /**
     * Independent of value(); 0 when omitted.
     */
    int mode() default 0;

    enum LaunchModeValue {
        APPLICATION_DEFAULT,
        ACTIVITY,
        ACTIVITY_DEFAULT,
        UNIQUE
    }


    /**
     * ACTIVITY when omitted.
     */
    LaunchModeValue value() default LaunchModeValue.ACTIVITY;

}
