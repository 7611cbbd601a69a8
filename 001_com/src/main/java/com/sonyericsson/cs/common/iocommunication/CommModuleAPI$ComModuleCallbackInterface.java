package com.sonyericsson.cs.common.iocommunication;

public interface CommModuleAPI$ComModuleCallbackInterface {

    public abstract void notifyFoundHostController(String deviceName, String locationInfo, long hostId,
            long usbHostClass);

    public abstract void notifyFoundRootHub(String hubName, int totalPorts);

    public abstract void notifyFoundExternalHub(String deviceName, String hubDescriptor,
            String controllerName, long hostId, long controllerClass, int hostPorts, int hubPorts);

    public abstract void notifyFoundPort(String deviceName, String locationInfo,
            String controllerName, String parentId, int portId, long deviceClass,
            long classType);

    public abstract void notifyChannelEvent(boolean isPresent, String outgoingPortPath,
            String incomingPortPath, String hardwareId);

    public abstract void notifyDeviceEvent(boolean isPresent, String deviceId);

    public abstract void notifyPhysicalComPort(boolean isPresent, String portNumber,
            String deviceDescriptor, String devInstId);

    public abstract void notifyMISDeviceChange(int eventType, int deviceMode);

    public abstract boolean isVirtualCOMPortEligable(String devInstId);

    public abstract void notifyScanComplete(int commandId);

    public abstract void logCallback(int level, String message);
}
