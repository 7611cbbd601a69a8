/*
 * Stand-in for org.omsiforum.implementationframework.OmsiPathInterface of the OMSI implementation
 * framework (not served by any registry): the host asks a back-end module through it where its web service
 * and JNI files lie. Called members only.
 */
package org.omsiforum.implementationframework;

public interface OmsiPathInterface {

	/** @return the path of the module's web service files */
	String getOmsiWSPathName();

	/** @return the path of the module's native (JNI) files */
	String getOmsJNIPathName();
}
