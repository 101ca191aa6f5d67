/*
 * Stand-in for a JSON library's reflection accessor for Java 9 and later, which no package serves
 * publicly; no job reaches it.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;

public final class UnsafeReflectionAccessor extends ReflectionAccessor {
    /** A member that the module system keeps closed stays inaccessible instead of failing here. */
    @Override
    public void makeAccessible(AccessibleObject ao) {
        try {
            ao.setAccessible(true);
        } catch (RuntimeException closedByModule) {
            // left inaccessible
        }
    }
}
