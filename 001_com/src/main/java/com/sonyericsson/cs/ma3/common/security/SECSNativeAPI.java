/*
 * Wraps a native signing library behind the SecsService interface as a lazily created singleton.
 * getInstance reads the library path and server URL from the settings file, and the constructor
 * calls init, which loads the library once per JVM and keeps path and URL in static fields. Each
 * signing, check or status call opens its own native handle with those fields, runs one native
 * routine and releases the handle in a finally block. Failures are turned into
 * SECSServiceException by the handle* methods, while createSession passes its handle to the
 * session it returns instead of releasing it.
 */
package com.sonyericsson.cs.ma3.common.security;

import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.common.log4jExtension.Log4jLogger;
import com.sonyericsson.cs.common.utils.LibraryLoadException;
import com.sonyericsson.cs.common.utils.NativeLibraryLoader;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.SettingsFile;
import com.sonyericsson.cs.ma3.serviceclient.core.script.method.io.standard.simlocksign.SimlockSignNames;

import java.io.File;
import java.security.SignatureException;

public class SECSNativeAPI implements SecsService {

	private final static Logger2 aLogger = Log.getDefaultLogger();

	/**
	 * Passed to every native call so the library can log through Java; it is replaced each time
	 * the constructor runs and is package-visible rather than private.
	 */
	static SECSDllLogger aSECSDllLogger = null;
	/**
	 * Guards init so loading happens at most once; it stays false after a failed load, so the next
	 * construction attempt tries again.
	 */
	private static boolean aDllLoaded = false;
	/**
	 * Absolute library path and server URL from the first successful init; every SGNGetHandle call
	 * reuses them.
	 */
	private static String aDllPath;
	private static String aUrl;
	private static SECSNativeAPI aSECSNativeAPI = null;

	/**
	 * Returns an int handle that callers pair with SGNReleaseHandle; every method except
	 * createSession releases it in a finally block.
	 */
	protected native int SGNGetHandle(final String targetLibPath, final String targetURL, String dummySettings,
			SECSDllLogger logger);

	protected native void SGNReleaseHandle(final int handle, final SECSDllLogger logger);

	private native SECSGDFSUnitData[] SGNSimlockSignature(final SECSGDFSUnitData[] data, final String profileServer,
			final int iHandle);

	private native void SGNCheckServer(final int iHandle) throws SECSServiceException;

	/**
	 * Static, so repeated constructions share one loaded library; after the first successful load,
	 * later arguments are ignored. A null path or URL throws an unchecked RuntimeException, not
	 * LibraryLoadException.
	 */
	private static void init(final String newDllPath, final String newUrl, final TagProvider tags)
			throws LibraryLoadException {
		if (!aDllLoaded) {
			aDllPath = newDllPath;
			if (aDllPath == null) {
				aLogger.warn(IdConstants.DLL_PATH_NOT_SET, "GC8QyPf+qahK/hyeQEZDsXcnH8M2NF7d" + newDllPath);
				throw new RuntimeException("OzGPmXSo4WksoqEYhD79HtqbfTV7v+yD");
			}
			// Relative paths are resolved against the process working directory by
			// File.getAbsolutePath.
			aDllPath = new File(aDllPath).getAbsolutePath();
			if (!(aDllPath.endsWith(""))) {
				if (!(aDllPath.endsWith(""))) {
					aDllPath += File.separator;
				}
			}
			// aDllPath is already assigned at this point, so a null URL leaves the path set while
			// aDllLoaded stays false.
			aUrl = newUrl;
			if (aUrl == null) {
				aLogger.warn(IdConstants.URL_NOT_SET, "31YMQ4lK7IgCVUWj/JeyohTgTbuDqs7i" + newUrl);
				throw new RuntimeException("US007uF5IkVkL6KfkWEjCQawEf/NAuxm");
			}

			// Supplies the System.load and System.loadLibrary hooks that NativeLibraryLoader calls
			// while loading.
			NativeLibraryLoader dllManager = new NativeLibraryLoader() {
				@Override
				protected void loadFromFullPath(final String fullPath) {
					System.load(fullPath);
				}

				@Override
				protected void loadFromLibraryPath(final String libraryName) {
					System.loadLibrary(libraryName);
				}
			};
			// A false result throws below, leaving aDllLoaded false so a later getInstance can
			// retry.
			aDllLoaded = dllManager.load(aDllPath, "45Zx+cI72aROUBQzq5Pxhg==", tags);
			if (aDllLoaded) {
				aLogger.info("nmUJ2HPDe1WYBXO9DAtHS3nv9Wj6KqAj");
			} else {
				aLogger.warn(IdConstants.DLL_NOT_LOADED, "HMgY15jkL2v4okM4tPjRSL49GXvSNale");
				throw new LibraryLoadException("HMgY15jkL2v4okM4tPjRSL49GXvSNale");
			}
		}
	}

