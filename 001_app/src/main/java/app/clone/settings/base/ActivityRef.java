/*
 * Run-time annotation on an option class; because it is retained at run time it can be read by
 * reflection, and value holds the activity's name.
 */
package app.clone.settings.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An activity of the clone's runtime that the option relies on.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActivityRef {
    String value();
}
