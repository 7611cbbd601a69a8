/*
 * Holds an expanded key: len subkeys of 16 bytes in key.
 */
package com.sonyericsson.cs.ma3.common.security.textcrypter;

public class SaferKey
{
    public static int encryptCount = 0;
    public int len;
    public byte[] key;
}