	/**
	 * Settings are read only when no instance exists; once one does, the tags argument is ignored.
	 * If construction throws, aSECSNativeAPI stays null and the next call starts over.
	 */
	public static SecsService getInstance(final TagProvider tags)
			throws LibraryLoadException {
		if (aSECSNativeAPI == null) {
			String newDllPath = SettingsFile.getProperty("AwPplR+pN3VCoLe9/SEybuKJnOI0vpWu");
			String newUrl = SettingsFile.getProperty("ET1EqzJM9WScj2B0Iej075KdfGN8fjpfMuw93SAxQMM=");
			newDllPath = NativeLibraryLoader.resolvePath(newDllPath);

			aSECSNativeAPI = new SECSNativeAPI(newDllPath, newUrl, tags);
		}

		return aSECSNativeAPI;
	}

	private SECSNativeAPI(final String newDllPath, final String newUrl, final TagProvider tags)
			throws LibraryLoadException {
		// Created before init, so even a failed load replaces the shared native logger.
		aSECSDllLogger = new SECSDllLogger();
		init(newDllPath, newUrl, tags);
	}

	@Override
	public SECSGDFSUnitData[] sign(final SECSGDFSUnitData[] inputData,
			final String profileServerUrl) throws
			SignatureException,
			SECSServiceException {
		// Runs outside the try block, so bad input raises SignatureException directly instead of a
		// wrapped SECSServiceException, and no handle is opened.
		validateInputData(inputData, profileServerUrl);
		aLogger.info("J+QvdZFQKzUWj0tHj95y3aaRiD4tQEsc" + profileServerUrl);

		try {
			int iHandle = SGNGetHandle(aDllPath, aUrl, null, aSECSDllLogger);
			aLogger.debug("FWxADricUlvrQdtGxx5Q0BTnEw00cFjH" + iHandle);

			SECSGDFSUnitData[] result;
			// Inner try ensures the handle is released before any catch below converts the
			// failure.
			try {
				result = SGNSimlockSignature(inputData, profileServerUrl, iHandle);
			} finally {
				SGNReleaseHandle(iHandle, aSECSDllLogger);
				aLogger.debug("7zSFfaA/3SBNqEkTaI8/hw==" + iHandle);
			}
			aLogger.info("JyOg38Me2nlEIZJ92XyjTcaHm4bNs63O" + profileServerUrl);
			return result;
		} catch (UnsatisfiedLinkError ule) {
			SECSServiceException sse = handleUnsatisfiedLinkError(ule);
			aLogger.warn(IdConstants.SIGNATURE_FAILED, "a1Astoc3YklcO8TdhLLlDyXAuJ0Urj+p");
			throw sse;
		} catch (Error err) {
			SECSServiceException sse = handleError(err);
			aLogger.warn(IdConstants.SIGNATURE_FAILED, "a1Astoc3YklcO8TdhLLlDyXAuJ0Urj+p");
			throw sse;
		} catch (Exception e) {
			SECSServiceException sse = handleException(e);
			aLogger.warn(IdConstants.SIGNATURE_FAILED, "a1Astoc3YklcO8TdhLLlDyXAuJ0Urj+p");
			throw sse;
		}
	}

	/**
	 * Checks SECS Data for extreme fault
	 *
	 * @throws java.security.SignatureException
	 */
	private void validateInputData(final SECSGDFSUnitData[] inputData, final String profileServerUrl)
			throws SignatureException {
		// Checks in order: null URL, null array, then the first null element, whose index goes
		// into the message; for example, elements {a, null, null} report index 1 and stop. An
		// empty array passes.
		String invalidDataMessage = null;
		if (profileServerUrl != null) {
			if (inputData != null) {
				for (int i = 0; i < inputData.length; i++) {
					if (inputData[i] == null) {
						invalidDataMessage = "QHco9zH5qIh/+OPHxHDkwGV8fLuO/Ob+" + i + "99Q4irvJj7AotO/s8utZGg==";
						break;
					}
				}
			} else {
				invalidDataMessage = "BP7scX44n3w/mYKcEogtrg==";
			}
		} else {
			invalidDataMessage = "Ageuvs/Z0x0UonqVgfCL1A==";
		}

		if (invalidDataMessage != null) {
			aLogger.warn(IdConstants.INVALID_INPUT_DATA, "o7g37/obAmNhx5JBFzim5tSneZ7THdZq" + invalidDataMessage);
			throw new SignatureException(invalidDataMessage);
		}
	}

