package com.sonyericsson.cs.ma.fc.domain.download2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RequestRateLimiter
{

   private final int maxRequests;
   private final long windowMillis;
   private final List<Long> timestamps;
   private final long baseDelay;
   private int requestCount;

   RequestRateLimiter(int maxRequests, long windowMillis, long baseDelay)
   {
      this.maxRequests = maxRequests;
      this.windowMillis = windowMillis;
      this.baseDelay = baseDelay;
      this.timestamps = new ArrayList<Long>();
   }

   boolean tryAcquire()
   {
      requestCount++;
      long now = System.currentTimeMillis();
      long cutoff = now - windowMillis;

      // Remove timestamps outside the window
      Iterator<Long> it = timestamps.iterator();
      while (it.hasNext())
      {
         Long timestamp = it.next();
         if (timestamp < cutoff)
         {
            it.remove();
         }
      }

      if (timestamps.size() == maxRequests)
      {
         return false; // Rate limit hit
      }
      else
      {
         timestamps.add(now);
      }

      return true;
   }

   /**
    * Computes a "backoff" delay, so that each new retry is increased by the <code>backoffDelay</code> before "permission"
    * is given to retry. As follows: <code>backoffDelay = min(baseDelay * requestCount, baseDelay * 4)</code>
    *
    * @return The backoff delay in milliseconds. Will never exceed the baseDelay by more than the factor 4.
    */
   long getBackoffDelay()
   {
      long backoff = baseDelay * requestCount;
      return Math.min(backoff, baseDelay * 4);
   }

   int getRequestCount()
   {
      return requestCount;
   }
}
