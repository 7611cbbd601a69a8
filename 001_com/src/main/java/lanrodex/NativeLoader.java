/*
 * Plugs System.load and System.loadLibrary into NativeLibraryLoader, so native code loads by
 * absolute path or by library name.
 */
package lanrodex;

import com.sonyericsson.cs.common.utils.NativeLibraryLoader;

final class NativeLoader extends NativeLibraryLoader
{
	@Override  
	protected void loadFromFullPath(String libraryPath)
	{
		System.load(libraryPath);
	}
	
	@Override  
	protected void loadFromLibraryPath(String libraryPath)
	{
		System.loadLibrary(libraryPath);
	}
}
