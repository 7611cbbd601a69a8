/*
 * Stand-in for org.omsiforum.implementationframework.common.PhoneIdentifier of the OMSI implementation
 * framework (not served by any registry): the host's identifier of a phone, handed in with the phone
 * commands and passed on by the back-end unread. No member of it is called.
 */
package org.omsiforum.implementationframework.common;

public class PhoneIdentifier {
}
