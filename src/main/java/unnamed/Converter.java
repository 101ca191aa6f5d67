package unnamed;

import java.io.IOException;

public interface Converter
{
   /**
    * Builds an Effect from the settings and may throw IOException.
    */
   Effect convert(EffectSettings effectSettings)
          throws IOException;
}
