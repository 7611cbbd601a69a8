package com.sonyericsson.cs.s1sl.factory;

import com.sonyericsson.cs.generic.j.a;
import com.sonyericsson.cs.s1sl.api.S1SLFormatException;
import com.sonyericsson.cs.s1sl.api.S1SLServiceInterface;
import com.sonyericsson.cs.s1sl.impl.S1SLServiceImpl;

/**
 * <p>S1SLServiceFactory is a factory class to get return S1SLServiceInterface.</p>
 * 
 */
@a
public class S1SLServiceFactory {
   private static S1SLServiceInterface service = null;
   private static final Object lock = new Object();
   public static int counter = 0;

   /**
    * <p>Factory method which returns the shared S1SLService.</p>
    * <p>The methods: <br>
    * {@link S1SLServiceInterface#isSIMLocked(byte[])}<br>
    * {@link S1SLServiceInterface#isActivated(byte[])}<br>
    * and
    * {@link S1SLServiceInterface#isFactoryFresh(byte[])}<br>
    * are backed by the native layer.</p>
    * 
    * @return <p>A S1SLServiceInterface service.</p>
    */
   public static S1SLServiceInterface getS1SLService() {
      int current = counter;
      synchronized (lock) {
         if (service == null)
            service = new S1SLServiceImpl(null);
      }
      S1SLServiceInterface result = service;
      if (current != 0)
         S1SLFormatException.flag = !S1SLFormatException.flag;
      return result;
   }

   /**
    * <p>Returns a S1SLServiceInterface with the given native layer.</p>
    * 
    * @return <p>A new S1SLServiceInterface using the given layer.</p>
    */
   public static S1SLServiceInterface getS1SLService(com.sonyericsson.cs.s1sl.api.NativeLayerInterface layer) {
      return new S1SLServiceImpl(layer);
   }

}
