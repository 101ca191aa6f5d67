package unnamed;

import okhttp3.Request;
import okhttp3.Response;

public interface Interceptor {

  /**
   * Builds a Response for the given chain.
   */
  Response intercept(Chain chain);

  interface Chain {

    Response proceed(Request request);

    int connectTimeoutMillis();

    int readTimeoutMillis();

    int writeTimeoutMillis();

    Request request();
  }
}
