/*
 * Stand-in for EasyPermissions 1.x (pub.devrel:easypermissions, not among the served libraries):
 * marks a method to run once all permissions asked for with the given request code are granted.
 */
package pub.devrel.easypermissions;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface AfterPermissionGranted {
    int value();
}
