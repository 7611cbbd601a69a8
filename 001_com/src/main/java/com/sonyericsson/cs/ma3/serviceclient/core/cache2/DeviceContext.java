package com.sonyericsson.cs.ma3.serviceclient.core.cache2;

import com.sonyericsson.cs.ma3.client.config.ConfigNode;
import com.sonyericsson.cs.ma3.common.data.serviceclient.DataIdentifier;
import com.sonyericsson.cs.ma3.serviceclient.core.ServiceProperties;
import com.sonyericsson.cs.ma3.serviceclient.core.config.UploadRequest;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.AbstractDevice;
import com.sonyericsson.cs.ma3.serviceclient.core.device.model.DeviceConnection2;
import com.sonyericsson.cs.ma3.serviceclient.core.script.runner.ScriptRunner;
import com.sonyericsson.cs.ma3.serviceclient.data.FormattedMessage;

import java.util.Hashtable;

/**
 * The session of one device's request run: what the device reported about itself (its attributes, the
 * identifiers the script sync sends to the server, and its command results), the result of the run, the
 * status text the running service reports, the statistics record of the run, the client configuration the
 * scripts of the run share and the script runner. {@link
 * com.sonyericsson.cs.ma3.serviceclient.core.request.RequestProcessor} makes a new one for each run.
 */
public class DeviceContext implements ServiceProperties {

    /** Opaque flag read by the script sync. */
    public static int flag;

    private final Hashtable<String, String> attributes = new Hashtable<String, String>();

    private final Hashtable<String, String> commandResults = new Hashtable<String, String>();

    private final Hashtable<String, String> settings = new Hashtable<String, String>();

    private Request request = null;

    private final UploadRequest uploadRequest = new UploadRequest();

    private final ConfigNode clientStore = new ConfigNode();

    private ScriptRunner scriptRunner = null;

    private String status = null;

    private int result = 0;

    /**
     * @param name the name of an attribute the device reported
     * @return its value, or null
     */
    public String getAttribute(final String name) {
        return attributes.get(name);
    }

    /**
     * @param name the name of a command the device answered
     * @return the device's answer, or null
     */
    public String getCommandResult(final String name) {
        return commandResults.get(name);
    }

    /**
     * @return the attribute of that name, else the command result of that name, else null
     */
    @Override
    public String getProperty(final String name) {
        final String value = getAttribute(name);
        if (value != null) {
            return value;
        }
        return getCommandResult(name);
    }

    @Override
    public void setStatus(final String status) {
        this.status = status;
    }

    /**
     * @return the attributes the device reported, by name: the identifiers that select its scripts
     */
    public Hashtable<String, String> getScriptSource() {
        return attributes;
    }

    /**
     * @param result the result code of this run
     */
    public void setStatus(final int result) {
        this.result = result;
    }

    /**
     * @return the result code of this run, 0 until one is set
     */
    public int getResult() {
        return result;
    }

    /**
     * @return the statistics record of this run
     */
    public UploadRequest getUploadRequest() {
        return uploadRequest;
    }

    /**
     * @return the client configuration the scripts of this run share
     */
    public ConfigNode getClientStore() {
        return clientStore;
    }

    /**
     * @return the runner of the script of this run, or null
     */
    public ScriptRunner getScriptRunner() {
        return scriptRunner;
    }

    /**
     * @param identifier the identifier the server did not know
     * @return the text that names it in an error message
     */
    public String getErrorText(final DataIdentifier identifier) {
        return identifier.getValue();
    }

    /**
     * Forgets what the device reported.
     */
    public void clear() {
        attributes.clear();
        commandResults.clear();
        settings.clear();
        status = null;
    }

    /**
     * Ends the session: forgets its runner and what the device reported.
     */
    public void close() {
        scriptRunner = null;
        clear();
    }

    /**
     * @param device the device of the run
     * @return the device of type 4 the device hangs from (the station whose port it is on), null when it has none
     */
    public DeviceConnection2 getConnection(final AbstractDevice device) {
        AbstractDevice parent = device.getParent();
        return parent instanceof DeviceConnection2 ? (DeviceConnection2) parent : null;
    }

    /**
     * @return the device's settings for the run (value by name), which select the content to sync
     */
    public Hashtable<String, String> getSettings() {
        return settings;
    }

    /**
     * @param runner the runner of the run's script, so that a stop or cancel of the run reaches it
     */
    public void setScriptRunner(final ScriptRunner runner) {
        this.scriptRunner = runner;
    }

    /**
     * Gap: the texts of the result codes are named nowhere; the status text the service reported stands for the
     * result, else the code itself.
     * @param result a result code of the run
     * @return the text of the result
     */
    public String getResultText(final int result) {
        return status != null ? status : String.valueOf(result);
    }

    /**
     * @return the request the run serves, null when none was made
     */
    public Request getRequest() {
        return request;
    }

    /**
     * @param request the request the run serves from now
     */
    public void setRequest(final Request request) {
        this.request = request;
    }

    /**
     * @param name the name of the request
     * @return a new request of that name
     */
    public Request createRequest(final String name) {
        return new Request(name);
    }

    /**
     * A request a device run serves. Gap: what it holds beside its name is named nowhere.
     */
    public static class Request {

        private final String name;

        Request(final String name) {
            this.name = name;
        }

        /**
         * @return the message shown when the request fails: its name
         */
        public FormattedMessage getFailureMessage() {
            return FormattedMessage.plainOnly(name);
        }
    }
}
