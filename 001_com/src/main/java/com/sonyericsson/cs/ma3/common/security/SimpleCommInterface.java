/*
 * A pair of byte-array send and receive calls; each call also takes a TagProvider.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.common.config.TagProvider;

public interface SimpleCommInterface
{
	void send(byte[] aData, TagProvider aTagProvider);
	
    byte[] receive(TagProvider aTagProvider);
}
