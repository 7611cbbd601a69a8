package com.sonyericsson.cs.ma3.updateservice.model;

import com.sonyericsson.cs.generic.annotation.PresenterAnnotation;
import com.sonyericsson.cs.ma.domain.software.Software;
import com.sonyericsson.cs.ma.domain.service.ServiceRecord;
import com.sonyericsson.cs.ma.domain.service.ServiceId;
import com.sonyericsson.cs.ma.fc.core.adapter.voucher.PlayNowVoucher;
import com.sonyericsson.cs.ma.fc.core.instruction.InstructionSet;
import com.sonyericsson.cs.ma.fc.core.equipment.session.DeviceUnitSession;
import com.sonyericsson.cs.ma.fc.core.releasenotes.ReleaseNotes;
import com.sonyericsson.cs.ma.fc.core.services.ServiceStatus;
import com.sonyericsson.cs.ma.fc.domain.product.Product;

/**
 * Caches information about the current updating process.
 */
@PresenterAnnotation
public class UpdateFlow
{
    private Product product;
    private PageState currentStep;
    private InstructionSet updateProcedure;
    private UpdateResult updateResult;
    private ServiceRecord availableUpdateService;
    private ServiceRecord availableRepairService;
    private DeviceUnitSession deviceUnitSession;
    private ServiceStatus updateRecommendation;
    private ReleaseNotes releaseNotes;
    private boolean licenseAccepted;
    private UpdateFailureReason updateFailureReason;

    private ServiceRecord selectedService;
    private ServiceId userConfirmedStorage;
    private final boolean multipleUpdatesSupported;
    private PlayNowVoucher playNowVoucher;

    /**
     * Creates a new instance.
     * 
     * @param supportsMultipleUpdates
     *            <code>true</code> if multiple software updates are supported
     */
    public UpdateFlow(final boolean supportsMultipleUpdates)
    {
        multipleUpdatesSupported = supportsMultipleUpdates;
        updateResult = UpdateResult.NoUpdates;
        licenseAccepted = false;
    }

    /**
     * Sets the {@link Product} associated with the update process.
     * 
     * @param selectedproduct
     *            the product associated with the update process.
     */
    public void setProduct(Product selectedproduct)
    {
        product = selectedproduct;
    }

    /**
     * Checks if multiple updates are supported for the current product or not.
     * 
     * @return <code>true</code> if it is possible to update more than one softwares for the single
     * product, <code>false</code> otherwise.
     */
    public boolean isMultpleUpdatesSupported()
    {
        return multipleUpdatesSupported;
    }

    /**
     * Sets if user accepted the license.
     * 
     * @param isAccepted
     *            <code>true</code> if he did, <code>false</code> otherwise.
     */
    public void setLicenseAccepted(boolean isAccepted)
    {
        licenseAccepted = isAccepted;
    }

    /**
     * Checks if user has accepted he license or not. Note that this value doesn't change based on
     * the product which can be used as a hint of quick acceptance of the license. this value will
     * remain same for different products.
     * 
     * @return <code>true</code> if user has accepted, <code>false</code> otherwise.
     */
    public boolean isLicenseAccepted()
    {
        return licenseAccepted;
    }

    /**
     * @return the currently selected product
     */
    public Product getProduct()
    {
        return product;
    }

    /**
     * Sets the last visited update step.
     * 
     * @param step
     *            one of the update steps (see {@link PageState})
     */
    public void setCurrentStep(final PageState step)
    {
        currentStep = step;
    }

    /**
     * @return the current update step (see {@link PageState}), or a null if none has been set
     */
    public PageState getCurrentStep()
    {
        return currentStep;
    }

    /**
     * Sets the last run update procedure.
     * 
     * @param prodecure
     *            the prodecure that was most recently run
     */
    public void setUpdateProcedure(final InstructionSet prodecure)
    {
        updateProcedure = prodecure;
    }

    /**
     * Returns the last assigned procedure (see {@link #setUpdateProcedure(UpdateProcedure)}).
     * 
     * @return an update procedure, or null if none has been set
     */
    public InstructionSet getUpdateProcedure()
    {
        return updateProcedure;
    }

    /**
     * Sets the {@link UpdateResult}. For instance whether an update ended up being successful.
     * 
     * @param updateResult
     *            an enum value describing the result of the update
     */
    public void setUpdateResult(final UpdateResult updateResult)
    {
        this.updateResult = updateResult;
    }

    /**
     * Sets the {@link PlayNowVoucher} associated with the product.
     * 
     * @param voucher
     *            the voucher associated with the product, or <code>null</code>
     */
    public void setPlayNowVoucher(PlayNowVoucher voucher)
    {
        playNowVoucher = voucher;
    }

    /**
     * Returns the voucher associated with the product.
     * 
     * @return the voucher associated with the product, <code>null</code> if not voucher is
     * associated.
     */
    public PlayNowVoucher getPlayNowVoucher()
    {
        return playNowVoucher;
    }

    /**
     * @return an enum value denoting the result of the previously run update
     */
    public UpdateResult getUpdateResult()
    {
        return updateResult;
    }

    /**
     * Sets the available services.
     * 
     * @param updateService
     *            the available update service (if any)
     * @param repairService
     *            the available repair service (if any)
     * @param recommendation
     *            the update recommendation (if any) for the above services
     */
    public void setAvailableServices(
        final ServiceRecord updateService,
        final ServiceRecord repairService,
        final ServiceStatus recommendation)
    {
        this.availableUpdateService = updateService;
        this.availableRepairService = repairService;
        this.updateRecommendation = recommendation;

        clearSelectedServiceIfUnavailable();
    }

