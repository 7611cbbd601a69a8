/*
 * Exposes the element at one fixed index of a ByteSequence as a Slot; getPrevious instead reads
 * the owner's arguments.
 */
package com.sonyericsson.cs.ma.cache.model;

import com.sonyericsson.cs.ma.codec.value.sequence.ByteSequence;
import com.sonyericsson.cs.ma.dispatch.signature.Element;

/**
 * Slot implementation for indexed values.
 */
class IndexedSlot implements Slot
{
	/** The invocation **/
	final Invocation owner;
	/** The sequence **/
	private final ByteSequence seq;
	/** The index **/
	private final int index;

	IndexedSlot(final Invocation owner, ByteSequence seq, int index)
	{
		this.owner = owner;
		this.seq = seq;
		this.index = index;
	}

	/** { @inheritDoc } */
	@Override
	public Element get()
	{
		return seq.getElement(index);
	}

	/** { @inheritDoc } */
	@Override
	public void set(Element value)
	{
		seq.setElement(value, index);
	}

	/** { @inheritDoc } */
	@Override
	public Element getPrevious()
	{
		// Fewer than two arguments give a negative key and null; with three arguments, index 1,
		// the second to last, is returned.
		int key =owner.getArgs().length-2;
		if(key<0)
			return null;
		return owner.getArgs()[owner.getArgs().length-2];
	}
}
