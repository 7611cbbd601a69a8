package com.sonyericsson.cs.ma3.client.emma.ui.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.PlatformObject;

import com.sonyericsson.cs.common.annotations.ComponentAnnotation;

/**
 * This represents an execution of a service or to try
 * to determine which service to use.
 */
@ComponentAnnotation
public class ServiceExecution extends PlatformObject {
	/** The connected device in question */
	private final ConnectedDevice connectedDevice;
	/** Service log. */
	private StringBuffer log;
	/** The service in question */
	private ItemDetails currentService;
	/** Info text */
	private String infoText;
	/** Title text */ 
	private String title;
	/** The possible services */
	private List<ItemDetails> possibleServices;
	/** The progress model */
	private final ProgressModel progress;
	/** The state */
	private ServiceState state = ServiceState.IDENTIFYING;
	
	/**
	 * Creates a new instance.
	 * @param connectedDevice the connected device to use.
	 */
	protected ServiceExecution(final ConnectedDevice connectedDevice) {
		this.log = new StringBuffer();
		this.connectedDevice = connectedDevice;
		this.possibleServices = new ArrayList<ItemDetails>();
		this.progress = new ProgressModel();
	}
	
	/**
	 * Checks if the given state refers to an execution that is running
	 * 
	 * @param state the state
	 * @return <code>true</code> if actively running
	 */
	public static boolean isExecutionState(final ServiceState state) {
		switch (state) {
		case DOWNLOAD_SERVICE:
		case RUNNING:
		case ATTENTION_NEEDED:
			return true;
		case FAILED:
		case IDENTIFYING:
		case USER_ABORTED:
		case COMPLETED_SUCCESSFULLY:
		default:
			return false;
		}
	}
	
	/**
	 * Appends the given text to the log.
	 * @param text the text.
	 */
	public void appendLineToLog(final String text) {
		this.log.append(text);
		log.append('\n');
	}
	
	/**
	 * Clears the log.
	 */
	public void clearLog() {
		this.log = new StringBuffer();
	}
	
	/**
	 * Returns the connected device
	 * @return the device
	 */
	public ConnectedDevice getConnectedDevice() {
		return this.connectedDevice;
	}
	
	/**
	 * Returns the current service.
	 * @return the current service.
	 */
	public ItemDetails getCurrentService() {
		return this.currentService;
	}
	
	/**
	 * Returns the info text.
	 * @return the text
	 */
	public String getInfoText() {
		return this.infoText;
	}
	
	
	/**
	 * @return the log.
	 */
	public String getLog() {
		return this.log.toString();
	}
	
	/**
	 * Returns log from given offset.
	 * @param start
	 * @return new buffer
	 */
	public String getLogFrom(final int start) {
		return this.log.substring(start);
	}
	
	/**
	 * @return length of the log
	 */
	public int getLogLength() {
		return this.log.length();
	}
	
	/**
	 * Returns the possible services.
	 * 
	 * @return the possible services.
	 */
	public List<ItemDetails> getPossibleServices() {
		return this.possibleServices;
	}
	
	/**
	 * Returns the progress model.
	 * 
	 * @return the progress.
	 */
	public ProgressModel getProgress() {
		return this.progress;
	}
	
	/**
	 * Returns the state of this service.
	 * 
	 * @return the state.
	 */
	public ServiceState getState() {
		return this.state;
	}
	
	/**
	 * @return the title
	 */
	public String getTitle() {
		return this.title;
	}
	
	/**
	 * @return true if finished
	 */
	public boolean isFinished() {
		if ((this.state == ServiceState.COMPLETED_SUCCESSFULLY)
			|| (this.state == ServiceState.FAILED)
			|| (this.state == ServiceState.USER_ABORTED)) {
			return true; // complete / failed
		}
		return false;
	}
	
	/**
	 * Sets the current service.
	 * @param itemDescription the description.
	 */
	public void setCurrentService(final ItemDetails itemDescription) {
		this.currentService = itemDescription;
	}
	
	/**
	 * Sets the state to {@link ServiceState#FAILED} unless the user has aborted.
	 */
	public void setFailed() {
		if (this.state != ServiceState.USER_ABORTED) {
			this.state = ServiceState.FAILED;
		}
	}
	
	/**
	 * Sets the info text.
	 * @param infoText
	 */
	public void setInfoText(final String infoText) {
		this.infoText = infoText;
	}
	
	/**
	 * Sets the possible services.
	 * @param services
	 */
	public void setPossibleServices(final List<ItemDetails> services) {
		this.possibleServices = services;
	}
	
	/**
	 * Sets the state.
	 * @param state
	 */
	public void setState(final ServiceState state) {
		this.state = state;
	}
	
	/**
	 * Sets the title.
	 * @param title
	 */
	public void setTitle(final String title) {
		this.title = title;
	}
	

	/**
	 * The states of a service execution.
	 */
	public enum ServiceState {
		IDENTIFYING, SELECT_SERVICE, DOWNLOAD_SERVICE, RUNNING, ATTENTION_NEEDED, COMPLETED_SUCCESSFULLY, FAILED,
		USER_ABORTED
	}
}
