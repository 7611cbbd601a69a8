package com.sonyericsson.cs.ma.cache.model;

import com.sonyericsson.cs.ma.dispatch.signature.Element;

/**
 * State of the current element to access.
 */
interface Slot
	{
		/** Retrieves an elements from the current element
		 * @return  The element at the current element
		 */
		Element get();
		
		/** Sets an element at the current element
		 * @param value  The value to set
		 */
		void set(final Element value);
		
		/** Retrieves the previous element
		 * @return  The previous element
		 */
		Element getPrevious();
	}
