/*
 * Receives a command's title and payload strings through touchFSCommand.
 */
package lanrodex;

public interface FlashCallback
{
	void touchFSCommand(String title, String payload);
}
