package com.sonyericsson.cs.ma3.common.data.ng;

import java.io.Serializable;

/**
 * Marker interface for binarifiable data.
 *
 */
public interface Binarifiable extends Serializable {

}
