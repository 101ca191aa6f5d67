/*
 * Declares what an HTTP call transport provides: writing headers and sending an okhttp Request,
 * creating a stream, binding two responses, opening a ResponseBody, and cancelling.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public abstract interface CallTransport {
	
	public abstract void bind(Response response, Response response1);
	
	public abstract Response newStream(Request request);

    public abstract void writeHeaders(Headers headers);

    public abstract void sendRequest(Request request) throws IOException;

    public abstract ResponseBody openResponseBody(Response response);

    public abstract void cancel();

}
