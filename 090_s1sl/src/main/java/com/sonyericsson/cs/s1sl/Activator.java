/*
 * Loads a native library when the OSGi bundle starts, taking the library name from a stored char
 * array that is unmasked once at class initialization. The stop callback does nothing.
 */
package com.sonyericsson.cs.s1sl;

import com.sonyericsson.cs.generic.j.a;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

@a
public class Activator implements BundleActivator {
   private static String libName = decode("".toCharArray());
   public static boolean enabled;

   /**
    * <p>Reverses the XOR masking of a stored string.</p>
    */
   private static String decode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int mask;
         // The mask repeats every five indexes. For example, index 7 gives 7 % 5 = 2, so that
         // character is XORed with 101.
         switch (i % 5) {
            case 0:
               mask = 125;
               break;
            case 1:
               mask = 65;
               break;
            case 2:
               mask = 101;
               break;
            case 3:
               mask = 76;
               break;
            default:
               mask = 55;
               break;
         }
         chars[i] = (char) (chars[i] ^ mask);
      }
      return new String(chars).intern();
   }

   @Override
   public void start(BundleContext context) throws Exception {
      // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError, and the bundle's
      // start fails.
      System.loadLibrary(libName);
   }

   @Override
   public void stop(BundleContext context) throws Exception {
   }

}
