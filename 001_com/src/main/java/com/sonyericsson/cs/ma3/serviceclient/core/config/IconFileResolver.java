/*
 * Maps an icon id to a file; null makes ProductXmlWriter drop that product.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.config;

import java.io.File;

public interface IconFileResolver
{
	File resolve(long iconId);
}