    /**
     * Clear the selected service, if it doesn't match any of the available services.
     */
    void clearSelectedServiceIfUnavailable()
    {
        if (selectedService != null) {
            boolean found = false;
            ServiceId selectedId = selectedService.getId();
            if (availableUpdateService != null && selectedId.equals(availableUpdateService.getId())) {
                found = true;
            }
            else if (availableRepairService != null && selectedId.equals(availableRepairService.getId())) {
                found = true;
            }
            if (!found) {
                setSelectedService(null);
            }
        }
    }

    /**
     * @return the currently available update, or null if none
     */
    public ServiceRecord getAvailableUpdateService()
    {
        return availableUpdateService;
    }

    /**
     * @return the currently available repair service, or null if none
     */
    public ServiceRecord getAvailableRepairService()
    {
        return availableRepairService;
    }

    /**
     * Sets the current selected service. Setting null also clears the storage confirmation.
     * 
     * @param updateService
     *            the selected update service, or null if no update is to be installed
     */
    public void setSelectedService(final ServiceRecord updateService)
    {
        this.selectedService = updateService;
        if (selectedService == null)
        {
            userConfirmedStorage = null;
        }
    }

    /**
     * Returns the currently selected update service.
     * 
     * @return the selected service, or null if no service has been selected, i.e. no update will
     * take place
     */
    public ServiceRecord getSelectedService()
    {
        return selectedService;
    }

    /**
     * Sets the {@link DeviceUnitSession session} currently being used to temporarily store
     * information about the connected device unit while updating.
     * 
     * @param session
     *            a session, or null if no update is of interest
     */
    public void setDeviceUnitSession(final DeviceUnitSession session)
    {
        deviceUnitSession = session;
    }

    /**
     * Retrieves the temporary session for the device unit (see
     * {@link #setDeviceUnitSession(DeviceUnitSession)}).
     * 
     * @return a session, or null if no update is currently on-going
     */
    public DeviceUnitSession getDeviceUnitSession()
    {
        return deviceUnitSession;
    }

    /**
     * Marks the update as failed and stores the reason for the failure.
     * 
     * @param e
     *            the reason for the failure, or null if an update failed for some indeterminate
     *            reason
     */
    public void setUpdateFailed(final UpdateFailureReason e)
    {
        updateResult = UpdateResult.UpdateFailed;
        updateFailureReason = e;
    }

    /**
     * Retrieves the reason of a failed update procedure (see
     * {@link #setUpdateFailed(UpdateFailureReason)}).
     * 
     * @return the reason for the failure, or null if an update failed for some indeterminate
     * reason
     */
    public UpdateFailureReason getUpdateFailureReason()
    {
        return updateFailureReason;
    }

    /**
     * Returns the current update recommendation for {@link #getAvailableUpdateService() the update
     * service}.
     * 
     * @return a recommendation, or null if none is available for the current device unit and update
     * service
     */
    public ServiceStatus getUpdateRecommendation()
    {
        return updateRecommendation;
    }

    /**
     * Attempts to retrieve the software currently installed in the associated device unit. This
     * requires that there is a {@link #getDeviceUnitSession() current device unit session} and that
     * the device unit has been {@link DeviceUnitSession#getDeviceUnit() retrieved}.
     * 
     * @return the current software, or null if not available
     */
    public Software getCurrentSoftwareInDeviceUnit()
    {
        Software currentSoftware = null;

        if (deviceUnitSession != null)
        {
            currentSoftware = deviceUnitSession.getDeviceUnit().getIdentity().getSoftware();
        }

        return currentSoftware;
    }

    /**
     * Sets the currently active {@link ReleaseNotes} that relates to the currently selected
     * product.
     * 
     * @param notes
     *            the latest release notes, or null if none
     */
    public void setReleaseNotes(final ReleaseNotes notes)
    {
        releaseNotes = notes;
    }

    /**
     * Retrieves the latest {@link ReleaseNotes} set using
     * {@link #setReleaseNotes(ReleaseNotes)}.
     * 
     * @return the latest release notes, or null if none
     */
    public ReleaseNotes getReleaseNotes()
    {
        return releaseNotes;
    }

    /**
     * Lets the user explicitly confirm storage of some service related data.
     * 
     * @param serviceId
     *            the id of the service we are storing information about. This service should be the
     *            same as the selected service as indicated
     *            {@link #setSelectedService(Service) when the user changed it}
     */
    public void setUserConfirmedStorage(final ServiceId serviceId)
    {
        userConfirmedStorage = serviceId;
    }

    /**
     * Checks whether the user is currently consenting to local storage of data related to the
     * current {@link #getSelectedService() selected service}, i.e. whether the
     * {@link #setUserConfirmedStorage(ServiceId) confirmed} service id equals the id of the
     * selected service.
     * 
     * @return true iff a service is selected and its id has been confirmed by the user
     */
    public boolean isStorageConfirmedForSelectedService()
    {
        if (userConfirmedStorage != null && selectedService != null)
        {
            ServiceId selectedServiceId = selectedService.getId();
            return userConfirmedStorage.equals(selectedServiceId);
        }
        return false;
    }
}
