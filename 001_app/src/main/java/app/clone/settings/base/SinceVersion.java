/*
 * Run-time annotation on an option class; value carries the version name in which the option first
 * appeared, and the running version is checked against it.
 */
package app.clone.settings.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The app version name that brought the option; equal to the running version, it is marked as new.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface SinceVersion {
    String value();
}
