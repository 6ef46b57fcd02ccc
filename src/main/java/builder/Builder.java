/*
 * Type annotation, kept at runtime for reflection, naming a build method and a method prefix,
 * defaulting to "build" and "with".
 */
package builder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Builder {
    public String buildMethod() default "build";

    public String withPrefix() default "with";
}
