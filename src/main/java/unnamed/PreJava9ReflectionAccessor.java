/*
 * Makes any reflected member accessible by calling setAccessible(true) on it.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class PreJava9ReflectionAccessor extends ReflectionAccessor {
    public PreJava9ReflectionAccessor() {}

    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
