package com.sonyericsson.cs.ma.cache.model;

import com.sonyericsson.cs.ma.dispatch.signature.Element;

class ArraySlot implements Slot
{
	int index;
	Element[] elements;
	Element last;

	public ArraySlot(final Element[] elements, Element last)
	{
		this.elements = elements;
		this.last=last;
	}

	/** { @inheritDoc } */
	@Override
	public Element get()
	{
		return elements[index];
	}

	/** { @inheritDoc } */
	@Override
	public void set(Element value)
	{
		elements[index] = value;
	}

	/**
	 * set the index of element
	 */
	public void setIndex(int index)
	{
		this.index = index;
	}
	
	/**
	 * Gets the element given as last
	 * @return slot value
	 */
	
	@Override
	public Element getPrevious()
	{
		return last;
	}
}
