package com.sonyericsson.cs.ma.cache.model;

import com.sonyericsson.cs.ma.dispatch.signature.Element;

class NodeSlot implements Slot {
	final Invocation owner;

	NodeSlot(final Invocation owner) {
		this.owner = owner;
	}

	@Override
	public Element get() {
		return owner.getValueField();
	}

	@Override
	public void set(final Element value) {
		owner.setValueField(value);		
	}
	
	/**
	 * Gets the second to last argument of the owner
	 * @return that argument, or null if there is none
	 */
	@Override
	public Element getPrevious()
	{
		int key =owner.getArgs().length-2;
		if(key<0)
			return null;
		return owner.getArgs()[owner.getArgs().length-2];
	}
	

}
