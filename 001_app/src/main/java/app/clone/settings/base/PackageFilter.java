/*
 * Run-time annotation on an option class; packageNames lists the package names that the option is
 * aimed at.
 */
package app.clone.settings.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Packages the option is meant for.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PackageFilter {
    String[] packageNames();
}
