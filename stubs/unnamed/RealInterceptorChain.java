/*
 * Stand-in for an HTTP library's internal interceptor chain, under the name that the copied library code here gives it;
 * it holds only the members that code calls, and no job reaches it.
 */
package unnamed;

public abstract class RealInterceptorChain implements EffectProvider.EffectController {
  /** The request of this chain. */
  public abstract EffectSettings c();

  /** The stream allocation of this chain. */
  public abstract rt k();

  /** Hands the request on to the next interceptor over the given stream and connection. */
  public abstract Effect j(EffectSettings request, rt streamAllocation, CallTransport transport, Object connection);
}
