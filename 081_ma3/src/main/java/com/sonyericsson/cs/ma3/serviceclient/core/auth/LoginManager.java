/*
 * Runs a two-stage challenge-response login against a backend, then authenticates this client with
 * a stored virtual service card and manages that card. login sends the user name, hashes the
 * returned challenge together with the password hash, sends that answer back and maps the result
 * code onto SessionStore updates or exceptions. finish then digests the client id, a fresh server
 * challenge and the card's auth password to get a session id. Shared state is the lazily built
 * card store, serverTime taken from the temporary session id, and a static online flag.
 * getServiceCard, and every method that uses it, needs SessionStore to hold a store id and a key
 * id, which the result-1 branch of login sets.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.auth;

import com.sonyericsson.cs.common.servicecard.RSAVirtualServiceCard;
import com.sonyericsson.cs.generic.bytes.ByteUtils;
import com.velnenor.cs.generic.charset.StandardCharset;
import com.sonyericsson.cs.logging.LoggerInterface;
import com.sonyericsson.cs.logging.LoggingHandler;
import com.sonyericsson.cs.ma.errors.StatusException;
import com.sonyericsson.cs.ma3.backend.exception.BackendException;
import com.sonyericsson.cs.ma3.common.communication.serviceclient.UserAliasResponse;
import com.sonyericsson.cs.ma3.common.security.ByteArrayKey;
import com.sonyericsson.cs.ma3.common.security.Crypt;
import com.sonyericsson.cs.ma3.core.login.LoginException;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.RequestDispatcher;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.AuthenticationChallengeOperation;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.AuthenticationHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.UserAliasHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.UserLoginChallengeHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.UserLoginHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.calls.handlers.VirtualServiceCardHandler;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.permissions.SessionStore;
import com.sonyericsson.cs.ma3.serviceclient.core.script.ScriptCommand;
import com.sonyericsson.cs.uac.UacHelper;

import java.io.File;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Each backend call builds a handler, sends it through RequestDispatcher with a null second
 * argument and parses the reply; a non-null parse result is an error text and counts as failure.
 */
class LoginManager implements AuthSession {
	
	/**
	 * Directory under the UAC data directory that holds the per-user files setUserName deletes; it
	 * is built once in the static block.
	 */
	private static final String storageDir;
	
	private static final LoggerInterface logger;
	/**
	 * Created on first use by getServiceCard and reused afterwards; nothing in this class sets it
	 * back to null, so a later change of store id in SessionStore does not replace it.
	 */
	private ServiceCardStore serviceCard;
	/**
	 * Holds the temporary session id from the last login that reached result 0 or 1; it is zero
	 * until then, and finish and clear send it as their timestamp.
	 */
	private long serverTime;
	/**
	 * Static and volatile, so every instance shares it and other threads see updates; only a
	 * successful finish sets it, and reset, which login and finish call first, clears it.
	 */
	private static volatile boolean loggedIn = false;
	
	/**
	 * Text table read by fixed index throughout the class; all 51 slots are filled in the static
	 * block before any method runs, so indexes must stay within 0 to 50.
	 */
	private static final String[] strings = new String[51];
	
