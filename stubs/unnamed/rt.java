/*
 * Stand-in for an HTTP library's internal stream allocation, under the name that the copied library code here gives it;
 * it holds only the members that code calls, and no job reaches it.
 */
package unnamed;

public abstract class rt {
  /** Opens a stream for the chain on a healthy connection. */
  public abstract CallTransport h(HttpClient client, EffectProvider.EffectController chain, boolean doExtensiveHealthChecks);

  /** The connection the stream runs on. */
  public abstract Object c();
}