	@Override
	public void checkService() throws SECSServiceException {
		// Unlike the Ver2 check, there is no catch here, so native exceptions and errors reach the
		// caller unwrapped; if SGNGetHandle throws, nothing needs releasing.
		int iHandle = SGNGetHandle(aDllPath, aUrl, null, aSECSDllLogger);
		aLogger.debug("kyZsa4R3CvFSV5GhzdWCSyVOyw4K8u7V" + iHandle);
		try {
			SGNCheckServer(iHandle);
		} finally {
			SGNReleaseHandle(iHandle, aSECSDllLogger);
			aLogger.debug("wA*wEGyI6wGg4nMRyNRs2Q==" + iHandle);
		}
	}

	private native String SGNCSUserStatus(int connectionHandle, SECSDllLogger logger);

	@Override
	public CSUserStatus getUserStatus() {
		aLogger.info("oGlyyJ71AREXCAWTkT5WBg==");
		// The handle is opened outside the try block, so a failure here skips the release; once
		// opened, it is released on every exit path.
		int iHandle = SGNGetHandle(aDllPath, aUrl, null, aSECSDllLogger);

		try {
			String statusStr = SGNCSUserStatus(iHandle, aSECSDllLogger);
			aLogger.info("M5vXSSeSDwIK0bAmki0UOw==");
			// A null string from the native side makes the method fall through and return null.
			if (statusStr != null) {
				String feature = "";
				if (statusStr.indexOf(feature) > 0) {
					String status = statusStr.substring(0, statusStr.indexOf(feature));
					String user = statusStr.substring(statusStr.indexOf(feature) + feature.length());
					int iStatus = Integer.parseInt(status.trim());
					int iUser = Integer.parseInt(user.trim());
					return new CSUserStatus(iStatus, iUser);
				}
			}
		} finally {
			SGNReleaseHandle(iHandle, aSECSDllLogger);
		}
		return null;
	}

	private native SECSUnitData[] SGNSimlockSignatureVer2(final SECSUnitData[] inputData,
			final SECSUnitData[] msgData, final String profileServerUrl,
			final int singlePassID, final int iHandle, int optimalChunkFragmentLength, SECSDllLogger logger);

	private native void SGNCheckServerVer2(final boolean resetServer, final int iHandle, SECSDllLogger logger)
			throws SECSSignatureException;

	@Override
	public SECSUnitData[] secsSignature(final SECSUnitData[] inputData, SECSUnitData[] msgData, final String profileServerUrl,
			final int singlePassID)
			throws SECSServiceException, SignatureException {
		// Same flow as sign, but the Ver2 native call also takes message data, the single-pass id
		// and the native logger.
		validateInputDataVer2(inputData, msgData, profileServerUrl, singlePassID);
		aLogger.info("SMhjitNDMyR6suJ1FuELaUgtA6oXK45Z" + profileServerUrl);

		try {
			int iHandle = SGNGetHandle(aDllPath, aUrl, null, aSECSDllLogger);
			aLogger.debug("1nWhj8Rc0oBBW4HFQ5B0Xx4AafiC2egV" + iHandle);

			SECSUnitData[] result;
			try {
				// The optimal chunk fragment length is passed as 0.
				result = SGNSimlockSignatureVer2(inputData, msgData, profileServerUrl, singlePassID, iHandle, 0, aSECSDllLogger);
			} finally {
				SGNReleaseHandle(iHandle, aSECSDllLogger);
				aLogger.debug("7zSFfaA/3SBNqEkTaI8/hw==" + iHandle);
			}
			aLogger.info("JyOg38Me2nlEIZJ92XyjTcaHm4bNs63O" + profileServerUrl);
			return result;
		} catch (UnsatisfiedLinkError ule) {
			SECSServiceException sse = handleUnsatisfiedLinkError(ule);
			aLogger.warn(IdConstants.SIGNATURE_FAILED, "a1Astoc3YklcO8TdhLLlDyXAuJ0Urj+p");
			throw sse;
		} catch (Error err) {
			SECSServiceException sse = handleError(err);
			aLogger.warn(IdConstants.SIGNATURE_FAILED, "a1Astoc3YklcO8TdhLLlDyXAuJ0Urj+p");
			throw sse;
		} catch (Exception e) {
			SECSServiceException sse = handleException(e);
			aLogger.warn(IdConstants.SIGNATURE_FAILED, "a1Astoc3YklcO8TdhLLlDyXAuJ0Urj+p");
			throw sse;
		}
	}

