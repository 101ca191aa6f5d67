package unnamed;

import java.io.IOException;

/**
 * Steps a call drives on its transport. Only sendRequest declares IOException.
 */
public abstract interface CallTransport {
	
	public abstract void bind(Effect effect, Effect effect1);
	
	public abstract Effect newStream(EffectSettings effectSettings);

    public abstract void writeHeaders(HeaderBlock headerBlock);

    public abstract void sendRequest(EffectSettings request) throws IOException;

    public abstract BodyStream openResponseBody(Effect stream);

    public abstract void cancel();

}
