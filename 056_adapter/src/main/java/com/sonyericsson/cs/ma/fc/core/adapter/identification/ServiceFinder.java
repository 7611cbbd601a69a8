/*
 * Implements the MatchingServiceFinder callbacks for one device search: it looks up services
 * through the remote facade or the local cache, and turns a chosen service into a Job wrapped in
 * LockedServiceExecution. Search flags are kept in the shared ServiceSearchState, and results,
 * error codes and exit states are reported to the IdentificationContext. While a preparation runs,
 * its monitor is held in a volatile field. This lets abortSynchDeviceDisconnected, running on
 * another thread, cancel it and mark the search as cancelled.
 */
package com.sonyericsson.cs.ma.fc.core.adapter.identification;

import com.sonyericsson.cs.generic.progress.ProgressMonitor;
import com.sonyericsson.cs.generic.progress.UserCanceledException;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.domain.service.ServiceKey;
import com.sonyericsson.cs.ma.domain.service.ServiceConfig;
import com.sonyericsson.cs.ma.fc.core.adapter.internal.AdapterConstants;
import com.sonyericsson.cs.ma.fc.core.exception.EquipmentException;
import com.sonyericsson.cs.ma.fc.core.services.SearchResult;
import com.sonyericsson.cs.ma.fc.core.services.ServiceStatus;
import com.sonyericsson.cs.ma.fc.domain.error.DomainException;
import com.sonyericsson.cs.ma.fc.domain.execution.Job;
import com.sonyericsson.cs.ma.fc.domain.execution.ServiceExecutionException;
import com.sonyericsson.cs.ma.fc.localdb.DbSession;
import com.sonyericsson.cs.ma3.serviceclient.core.exception.ServiceClientException;
import com.sonyericsson.cs.ma3.serviceclient.core.device.session.MatchingServiceFinder;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.CoreMessages;
import com.sonyericsson.cs.ma3.serviceclient.core.internal.ErrorCodes;
import com.sonyericsson.cs.ma3.serviceclient.core.service.ServiceItemImpl;
import com.sonyericsson.cs.ma3.serviceclient.core.service.execution.ServiceExecutionFactory;

import java.util.Collection;
import java.util.List;

/**
 * Finds matching services for the device and prepares their execution.
 */
class ServiceFinder implements MatchingServiceFinder {
	
	/**
	 * Monitor of the running preparation; kept so that the preparation can be
	 * canceled from outside.
	 */
	private volatile ProgressMonitor progressMonitor;
	final ServiceSearchState context;	
	private final IdentificationContext reporter;	
	
	/**
	 * Starts as the converted input record and is replaced by the refreshed record whenever a
	 * refresh happens. This is the record that gets applied to the reporter and executed.
	 */
	private ServiceRecord currentService;
	

	ServiceFinder(ServiceSearchState searchContext,
		IdentificationContext reporter) {
		this.context = searchContext;
		this.reporter = reporter;
	}

	@Override
	public Job prepareServiceExecution(ServiceRecord service,
		ServiceConfig additionalOptions, ProgressMonitor monitor)
		throws ServiceExecutionException, UserCanceledException {
		final boolean enabled = ExitState.enabled;
		this.progressMonitor = monitor;
		// The exit state is set to download failure first. Nothing in this method sets a success
		// state; that is left to LockedServiceExecution once the job runs.
		this.reporter.setExitState(ExitState.SERVICE_DOWNLOAD_FAILED);
		final ServiceItemImpl internalService = ServiceItemImpl.from(service);
		currentService = internalService;
		this.reporter.setSalesItemId(additionalOptions);
		final ServiceKey key = internalService.getKey();
		this.reporter.setService(service);
		final DbSession session = internalService.getDbSession();
		ServiceSearchState.getLogger().info(strings[4] + session.getName() + strings[1] + session.getId() + strings[9] + key);
		// The timer decides whether a remote refresh is allowed right now. When it is not, the
		// record converted from the argument is used as it is.
		final boolean isNewLoadOperationPossibleRightNow = this.context
			.getTimer().isOperationPossible(true);
		try {
			if (isNewLoadOperationPossibleRightNow) {
				this.currentService = this.context.getServiceFacade().refreshService(service,
					this.progressMonitor);
				if (enabled) {
					AdapterConstants.counter++;
				}
			}
			// If no refresh was allowed and the DB session is blocked, preparation stops with
			// error code -4. The check also runs after a refresh when the flag read on entry was
			// set.
			if ((!isNewLoadOperationPossibleRightNow || enabled) && session.isBlocked()) {
				throw new ServiceExecutionException(
					strings[8],
					Integer.valueOf(-4));
			}
			this.reporter.applyService(this.currentService);
			Job facade = ServiceExecutionFactory
				.create(this.currentService, this.context.getIdentifierSource(),
					this.reporter);
			return new LockedServiceExecution(this.context, facade, this.reporter);
		} catch (final UserCanceledException e2) {
			if (this.context.isCancelled()) {
				ServiceSearchState.getLogger().info(strings[5]);
				throw new ServiceExecutionException(
					CoreMessages.SCRIPT_ERROR_DEVICE_DISCONNECTED,
					e2, 6);
			}
			ServiceSearchState.getLogger().info(strings[7]);
			this.reporter.updateResult(6);
			throw e2;
		} catch (final ServiceExecutionException f1) {
			// The error code carried by the exception is logged and passed to the reporter
			// unchanged before the exception is rethrown.
			final int errorCode = f1.getErrorCode();
			ServiceSearchState.getLogger().error(ErrorCodes.EC_A3_018,
				strings[6] + f1.getMessage() + strings[2] + errorCode + strings[3]
					+ f1.getCause(), f1);
			this.reporter.updateResult(errorCode);
			throw f1;
		} catch (ServiceClientException | DomainException f) {
			// Service-client and domain failures are all reported with result code 9 and wrapped
			// as an execution error.
			int f_ec = 9;
			this.reporter.updateResult(f_ec);
			throw new ServiceExecutionException(f.getMessage(), f,
				f_ec);
		}
		finally {
			// The monitor is cleared on every exit path, so a later abort cannot cancel a monitor
			// whose preparation has already ended.
			this.progressMonitor = null;
		}
	}

