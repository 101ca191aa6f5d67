/*
 * Static INSTANCE slot for an object that promotes a JsonReader name to a value.
 */
package unnamed;

import com.google.gson.stream.JsonReader;

public abstract class JsonReaderInternalAccess
{
    public static JsonReaderInternalAccess INSTANCE;

    public abstract void promoteNameToValue(JsonReader reader);
}
