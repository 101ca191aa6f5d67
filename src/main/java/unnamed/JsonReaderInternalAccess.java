package unnamed;

import com.google.gson.stream.JsonReader;

public abstract class Delegate
{
    /**
     * Null until assigned, since it is a static reference.
     */
    public static Delegate instance;

    public abstract void apply(JsonReader jsonReader);
}
