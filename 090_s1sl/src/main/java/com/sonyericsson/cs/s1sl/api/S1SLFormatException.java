package com.sonyericsson.cs.s1sl.api;

/**
 * <p>The S1SLFormatException indicates that the input data is malformed.</p>
 * 
 */
@com.sonyericsson.cs.generic.j.a
public class S1SLFormatException extends Exception{

   public static final long serialVersionUID = 1L;
   public static boolean flag = false;

   public S1SLFormatException(String message) {
      super(message);
   }

}
