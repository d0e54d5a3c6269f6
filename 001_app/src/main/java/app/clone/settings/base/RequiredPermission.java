/*
 * Run-time annotation on an option class; value lists the permission names the clone must hold
 * whenever that option is switched on.
 */
package app.clone.settings.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Permissions the clone needs while the option is on (CloneOption.getRequiredPermissions).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RequiredPermission {
    String[] value();
}
