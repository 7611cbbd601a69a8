package com.sonyericsson.cs.winmobile;

/**
 * Get the implementation for the inner DeviceService of this library.
 *
 */
public class DeviceServiceFactory {

	/** The shared DeviceService instance */
	private static DeviceService instance;

	/**
	 * Returns the shared instance of {@link DeviceServiceImpl}, creating it on first use.
	 *
	 * @param strNativeDirPath the directory containing the native library
	 * @throws WinMobileException
	 */
	public static DeviceService create(final String strNativeDirPath) throws WinMobileException {
		return instance == null ? instance = new DeviceServiceImpl(strNativeDirPath) : instance;
	}

	/**
	 * Wraps the given parameter {@link NativeLayer} into an internal instance
	 * of {@link DeviceServiceImpl}.
	 *
	 * @param nativeLayer an instance of the {@link NativeLayer} interface, which will be used
	 *                    as a basis of the created {@link DeviceServiceImpl}
	 */
	public static DeviceService create(final NativeLayer nativeLayer) {
		return new DeviceServiceImpl(nativeLayer);
	}
}
