package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

import okhttp3.internal.Util;

/**
 * Queues async calls and starts them while under maxRequests in total and under maxRequestsPerHost
 * as counted by runningCallsForHost. Synchronous calls are only tracked.
 */
public final class Dispatcher
{
   @Nullable public Runnable idleCallback;
   @Nullable public ExecutorService executorService;
   public int maxRequests = 64;
   public int maxRequestsPerHost = 5;
   public final Deque<RealCall.AsyncCall> readyAsyncCalls = new ArrayDeque();
   public final Deque<RealCall.AsyncCall> runningAsyncCalls = new ArrayDeque();
   public final Deque<RealCall> runningSyncCalls = new ArrayDeque();

   public synchronized void executed(RealCall call) {
      this.runningSyncCalls.add(call);
   }

   public synchronized ExecutorService executorService() {
      if (this.executorService == null) {
         // No core threads, unbounded size and a 60 s keep-alive. The SynchronousQueue hands each
         // task straight to a thread, so the limits come from promoteCalls, not the pool.
         this.executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), Util.threadFactory("OkHttp Dispatcher", false));
      }

      return this.executorService;
   }

   /**
    * Removes a finished call, and throws AssertionError if it was not listed, e.g. finished twice.
    * The idle callback is read under the lock but run after releasing it.
    */
   public final <T> void finished(Deque<T> calls, T call, boolean promoteCalls) {
      int runningCallsCount;
      Runnable callback;
      synchronized (this) {
         if (!calls.remove(call)) {
            throw new AssertionError("Call wasn't in-flight!");
         }
         if (promoteCalls) {
            this.promoteCalls();
         }
         runningCallsCount = this.runningCallsCount();
         callback = this.idleCallback;
      }

      // The idle callback runs outside the lock
      if (runningCallsCount == 0 && callback != null) {
         callback.run();
      }
   }

   public void finished(RealCall.AsyncCall call) {
      this.finished(this.runningAsyncCalls, call, true);
   }

   public void finished(RealCall call) {
      this.finished(this.runningSyncCalls, call, false);
   }

   /**
    * Must run while holding this lock, as finished does. Ready calls start in queue order, calls at their
    * host cap are skipped, and the scan stops at maxRequests.
    */
   public final void promoteCalls() {
      if (this.runningAsyncCalls.size() < this.maxRequests) {
         if (!this.readyAsyncCalls.isEmpty()) {
            Iterator i = this.readyAsyncCalls.iterator();

            while(i.hasNext()) {
               RealCall.AsyncCall call = (RealCall.AsyncCall)i.next();
               if (this.runningCallsForHost(call) < this.maxRequestsPerHost) {
                  i.remove();
                  this.runningAsyncCalls.add(call);
                  this.executorService().execute(call);
               }

               if (this.runningAsyncCalls.size() >= this.maxRequests) {
                  return;
               }
            }

         }
      }
   }

   public synchronized int runningCallsCount() {
      return this.runningAsyncCalls.size() + this.runningSyncCalls.size();
   }

   public final int runningCallsForHost(RealCall.AsyncCall call) {
      int result = 0;
      Iterator iterator = this.runningAsyncCalls.iterator();

      while(iterator.hasNext()) {
         RealCall.AsyncCall c = (RealCall.AsyncCall)iterator.next();
         // Running calls for web sockets are not counted.
         if (!c.get().forWebSocket && c.host().equals(call.host())) {
            ++result;
         }
      }

      return result;
   }
}