	static {
		strings[0] = decode(prepare(""));
		strings[1] = decode(prepare(""));
		strings[2] = decode(prepare(""));
		strings[3] = decode(prepare(""));
		strings[4] = decode(prepare(""));
		strings[5] = decode(prepare(""));
		strings[6] = decode(prepare(""));
		strings[7] = decode(prepare(""));
		strings[8] = decode(prepare(""));
		strings[9] = decode(prepare(""));
		strings[10] = decode(prepare(""));
		strings[11] = decode(prepare(""));
		strings[12] = decode(prepare(""));
		strings[13] = decode(prepare(""));
		strings[14] = decode(prepare(""));
		strings[15] = decode(prepare(""));
		strings[16] = decode(prepare(""));
		strings[17] = decode(prepare(""));
		strings[18] = decode(prepare(""));
		strings[19] = decode(prepare(""));
		strings[20] = decode(prepare(""));
		strings[21] = decode(prepare(""));
		strings[22] = decode(prepare(""));
		strings[23] = decode(prepare(""));
		strings[24] = decode(prepare(""));
		strings[25] = decode(prepare(""));
		strings[26] = decode(prepare(""));
		strings[27] = decode(prepare(""));
		strings[28] = decode(prepare(""));
		strings[29] = decode(prepare(""));
		strings[30] = decode(prepare(""));
		strings[31] = decode(prepare(""));
		strings[32] = decode(prepare(""));
		strings[33] = decode(prepare(""));
		strings[34] = decode(prepare(""));
		strings[35] = decode(prepare(""));
		strings[36] = decode(prepare(""));
		strings[37] = decode(prepare(""));
		strings[38] = decode(prepare(""));
		strings[39] = decode(prepare(""));
		strings[40] = decode(prepare(""));
		strings[41] = decode(prepare(""));
		strings[42] = decode(prepare(""));
		strings[43] = decode(prepare(""));
		strings[44] = decode(prepare(""));
		strings[45] = decode(prepare(""));
		strings[46] = decode(prepare(""));
		strings[47] = decode(prepare(""));
		strings[48] = decode(prepare(""));
		strings[49] = decode(prepare(""));
		strings[50] = decode(prepare(""));
		
		// Built after the table is filled because it reads from decode; UacHelper must supply a
		// data directory when the class loads.
		storageDir = UacHelper.getDataDirectory() + File.separator + decode(prepare(""));
		logger = LoggingHandler.createLogger();
	}


	// AuthSession
	
	@Override
	public void login(String trimUserName, String password) throws ServiceClientException, BackendException,
			LoginException, LoginPendingException, ConnectionException, ValidationException, SyncException {
		// getting new challenge
		reset();
		UserLoginHandler loginRequest = new UserLoginHandler(trimUserName);
		// The challenge and the temporary session id are only filled once this call has parsed the
		// reply, so it must run before the getters on the next line.
		validateRequest(loginRequest);
		UserLoginChallengeHandler challengeResponse = buildSession(password, loginRequest.getChallenge(),
				loginRequest.getTemporarySessionId());
		validateResponse(challengeResponse);
		handleLoginStatus(challengeResponse, trimUserName, password, loginRequest.getTemporarySessionId());
	}

	/**
	 * Sends the first-stage request. A parse error is logged and thrown as BackendException, so a
	 * caller that gets past this can read the challenge.
	 */
	private void validateRequest(UserLoginHandler loginRequest) throws ServiceClientException, BackendException {
		logger.debug(strings[0]);
		String loginErrorMessage = loginRequest.parseResponse(RequestDispatcher.sendRequest(loginRequest, null));
		if (loginErrorMessage != null) {
			logger.error(ErrorCodes.EC_A3_107, loginErrorMessage);
			logger.debug(strings[1] + loginErrorMessage);
			throw new BackendException(strings[1] + loginErrorMessage);
		}
		logger.debug(strings[2]);
	}

	/**
	 * Does no network I/O and only computes the answer to the challenge. The digest covers the
	 * challenge bytes followed by Crypt.cryptPassword(password); for example a 16-byte challenge
	 * and a 20-byte hash give a 36-byte buffer to digest. A missing digest algorithm becomes
	 * LoginException.
	 */
	private UserLoginChallengeHandler buildSession(String password, byte[] challenge, long temporarySessionId)
			throws LoginException {
		byte[] challengeHash = Crypt.cryptPassword(password);
		byte[] temp = new byte[challenge.length + challengeHash.length];
		System.arraycopy(challenge, 0, temp, 0, challenge.length);
		System.arraycopy(challengeHash, 0, temp, challenge.length, challengeHash.length);
		try {
			challengeHash = Crypt.getMessageDigest(temp);
		} catch (NoSuchAlgorithmException e) {
			logger.warn(ErrorCodes.EC_A3_108, e.getMessage(), e);
			throw new LoginException(strings[42]);
		}
		UserLoginChallengeHandler challengeRequest = new UserLoginChallengeHandler(temporarySessionId, challengeHash);
		return challengeRequest;
	}

