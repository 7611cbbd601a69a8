package com.sonyericsson.cs.ma.cache.model;

/**
 * Base class for response messages. A response always contains an array of diagnostic elements, called
 * statuses. Subclasses may add additional data to the result of a successful operation.
 * 
 */
public class Reply
{
	/**
	 * The statuses for this reply.
	 */
	private Diagnostic[] items;

	/**
	 * Constructor for this object.
	 * 
	 * @param items
	 *            The statues to set
	 */
	public Reply(final Diagnostic[] items)
	{
		this.items = items;
	}

	/**
	 * Constructor for this object. Convenience constructor for a single status.
	 * 
	 * @param item
	 *            The status
	 */
	public Reply(final Diagnostic item)
	{
		this(new Diagnostic[]{item});
	}

	/**
	 * @return The statuses for this object
	 */
	public Diagnostic[] getItems()
	{
		return items;
	}

	/**
	 * Test if this status contains at least one status entry with an <i>error</i> severity level.
	 * 
	 * @return True if it has a failure
	 */
	public boolean hasFailure()
	{
		final boolean mode = CodedException.flipped;
        int runner = 0; 
        
        if (mode) {
            // the first entry is read without a bounds check
            if (items[runner].getSeverity() == 2) {
                return true;
            }
            runner++;
        }
        
        while (true) {        
            if (runner < items.length) {
                if (items[runner].getSeverity() == 2) {
                    return true;
                }
            } else if (!mode) {
                return false;
            }
            runner++;
        }
	}
    
}
