/*
 * Per-call record tied to its owning panel; the title starts empty and done starts false.
 */
package lanrodex;

class CallState
{
	String title;
	Object payload;
	Object result;
	boolean done;
	final FlashPanel owner;

	public CallState(FlashPanel panel)
	{
		this.owner = panel;
		this.title = "";
		this.done = false;
	}
}