	/**
	 * Sends the second-stage request; once this returns without throwing, the handler holds the
	 * login result and the permissions.
	 */
	private void validateResponse(UserLoginChallengeHandler challengeRequest) throws ServiceClientException, BackendException {
		logger.debug(strings[22]);
		String challengeErrorMessage = challengeRequest
				.parseResponse(RequestDispatcher.sendRequest(challengeRequest, null));
		if (challengeErrorMessage != null) {
			logger.error(ErrorCodes.EC_A3_106, challengeErrorMessage);
			logger.debug(strings[21] + challengeErrorMessage);
			throw new BackendException(strings[21] + challengeErrorMessage);
		}
	}

	/**
	 * Only result 0 with AuthSessionProvider.state equal to 0 returns normally; every other path
	 * throws. Permissions are stored before the result is checked, so they are set even when an
	 * exception follows.
	 */
	private void handleLoginStatus(UserLoginChallengeHandler challengeRequest, String userName,
			String password, long temporarySessionId) throws LoginPendingException, ConnectionException,
			ValidationException, LoginException, SyncException {
		SessionStore sessionStore = SessionStore.getInstance();
		sessionStore.setPermissions(challengeRequest.getPermissions());
		switch (challengeRequest.getLoginResult()) {
		case -5:
			sessionStore.setStoreId(userName);
			logger.info(strings[25] + userName + strings[27]);
			throw new SyncException(strings[31]);
		// Unlike the other failure codes, this one leaves the store id unset.
		case -4:
			throw new ServiceClientException();
		case -3:
			sessionStore.setStoreId(userName);
			logger.info(strings[28] + userName + strings[27]);
			throw new ConnectionException(strings[26]);
		// The break leads to the code after the switch, which records the user and throws
		// ValidationException.
		case -2:
			break;

		// Keeps the temporary session id as server time and initializes the session with the
		// credentials; when AuthSessionProvider.state is nonzero, the break sends it to the
		// ValidationException path below.
		case 0:
			// writing out the server time
			setServerTime(temporarySessionId);
			sessionStore.initialize(userName, password, challengeRequest.getPermissions());
			if (AuthSessionProvider.state != 0) {
				break;
			}
			return;
		// Stores the user name and password as store id and key id, which getServiceCard reads
		// later, then signals the pending state by exception.
		case 1:
			logger.debug(strings[30]);
			sessionStore.setStoreId(userName);
			sessionStore.setKeyId(password);
			setServerTime(temporarySessionId);
			throw new LoginPendingException();
		// Any other code, for example -1 or 2, is reported as a generic login failure.
		default:
			logger.warn(ErrorCodes.EC_A3_109, strings[29]);
			throw new LoginException(strings[29]);
		}
		// Reached only by a break from case -2, or from case 0 with a nonzero state.
		sessionStore.setStoreId(userName);
		logger.info(strings[23] + userName + strings[27]);
		throw new ValidationException(strings[24]);
	}

	private void setServerTime(long temporarySessionId) {
		serverTime = temporarySessionId;
	}
	
