package unnamed;

import java.lang.reflect.AccessibleObject;

import com.google.gson.internal.JavaVersion;

public abstract class ReflectionAccessor {

    /**
     * Chosen once when the class loads: below Java 9 PreJava9ReflectionAccessor is used.
     */
    public static final ReflectionAccessor INSTANCE = JavaVersion.getMajorJavaVersion() < 9
            ? new PreJava9ReflectionAccessor()
            : new UnsafeReflectionAccessor();

    public static ReflectionAccessor getInstance() {
        return INSTANCE;
    }

    public abstract void makeAccessible(AccessibleObject ao);
}
