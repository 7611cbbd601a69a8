/*
 * Holds an inclusive start and stop address range with its derived length, and orders ranges by
 * start address so they can be sorted.
 */
package com.sonyericsson.cs.ma3.common.config.memory.calypsoarima;

public class SWAddressPair implements Comparable {
	private long aSWStartAddress = -1;
	private long aSWStopAddress = -1;
	private int aLength;

	public SWAddressPair(long aSWStartAddress, long aSWStopAddress) {
		this.aSWStartAddress = aSWStartAddress;
		this.aSWStopAddress = aSWStopAddress;

		// Both ends count, so 0x1000 to 0x1FFF gives 4096.
		aLength = (int) (this.aSWStopAddress - this.aSWStartAddress + 1);
	}

	public long getSWStartAddress() {
		return (aSWStartAddress);
	}

	public long getSWStopAddress() {
		return (aSWStopAddress);
	}

	public int getLength() {
		return (aLength);
	}

	/**
	 * Only start addresses are compared, so pairs that share a start compare equal whatever their
	 * stop.
	 */
	public int compareTo(Object aObject) {

		SWAddressPair theSWAddressPair = (SWAddressPair) aObject;

		if (theSWAddressPair.getSWStartAddress() > aSWStartAddress) {
			return (-1);
		} else if (theSWAddressPair.getSWStartAddress() < aSWStartAddress) {
			return (1);
		} else {
			return (0);
		}
	}

}
