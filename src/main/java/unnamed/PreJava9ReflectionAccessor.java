package unnamed;

import java.lang.reflect.AccessibleObject;

public final class AccessibleSetter extends ReflectionAccessor {
    public AccessibleSetter() {}

    @Override
    public void makeAccessible(AccessibleObject ao) {
        // Turns off Java language access checks for this member. If access is denied, the call
        // throws.
        ao.setAccessible(true);
    }
}
