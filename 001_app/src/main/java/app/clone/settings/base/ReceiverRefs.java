/*
 * Run-time annotation on an option class; each value entry names one receiver, either as an action
 * and class joined by "@" or as a bare class name.
 */
package app.clone.settings.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Receivers of the clone's runtime that the option relies on ("action@class" or a class name).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReceiverRefs {
    String[] value();
}