	@Override
	public void abortSynchDeviceDisconnected() {
		// The cancelled flag is set even when no preparation is running. A UserCanceledException
		// raised later in prepareServiceExecution is therefore treated as a disconnect.
		this.context.setCancelled(true);
		// The volatile field is read once into a local, because the preparing thread may set it to
		// null between the null check and the cancel.
		final ProgressMonitor pmTemp = this.progressMonitor;
		if (pmTemp != null) {
			ServiceSearchState.getLogger().debug(strings[0]);
			this.reporter.updateResult(-28);
			pmTemp.setCanceled(true);
		}
	}

	@Override
	public SearchResult getAvailableUpdates()
		throws EquipmentException {
		// Stays true if the search or the reporting throws, so the finally block marks the search
		// as having found no service. It is cleared only just before a normal return.
		boolean shouldBeNegativeResult = true;
		final Collection param = this.context
			.getIdentifierSource().getIdentifiers();
		try {
			final SearchResult result = this.context.getServiceFacade().search(param, true);
			this.context.reportIdentifiers(result.hasServices(), this.reporter);
			final ServiceStatus result_enc = result.getStatus();
			this.reporter
				.setSkipServiceSelection(result_enc == ServiceStatus.PRODUCT_UP_TO_DATE);
			this.reporter.applySoftwareVersion(result.getLabel());
			shouldBeNegativeResult = false;
			return result;
		} finally {
			this.context.setNoServiceFound(shouldBeNegativeResult);
		}
	}

	@Override
	public List<ServiceRecord> getAvailableLocalServices() {
		final Collection identifiers = this.context
			.getIdentifierSource().getIdentifiers();
		final List<ServiceRecord> extractedServiceIds = this.context
			.getServiceCache().findServices(identifiers);
		this.context.setServiceAvailable(extractedServiceIds.isEmpty());
		return extractedServiceIds;
	}

	@Override
	public boolean isGetAvailableRemoteServicesPossible() {
		final boolean ret = this.context.getTimer().isOperationPossible(true);
		this.context.setServiceSearchStarted(!ret);
		return ret;
	}

	@Override
	public List<ServiceRecord> getAvailableRemoteServices()
		throws EquipmentException {
		// Works like getAvailableUpdates: no-service-found is set to true only when searchServices
		// or the reporting throws.
		boolean shouldBeNegativeResult = true;
		final Collection extractedIdentifiers = this.context
			.getIdentifierSource().getIdentifiers();
		try {
			final List<ServiceRecord> foundService = this.context.getServiceFacade().searchServices(
				extractedIdentifiers);
			this.context.reportIdentifiers(!foundService.isEmpty(), this.reporter);
			shouldBeNegativeResult = false;
			// The search-started flag is cleared only when the remote search returns normally.
			this.context.setServiceSearchStarted(false);
			return foundService;
		} finally {
			this.context.setNoServiceFound(shouldBeNegativeResult);
		}
	}

	/**
	 * Message texts used by the log and error calls above; they are filled in by the static block
	 * that follows.
	 */
	private static final String[] strings;
	static {
		// Decodes the obfuscated message texts.
		final String[] strings_src = new String[] { "", "", "", "", "", "", "", "", "", "" };
		strings = new String[strings_src.length];
		for (int strings_i = 0; strings_i < strings_src.length; strings_i++) {
			final char[] strings_cb = strings_src[strings_i].toCharArray();
			for (int strings_ptr = 0; strings_ptr < strings_cb.length; strings_ptr++) {
				final int strings_i_mod_5_l;
				// The key value is picked by the character's position modulo 5. For example,
				// positions 0 and 5 use the same value, and positions 1 and 6 use the next one.
				switch (strings_ptr % 5) {
				case 0:
					strings_i_mod_5_l = 113;
					break;
				case 1:
					strings_i_mod_5_l = 96;
					break;
				case 2:
					strings_i_mod_5_l = 115;
					break;
				case 3:
					strings_i_mod_5_l = 110;
					break;
				default:
					strings_i_mod_5_l = 61;
					break;
				}
				strings_cb[strings_ptr] = (char) (strings_cb[strings_ptr] ^ strings_i_mod_5_l);
			}
			// Each decoded text is interned before it is stored in the table.
			strings[strings_i] = new String(strings_cb).intern();
		}
	}
}
