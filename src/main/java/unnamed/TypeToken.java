/*
 * Captures a generic type such as List<Playlist> at runtime, with its raw class, for use with
 * Gson. The no-argument constructor reads the type argument from an anonymous subclass's generic
 * superclass, and the Type constructor canonicalizes a type it is given. Equality compares the
 * stored types, and the hash code is computed once, at construction.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

public class TypeToken<T> {
  public final Class<? super T> rawType;
  public final Type type;
  public final int hashCode;

  public TypeToken() {
    this.type = getSuperclassTypeParameter(getClass());
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(type);
    this.hashCode = type.hashCode();
  }

  public TypeToken(Type type) {
    $Gson$Preconditions.checkNotNull(type);
    this.type = $Gson$Types.canonicalize(type);
    this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
    this.hashCode = this.type.hashCode();
  }

  public static <T> TypeToken<T> get(Class<T> type) {
    return new TypeToken<>(type);
  }

  public static TypeToken<?> get(Type type) {
    return new TypeToken<>(type);
  }

  public static Type getSuperclassTypeParameter(Class<?> subclass) {
    Type superclass = subclass.getGenericSuperclass();
    if (superclass instanceof Class) {
      // A raw subclass such as new TypeToken() {} has no type argument to read, so construction
      // fails.
      throw new RuntimeException("Missing type parameter.");
    }
    // Only the first type argument is taken; for TypeToken<List<Playlist>> it is List<Playlist>.
    return $Gson$Types.canonicalize(((ParameterizedType) superclass).getActualTypeArguments()[0]);
  }

  public final Class<? super T> getRawType() {
    return rawType;
  }

  public final Type getType() {
    return type;
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof TypeToken<?>
        && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
  }

  @Override
  public final int hashCode() {
    return hashCode;
  }

  @Override
  public final String toString() {
    return $Gson$Types.typeToString(type);
  }
}
