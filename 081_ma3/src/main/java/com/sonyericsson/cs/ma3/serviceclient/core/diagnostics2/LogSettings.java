/*
 * Declares the preference keys that EventLogWriter reads, all under the qualifier strings[2] in
 * the Eclipse default scope. These are an enabled flag defaulting to false, a log path defaulting
 * to logDirectory, and a retention period defaulting to 60. It also holds a public mutable counter
 * that EventLogWriter both reads and increments.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.diagnostics2;

import com.sonyericsson.cs.prefs.PreferenceKey;

import java.io.File;

import org.eclipse.core.runtime.preferences.DefaultScope;
import org.eclipse.core.runtime.preferences.IScopeContext;

@SuppressWarnings("boxing")
public class LogSettings {

  /** Decoded string constants. */
  private static final String[] strings = {
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars("")),
    decode(toChars(""))
  };
  public static final PreferenceKey<Boolean> enabledSetting;
  public static final PreferenceKey<String> logPathSetting;
  public static final PreferenceKey<Integer> retentionSetting;
  /**
   * Starts at 0. EventLogWriter reads it in its constructor and in signEntry, and increments it in
   * uploadPending.
   */
  public static int sessionCounter2;
  private static final IScopeContext scope = new DefaultScope();
  /**
   * Joins three decoded segments with File.separator, starting with a separator, so the default
   * path follows the platform's separator.
   */
  private static final String logDirectory = "" + File.separator + decode(toChars("")) + File.separator + decode(toChars("")) + File.separator + decode(toChars("")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  static {
    enabledSetting = new PreferenceKey<Boolean>(strings[2], strings[0], false, scope);
    logPathSetting = new PreferenceKey<String>(strings[2], strings[3], logDirectory, scope);
    retentionSetting = new PreferenceKey<Integer>(strings[2], strings[1], 60, scope);
  }

  private LogSettings() {}

  private static char[] toChars(String text) {
    char[] chars = text.toCharArray();
    // Only a single-character input gets the extra XOR, here with 0x30.
    if(chars.length == 1) {
      chars[0] ^= 0x30;
    }
    return chars;
  }

  /**
   * Uses the same position-modulo-five XOR scheme as EventLogWriter, but with keys 64, 83, 66, 88
   * and 48. For example, index 7 uses 66.
   */
  private static String decode(char[] chars) {
    for(int i = 0; i < chars.length; i++) {
      int key;
      switch(i % 5) {
        case 0:
          key = 64;
          break;
        case 1:
          key = 83;
          break;
        case 2:
          key = 66;
          break;
        case 3:
          key = 88;
          break;
        default:
          key = 48;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