	@Override
	public void finish() throws NoSuchAlgorithmException, BackendException {
		// The state is read once at entry, so every later check in this method uses that value,
		// whatever other methods do to the shared field meanwhile.
		int state = AuthSessionProvider.state;
		reset();
		byte[] clientId = getServiceCard().getCard().getClientId();
		// This is serverTime, which is zero unless a login reached result 0 or 1.
		long timestamp = getTimestamp();
		AuthenticationHandler authRequest = new AuthenticationHandler(clientId, timestamp);
		byte[] serverId = getServiceCard().getCard().getAuthPassword();
		try {
			logger.debug(strings[33]);
			// The first call returns the server challenge; an error text becomes BackendException
			// with reason code -104.
			String errorMessage = authRequest.handleResponse(RequestDispatcher.sendRequest(authRequest, null));
			if (errorMessage != null) {
				logger.warn(ErrorCodes.EC_A3_10C, strings[34] + errorMessage);
				throw new BackendException(strings[39] + errorMessage, -104);
			} else {
				logger.debug(strings[40] + authRequest);
			}
			byte[] challenge = authRequest.getChallenge();
			logger.debug(strings[32]);
			// hash over client id, server challenge and auth password
			byte[] challengeResponse = new byte[clientId.length + challenge.length + serverId.length];
			System.arraycopy(clientId, 0, challengeResponse, 0, clientId.length);
			System.arraycopy(challenge, 0, challengeResponse, clientId.length, challenge.length);
			System.arraycopy(serverId, 0, challengeResponse, clientId.length + challenge.length, serverId.length);
			challengeResponse = Crypt.getMessageDigest(challengeResponse);
			AuthenticationChallengeOperation challengeRequest;

			SessionStore sessionStore = SessionStore.getInstance();
			// Only an active session builds the variant that carries extra info from the system
			// property named by strings[35], which is null if unset. When the entry state is
			// nonzero, flipFlag is toggled and that variant is replaced by the plain one.
			if (sessionStore.isActive()) {
				// adding extra info to call
				String extraInfo = System.getProperty(strings[35]);
				challengeRequest = new AuthenticationChallengeOperation(clientId, challengeResponse, extraInfo);
				if (state != 0) {
					ScriptCommand.flipFlag = !ScriptCommand.flipFlag;
					challengeRequest = new AuthenticationChallengeOperation(clientId, challengeResponse);
				}
			} else {
				challengeRequest = new AuthenticationChallengeOperation(clientId, challengeResponse);
			}
			logger.debug(strings[22]);
			String errorMessage2 = challengeRequest.handleResponse(RequestDispatcher.sendRequest(challengeRequest, null));
			if (errorMessage2 != null) {
				logger.warn(ErrorCodes.EC_A3_10B, strings[39]
						+ errorMessage2);
				throw new BackendException(strings[39] + errorMessage2, -104);
			}
			// On result 0 the session id is stored as payload and the flag is set. The method
			// returns only when the entry state is 0; otherwise it goes on to the failure below
			// while loggedIn stays true.
			if (challengeRequest.getAuthenticationResult() == 0) {
				logger.info(strings[37]);
				sessionStore.setPayload(challengeRequest.getSessionId());
				logger.debug(strings[41]);
				loggedIn = true;
				if (state == 0) {
					return;
				}
			}
			// finish does not declare ServiceClientException, so it is unchecked and passes the
			// BackendException handler below without being logged there.
			if (challengeRequest.getAuthenticationResult() == -4) {
				throw new ServiceClientException();
			}
			logger.warn(ErrorCodes.EC_A3_10A, strings[38]
					+ challengeRequest.getAuthenticationResult());
			throw new BackendException(strings[38]
					+ challengeRequest.getAuthenticationResult(), -104);
		} catch (BackendException e) {
			logger.warn(ErrorCodes.EC_A3_10D, strings[36], e);
			throw e;
		}
	}

	/**
	 * Missing store id or key id in SessionStore throws RuntimeException; otherwise the card store
	 * is built once from those two values.
	 */
	private ServiceCardStore getServiceCard() {
		if (serviceCard == null) {
			SessionStore sessionStore = SessionStore.getInstance();
			String userName = sessionStore.getStoreId();
			if (userName == null) {
				logger.warn(ErrorCodes.EC_A3_10E, strings[12]);
				throw new RuntimeException(strings[12]);
			}
			String password = sessionStore.getKeyId();
			if (password == null) {
				logger.warn(ErrorCodes.EC_A3_10F, strings[13]);
				throw new RuntimeException(strings[13]);
			}
			serviceCard = new ServiceCardStore(userName, password);
		}
		return serviceCard;
	}
	
