/*
 * Stand-in for an HTTP library's internal call, under the name that the copied library code here gives it;
 * it holds only the members that code calls, and no job reaches it.
 */
package unnamed;

public abstract class RealCall {
  /** Whether this call is for a web socket. */
  public boolean forWebSocket;

  /** A call run on the dispatcher's executor. */
  public abstract class AsyncCall implements Runnable {
    public RealCall get() {
      return RealCall.this;
    }

    /** The host this call goes to. */
    public abstract String host();
  }
}