	/**
	 * Checks SECS Data for extreme fault
	 *
	 * @throws java.security.SignatureException
	 */
	private void validateInputDataVer2(final SECSUnitData[] inputData, final SECSUnitData[] msgData,
			final String profileServerUrl,
			final int singlePassID) throws SignatureException {
		// Checks in order: null URL, negative singlePassID, null inputData, null inputData
		// element, null msgData, null msgData element; the first failure wins. So an id of -1 is
		// rejected before any array is looked at; 0 is accepted and empty arrays pass.
		String invalidDataMessage = null;
		if (profileServerUrl != null) {
			if (singlePassID >= 0) {
				if (inputData != null) {
					for (int i = 0; i < inputData.length; i++) {
						if (inputData[i] == null) {
							invalidDataMessage = "QHco9zH5qIh/+OPHxHDkwGV8fLuO/Ob+" + i + "TYnq+YUWRx1z+MJVD0v+KAVhpxnwg/K31jNaadrUJZEKUJl/ejfw4w==";
							break;
						}
					}

					if (invalidDataMessage == null) {
						if (msgData != null) {
							for (int i = 0; i < msgData.length; i++) {
								if (msgData[i] == null) {
									invalidDataMessage = "/LvEI7XXm3osugPvscs42w==" + i + "TYnq+YUWRx1z+MJVD0v+KAVhpxnwg/K31jNaadrUJZEKUJl/ejfw4w==";
									break;
								}
							}
						} else {
							invalidDataMessage = "ZFiTz/eB9IGyFBV1fIzRjw==";
						}
					}

				} else {
					invalidDataMessage = "BP7scX44n3w/mYKcEogtrg==";
				}
			} else {
				invalidDataMessage = "1jfBe0uVloLwL1zTgkmlVQ==";
			}
		} else {
			invalidDataMessage = "Ageuvs/Z0x0UonqVgfCL1A==";
		}

		if (invalidDataMessage != null) {
			aLogger.warn(IdConstants.INVALID_INPUT_DATA_VER2, "f6BzzvR9uB56FUQ0RiH994NVe2X6CpSf" + invalidDataMessage);
			throw new SignatureException(invalidDataMessage);
		}
	}

	@Override
	public void checkServiceVer2() throws SECSServiceException {
		// Passes false as resetServer; failures are logged with the Ver2 check id and rethrown as
		// SECSServiceException.
		try {
			int iHandle = SGNGetHandle(aDllPath, aUrl, null, aSECSDllLogger);
			aLogger.debug("S5NqeK/TNvnT2LkL3uKF/Q==" + iHandle);
			try {
				SGNCheckServerVer2(false, iHandle, aSECSDllLogger);
			} finally {
				SGNReleaseHandle(iHandle, aSECSDllLogger);
				aLogger.debug("WOBnCLfnPNcFCrg7vL29Bg==" + iHandle);

			}
			aLogger.info("kyZsa4R3CvH4LJMQSgYEntSY4bHUGKaK");
		} catch (UnsatisfiedLinkError ule) {
			SECSServiceException sse = handleUnsatisfiedLinkError(ule);
			aLogger.warn(IdConstants.CHECK_SERVICE_VER2_FAILED, "Hi/pAEPJbo8ziCiXh0NPEQ==");
			throw sse;
		} catch (Error err) {
			SECSServiceException sse = handleError(err);
			aLogger.warn(IdConstants.CHECK_SERVICE_VER2_FAILED, "Hi/pAEPJbo8ziCiXh0NPEQ==");
			throw sse;
		} catch (Exception e) {
			SECSServiceException sse = handleException(e);
			aLogger.warn(IdConstants.CHECK_SERVICE_VER2_FAILED, "Hi/pAEPJbo8ziCiXh0NPEQ==");
			throw sse;
		}
	}

