package unnamed;

import java.lang.reflect.AccessibleObject;

import com.google.gson.internal.JavaVersion;

public abstract class ReflectionAccessor {

    /**
     * Chosen once when the class loads: below API level 9 AccessibleSetter is used.
     */
    public static final ReflectionAccessor INSTANCE = JavaVersion.getMajorJavaVersion() < 9
            ? new AccessibleSetter()
            : new ReflectionAccessorJava9();

    public static ReflectionAccessor getInstance() {
        return INSTANCE;
    }

    public abstract void makeAccessible(AccessibleObject ao);
}