	/**
	 * Downloads a fresh virtual service card and saves it under the session's store id and key id.
	 * Every failure is turned into StatusException. An error text equal to strings[7] selects the
	 * new-installation-package message, and any other text selects the downloading message. A
	 * failed save, a ServiceClientException and a BackendException each map to their own message.
	 */
	@Override
	public void clear() throws StatusException {
		try {
			VirtualServiceCardHandler request = new VirtualServiceCardHandler(getTimestamp());
			String errorMessage = request.handleResponse(RequestDispatcher.sendRequest(request, null));
			if (errorMessage != null) {
				logger.error(ErrorCodes.EC_A3_110, strings[4]);
				if (strings[7].equals(errorMessage)) {
					Status status = new Status(IStatus.ERROR, strings[8], strings[10] + errorMessage);
					throw new StatusException(status, ErrorCodes.EC_A3_111,
							CoreMessages.ERROR_APP_METHOD_LOGIN_NEW_INSTALLATION_PACKAGE_REQUIRED);
				} else {
					Status status = new Status(IStatus.ERROR, strings[8], strings[10] + errorMessage);
					throw new StatusException(status, CoreMessages.ERROR_APP_METHOD_LOGIN_DOWNLOADING_VSC);
				}
			}
			RSAVirtualServiceCard vsc = request.getVirtualServiceCard();
			if (!getServiceCard().saveCard(vsc, SessionStore.getInstance().getStoreId(),
					SessionStore.getInstance().getKeyId())) {
				Status status = new Status(IStatus.ERROR, strings[8], strings[6]);
				throw new StatusException(status, CoreMessages.ERROR_APP_METHOD_LOGIN_VSC_STORE);
			}
		} catch (ServiceClientException e) {
			logger.error(ErrorCodes.EC_A3_112, strings[11], e);
			Status status = new Status(IStatus.ERROR, strings[8], strings[3], e);
			throw new StatusException(status, ErrorCodes.EC_A3_113, CoreMessages.ERROR_APP_METHOD_LOGIN_DOWNLOADING_VSC);
		} catch (BackendException e) {
			logger.error(ErrorCodes.EC_A3_114, strings[5], e);
			Status status = new Status(IStatus.ERROR, strings[8], e.getMessage() + strings[9] + e.getReasonCode(),
					e);
			throw new StatusException(status, ErrorCodes.EC_A3_115, CoreMessages.ERROR_APP_METHOD_LOGIN_SERVERCONNECTION);
		}
	}

	@Override
	public long getTimestamp() {
		return serverTime;
	}
	
	/**
	 * Deletes the two per-user files whose names join storageDir, the user name and a suffix from
	 * the table, and stores nothing. Failed deletes are only logged and any exception is caught,
	 * so callers never see an error. A null user name yields a path containing "null".
	 */
	@Override
	public void setUserName(String userName) {
		try {
			File file = new File(storageDir + File.separator + userName + strings[44]);
			File secondFile = new File(storageDir + File.separator + userName + strings[48]);
			if (file.exists()) {
				if (file.delete()) {
					logger.debug(strings[47] + file.getAbsolutePath());
					if (AuthSessionProvider.state != 0) {
						logger.debug(strings[45] + file.getAbsolutePath());
					}
				} else {
					logger.debug(strings[45] + file.getAbsolutePath());
				}
			}
			// The result of this delete is ignored, so the message is logged whether or not the
			// file went away.
			if (secondFile.exists()) {
				secondFile.delete();
				logger.debug(strings[47] + secondFile.getAbsolutePath());
			}
		} catch (Exception e) {
			logger.error(ErrorCodes.EC_A3_116, strings[46], e);
		}
	}
	
	/**
	 * Deletes the current user's files before clear downloads and saves a new card; in the reverse
	 * order the new card's files would be deleted.
	 */
	public void resetServiceCard() throws StatusException {
		setUserName(SessionStore.getInstance().getStoreId());
		clear();
	}
	
	/**
	 * When there is no card, disabling does nothing and enabling downloads one through clear; with
	 * state 0 the method returns right after that. A card that has no key store is replaced
	 * through resetServiceCard.
	 */
	@Override
	public void setEnabled(boolean enabled) throws StatusException {
		RSAVirtualServiceCard rsavsc = getServiceCard().getCard();
		if (rsavsc == null) {
			if (!enabled) {
				return;
			}
			clear();
			logger.info(strings[49]);
			if (AuthSessionProvider.state == 0) {
				return;
			}
		}
		if (rsavsc.getKeyStore() == null) {
			logger.debug(strings[50]);
			resetServiceCard();
		}
	}
	
	/**
	 * Reads the entry with the given alias, using an empty char array as its password, and casts
	 * it to ByteArrayKey. While the lookup runs, the thread's context class loader is set to this
	 * class's loader, and the finally block restores the previous loader even when getKey throws.
	 */
	private ByteArrayKey getKeyFromStore(String password) throws UnrecoverableKeyException, KeyStoreException,
	NoSuchAlgorithmException {
KeyStore keyStore = getServiceCard().getCard().getKeyStore();
Thread t = Thread.currentThread();
ClassLoader loader = t.getContextClassLoader();
try {
t.setContextClassLoader(getClass().getClassLoader());
return (ByteArrayKey) keyStore.getKey(password, new char[] {});
} finally {
t.setContextClassLoader(loader);
}
}
	
