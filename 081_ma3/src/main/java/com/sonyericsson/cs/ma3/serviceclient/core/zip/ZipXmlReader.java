package com.sonyericsson.cs.ma3.serviceclient.core.zip;

import com.sonyericsson.cs.ma.tess.api.zip.ZipFileUtil;

/**
 * The zip-file utility handed to services (the TESS API's ZipFileUtil, which declares no members).
 */
public class ZipXmlReader implements ZipFileUtil {
}