	/**
	 * The handle is not released here; it is handed, with this service, to SecsSessionImpl, which
	 * then holds it.
	 */
	@Override
	public SecsSession createSession(final TagProvider tags) throws SECSServiceException {
		try {
			int iHandle = SGNGetHandle(aDllPath, aUrl, null, aSECSDllLogger);
			return new SecsSessionImpl(this, iHandle);
		} catch (UnsatisfiedLinkError ule) {
			SECSServiceException sse = handleUnsatisfiedLinkError(ule);
			aLogger.warn(IdConstants.CREATE_SESSION_FAILED, "MZeftml+tiUuFNl28cVrbpHPqpLx0nwD");
			throw sse;
		} catch (Error err) {
			SECSServiceException sse = handleError(err);
			aLogger.warn(IdConstants.CREATE_SESSION_FAILED, "MZeftml+tiUuFNl28cVrbpHPqpLx0nwD");
			throw sse;
		} catch (Exception e) {
			SECSServiceException sse = handleException(e);
			aLogger.warn(IdConstants.CREATE_SESSION_FAILED, "MZeftml+tiUuFNl28cVrbpHPqpLx0nwD");
			throw sse;
		}
	}

	/**
	 * These package-visible natives take a library path and URL, or step data, rather than a
	 * handle.
	 */
	native byte[] SGNGetStepOneDataVer2(String targetLibPath, String targetUrl, int optimalChunFragmentLength, SECSDllLogger logger);

	native byte[] SGNExecuteStepThree(byte[] Step2Data, int optimalChunFragmentLength, SECSDllLogger logger);

	/**
	 * Error code 0 with a fixed message; the link error's own message is kept as the internal
	 * message and the error as cause.
	 */
	protected SECSServiceException handleUnsatisfiedLinkError(UnsatisfiedLinkError ule) {
		return new SECSServiceException(0, "EwqSOMVRRHEibb8O86IFoSUMLKQV1pw3", ule.getMessage(), ule);
	}

	protected SECSServiceException handleError(Error e) {
		return new SECSServiceException(0, "ZFm2hzZlx8au2ZC0u/QdTA==", e.getMessage(), e);
	}

	/**
	 * For SECSSignatureException, the code and internal message come from the exception and the
	 * user message is translated from them; any other exception gets code 0, a fixed message and
	 * its own getMessage as internal text. The original exception is always the cause.
	 */
	protected SECSServiceException handleException(Exception e) {
		String internalMsg = e.getMessage();
		Exception cause = e;
		String errMsg = "";
		int errCode = 0;
		if (e instanceof SECSSignatureException) {
			errCode = ((SECSSignatureException) e).getSecsInternalCode();
			String internalPrivateMSG = ((SECSSignatureException) e).getSecsInternalMessage();
			errMsg = getTranslatedMessage(errCode, internalPrivateMSG);
			internalMsg = internalPrivateMSG;
		} else {
			errMsg = "p8DoO9i5eon5WgK+tDyk2kZIqDDN3esO";
		}

		return new SECSServiceException(errCode, errMsg, internalMsg, cause);
	}

	/**
	 * Builds the message from SimlockSignNames by detecting a kind from the code and message
	 * detail, then looking up that kind's name.
	 */
	private static String getTranslatedMessage(final int errorCode, final String internalPrivateMSG) {
		/** translate code to english */
		String errorDetail = internalPrivateMSG;
		int index = internalPrivateMSG.indexOf("");
		if (index > 0) {
			errorDetail = internalPrivateMSG.substring(index + 1, internalPrivateMSG.length() - 3);
		}
		String errMsg = SimlockSignNames.getName(SimlockSignNames.detectKind(errorCode, errorDetail));
		if (index > 0) {
			errMsg = errMsg + "b4HdkZ99bQNPCG80tqudHZ3dWXqwQmfWGvE/noKgp2H7VInK0z1jntM34T6ftsQ7" + errorDetail + "";
		}
		return errMsg;
	}

	/**
	 * Non-static inner class, so each instance is tied to the SECSNativeAPI that created it; the
	 * native library calls these methods to log. warn, error and fatal add the NATIVE_* ids, and
	 * debug and info forward unchanged.
	 */
	public class SECSDllLogger {

		private final String loggerName = "";
		/**
		 * Each SECSDllLogger fetches its Log4j-backed logger once, when the instance is created,
		 * using loggerName.
		 */
		private final Logger2 aDllLogger = Log4jLogger.getLogger(loggerName);

		public SECSDllLogger() {
			super();
		}

		public void debug(final String s) {
			aDllLogger.debug(s);
		}

		public void info(final String s) {
			aDllLogger.info(s);
		}

		public void warn(final String s) {
			aDllLogger.warn(IdConstants.NATIVE_WARN, s);
		}

		public void error(final String s) {
			aDllLogger.error(IdConstants.NATIVE_ERROR, s);
		}

		public void fatal(final String s) {
			aDllLogger.fatal(IdConstants.NATIVE_FATAL, s);
		}
	}
}