	@Override
	public ByteArrayKey getKey() throws UnrecoverableKeyException, KeyStoreException, NoSuchAlgorithmException {
		// Always asks for the single fixed alias at strings[43].
		return getKeyFromStore(strings[43]);
	}
	
	@Override
	public boolean isReady() {
		// This can throw RuntimeException through getServiceCard when SessionStore lacks a store
		// id or key id.
		return getServiceCard().getCard() != null;
	}
	
	@Override
	public CredentialHolder findCard(String trimUserAlias) throws StatusException {
		// The shared state is read at entry; the increment at the end builds on this value.
		int state = AuthSessionProvider.state;
		if (trimUserAlias == null) {
			throw new IllegalArgumentException(strings[19]);
		}
		// error starts true, so any path that does not reach the explicit success branch fails.
		boolean error = true;
		CredentialHolder holder = null;
		try {
			UserAliasHandler userAliasHandler = new UserAliasHandler(trimUserAlias);
			logger.debug(strings[18]);
			String errorMessage = userAliasHandler
					.parseResponse((UserAliasResponse) RequestDispatcher.sendRequest(userAliasHandler, null));
			if (errorMessage != null) {
				logger.warn(ErrorCodes.EC_A3_117, strings[14] + errorMessage + strings[16]);
				error = true;
			} else {
				logger.debug(strings[20]);
				int result = userAliasHandler.getResult();
				// Only result 1 yields credentials: the returned password bytes are decrypted with
				// the returned key and paired with the returned user name.
				if (result == 1) {
					byte[] password = userAliasHandler.getPassword();
					String userName = userAliasHandler.getUserName();
					byte[] decrypt = Crypt
							.decryptBytes(password, userAliasHandler.getKey(), null);
					// ISO-8859-1 maps each byte to exactly one char, so a 12-byte plaintext gives
					// a 12-char password.
					holder = new CredentialHolder(userName, ByteUtils.bytesToString(decrypt,
							StandardCharset.ISO_8859_1_CHARSET, false).toCharArray());
					error = false;
				} else {
					error = true;
				}
			}
		} catch (Exception e) {
			logger.warn(ErrorCodes.EC_A3_118, strings[17], e);
			error = true;
		}
		// Error texts, other results and exceptions all end here as one StatusException that names
		// the alias.
		if (error) {
			Status status = new Status(IStatus.ERROR, strings[8], strings[15]
					+ trimUserAlias + "");
			throw new StatusException(status, CoreMessages.ERROR_MISSING_USER_ALIAS);
		}
		// After a success, a set flipFlag writes the entry state plus one, so for example 0
		// becomes 1. That changes the branches taken in handleLoginStatus, finish, setUserName and
		// setEnabled.
		if (ScriptCommand.flipFlag) {
			state++;
			AuthSessionProvider.state = state;
		}
		return holder;
	}
	
	@Override
	public boolean isOnline() {
		return loggedIn;
	}
	
	@Override
	public void reset() {
		// Only the flag is cleared; serviceCard and serverTime keep their values.
		loggedIn = false;
	}

	// Decodes the obfuscated string table: first step for one-character entries.
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		// Only one-character input is changed here. The array comes fresh from toCharArray, so
		// decode can change it in place. Such a character is XORed with 0x7f here and with 5 in
		// decode, which is the same as one XOR with 0x7a.
		if (chars.length == 1) {
			chars[0] ^= 0x7f;
		}
		return chars;
	}

	// Second step: XOR each character with a key that cycles every five positions.
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key depends on position modulo 5; for example index 7 uses 91 and index 9 uses
			// 127.
			switch (i % 5) {
			case 0:
				key = 5;
				break;
			case 1:
				key = 99;
				break;
			case 2:
				key = 91;
				break;
			case 3:
				key = 93;
				break;
			default:
				key = 127;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// intern makes equal texts share one pooled String instance.
		return new String(chars).intern();
	}
}
