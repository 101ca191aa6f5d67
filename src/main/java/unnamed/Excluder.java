/*
 * Gson type-adapter factory that decides which classes and fields are left out of serialization
 * and deserialization. Class rules (version annotations, inner classes, anonymous or local
 * classes) and the per-direction strategy lists feed create. For an excluded type, create returns
 * an adapter that writes null or skips the value, and excludeField applies the field rules. The
 * settings are public mutable fields, and clone returns a copy whose field values, including the
 * strategy list references, are shared with the original.
 */
package unnamed;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;
import com.google.gson.annotations.Until;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

public final class Excluder implements TypeAdapterFactory, Cloneable {
    /**
     * A version of -1 turns off all Since and Until checks, so the annotations are not even looked
     * up.
     */
    private static final double IGNORE_VERSIONS = -1.0d;
    public static final Excluder DEFAULT = new Excluder();
    /**
     * The default mask skips transient and static fields.
     */
    private static final int DEFAULT_MODIFIERS = Modifier.TRANSIENT | Modifier.STATIC;
    public double version = IGNORE_VERSIONS;
    public int modifiers = DEFAULT_MODIFIERS;
    public boolean serializeInnerClasses = true;
    public List<ExclusionStrategy> serializationStrategies = Collections.<ExclusionStrategy>emptyList();
    public List<ExclusionStrategy> deserializationStrategies = Collections.<ExclusionStrategy>emptyList();
    public boolean requireExpose;

    @Override
    public Excluder clone() {
        try {
            return (Excluder) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public <T> TypeAdapter<T> create(final Gson gson, final TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        boolean excludeClass = excludeClassChecks(rawType);
        final boolean skipSerialize = excludeClass || excludeClassInStrategy(rawType, true);
        final boolean skipDeserialize = excludeClass || excludeClassInStrategy(rawType, false);

        // Returning null lets Gson move on to the next factory, so a type excluded in neither
        // direction keeps its normal adapter.
        if (!skipSerialize && !skipDeserialize) {
            return null;
        }

        return new TypeAdapter<T>() {
          /** The delegate is lazily created. */
          public TypeAdapter<T> delegate;

          @Override public T read(JsonReader in) throws IOException {
            if (skipDeserialize) {
              // The value is consumed so the reader is left at the next token, and the result
              // comes back as null.
              in.skipValue();
              return null;
            }
            return delegate().read(in);
          }

          @Override public void write(JsonWriter out, T value) throws IOException {
            if (skipSerialize) {
              out.nullValue();
              return;
            }
            delegate().write(out, value);
          }

          // The delegate is looked up on first use and then cached. getDelegateAdapter skips this
          // factory, so the lookup cannot return this wrapper again. A type skipped in only one
          // direction still reaches the delegate for the other.
          public final TypeAdapter<T> delegate() {
            TypeAdapter<T> d = delegate;
            return d != null
                ? d
                : (delegate = gson.getDelegateAdapter(Excluder.this, type));
          }
        };
    }

    public boolean excludeClass(Class<?> clazz, boolean serialize) {
        return excludeClassChecks(clazz) || excludeClassInStrategy(clazz, serialize);
    }

    public final boolean excludeClassChecks(Class<?> clazz) {
        if (version != IGNORE_VERSIONS && !isValidVersion(clazz.getAnnotation(Since.class), clazz.getAnnotation(Until.class))) {
            return true;
        }

        if (!serializeInnerClasses && isInnerClass(clazz)) {
            return true;
        }

        if (isAnonymousOrLocal(clazz)) {
            return true;
        }

        return false;
    }

    public final boolean excludeClassInStrategy(Class<?> clazz, boolean serialize) {
        List<ExclusionStrategy> list = serialize ? serializationStrategies : deserializationStrategies;
        for (ExclusionStrategy exclusionStrategy : list) {
            if (exclusionStrategy.shouldSkipClass(clazz)) {
                return true;
            }
        }
        return false;
    }

    /** Returns true if the member should be excluded. */
    public boolean excludeField(Field field, boolean serialize) {
        // Any overlap counts: with the default mask, a field marked transient or static is
        // excluded whatever else it carries.
        if ((modifiers & field.getModifiers()) != 0) {
            return true;
        }

        if (version != IGNORE_VERSIONS && !isValidVersion(field.getAnnotation(Since.class), field.getAnnotation(Until.class))) {
            return true;
        }
        
        if (field.isSynthetic()) {
            return true;
        }

        if (requireExpose) {
            Expose annotation = field.getAnnotation(Expose.class);
            // With requireExpose set, a field needs @Expose and the flag for the current
            // direction, so @Expose(serialize = false) keeps it out of serialization only.
            if (annotation == null || (serialize ? !annotation.serialize() : !annotation.deserialize())) {
                return true;
            }
        }

        if (!serializeInnerClasses && isInnerClass(field.getType())) {
            return true;
        }

        if (isAnonymousOrLocal(field.getType())) {
            return true;
        }

        List<ExclusionStrategy> list = serialize ? this.serializationStrategies : this.deserializationStrategies;
        // FieldAttributes is built only when some strategy exists to inspect it.
        if (!list.isEmpty()) {
            FieldAttributes fieldAttributes = new FieldAttributes(field);
            for (ExclusionStrategy exclusionStrategy : list) {
                if (exclusionStrategy.shouldSkipField(fieldAttributes)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Anonymous and local classes are excluded, except enum classes.
     */
    public final boolean isAnonymousOrLocal(Class<?> clazz) {
        // An enum constant with a body is compiled as its own anonymous class, so the enum check
        // keeps such constants from being dropped.
        return !Enum.class.isAssignableFrom(clazz) &&
                (clazz.isAnonymousClass() || clazz.isLocalClass());
    }

    public final boolean isInnerClass(Class<?> clazz) {
        // A non-static member class needs an enclosing instance, and that is the case
        // serializeInnerClasses controls.
        return clazz.isMemberClass() && !isStatic(clazz);
    }

    public final boolean isStatic(Class<?> clazz) {
        return (clazz.getModifiers() & Modifier.STATIC) != 0;
    }

    public final boolean isValidSince(Since since) {
        // With version 1.5, @Since(2.0) fails because 2.0 > 1.5, while @Since(1.5) passes.
        return since == null || !(since.value() > version);
    }

    public final boolean isValidUntil(Until until) {
        // Until is exclusive: with version 1.5, @Until(1.5) fails and @Until(2.0) passes.
        return until == null || !(until.value() <= version);
    }

    public final boolean isValidVersion(Since since, Until until) {
        return isValidSince(since) && isValidUntil(until);
    }
}
