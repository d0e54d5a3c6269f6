/*
 * Run-time annotation on an option class listing one or more documentation pages; order matters,
 * since only the first one gets a link.
 */
package app.clone.settings.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Pages that describe the option; TestAppDialog links the first.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DocumentationUrl {
    String[] value();
}
