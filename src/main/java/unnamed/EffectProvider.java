package unnamed;

import okhttp3.Request;
import okhttp3.Response;

public interface EffectProvider {

  /**
   * Builds a Response for the given chain.
   */
  Response intercept(Chain chain);

  interface Chain {

    Response proceed(Request request);

    int getId();

    int getMinLevel();

    int getMaxLevel();

    Request request();
  }
}
