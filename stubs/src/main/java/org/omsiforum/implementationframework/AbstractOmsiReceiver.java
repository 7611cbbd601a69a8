/*
 * Stand-in for org.omsiforum.implementationframework.AbstractOmsiReceiver of the OMSI implementation
 * framework (not served by any registry): the base class of a back-end module's receiver. The framework
 * (a host program, not rebuilt here) calls the receiver's public command methods; this stand-in only
 * gives the base type so that the back-end's receiver can be built and called directly.
 */
package org.omsiforum.implementationframework;

public abstract class AbstractOmsiReceiver {
}
