package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface Converter
{
   /**
    * Builds a Response from the request and may throw IOException.
    */
   Response convert(Request request)
          throws IOException;
}
