/*
 * Keeps one shared Swing tree of device nodes, each known by a path id, and drives a single probe
 * of the devices found in it. While the instance is active, updateDevice only appends nodes and
 * sorts those carrying device info into three lists by registry device type. runScan then probes
 * each list through DeviceContext, waits for every probe thread to end, turns the instance
 * inactive and drops the lists. From then on updateDevice compares each report with the existing
 * child, fires tree model events and tells DeviceContext of arrivals and removals. updateDevice
 * and runScan lock the same instance, so a scan and an update never run at once.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.device;

import com.sonyericsson.cs.common.xml.runtimeconfig.VidPidData;
import com.sonyericsson.cs.common.config.Log;
import com.sonyericsson.cs.common.config.Logger2;
import com.sonyericsson.cs.common.config.TagProvider;
import com.sonyericsson.cs.ma3.constants.IdConstants;
import com.sonyericsson.cs.ma3.serviceclient.core.config.ConfigRegistry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.channel.DeviceMessage;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tree.DeviceDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tree.DeviceEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tree.DeviceNode;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tree.DeviceTreeModel;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tree.HostControllerEntry;
import com.sonyericsson.cs.ma3.serviceclient.core.device.tree.StatusMarker;
import com.sonyericsson.cs.ma3.serviceclient.core.device.deviceinfo.DeviceRegistry;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Manages the tree of known device nodes.
 */
public class DeviceTreeManager {

    /** Message texts, decoded from their encoded form when the class is loaded. */
    private static final String[] TEXTS;

    static {
        // Each entry goes through decode when the class loads, so TEXTS is filled before any
        // instance method reads it.
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] texts = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            texts[n] = decode(encoded[n]);
        }
        TEXTS = texts;
    }

    private static Logger2 logger = Log.getDefaultLogger();
    private DeviceNode rootNode;
    private DeviceTreeModel treeModel;
    private DeviceContext scanner;
    private UsbDeviceManager resolver;
    /**
     * Nodes whose registry entry has device type 1. classifyNode fills it during the active phase,
     * runScan probes it through probeNameNode and then sets it to null.
     */
    private Vector<DeviceNode> firstTypeNodes;
    /**
     * Nodes of registry device type 2, probed through probeAddressNode.
     */
    private Vector<DeviceNode> secondTypeNodes;
    /**
     * Nodes of other registered types whose key matches the tertiary id, probed through probeNode.
     */
    private Vector<DeviceNode> matchedNodes;
    private static DeviceTreeManager instance = null;
    /**
     * True until runScan finishes probing. It picks between the collect-only branch of
     * updateDevice and the comparing branches, and makes later runScan calls return right after
     * dumpTree.
     */
    private boolean active = true;

    private DeviceTreeManager() {
        initialize();
    }

    public static DeviceTreeManager getInstance() {
        // Created on the first call; later calls return the same object.
        if (instance == null) {
            instance = new DeviceTreeManager();
        }
        return instance;
    }

    // Each character is XORed with a five-value key repeated over the text
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        int n = 0;
        while (n < chars.length) {
            // XOR undoes itself, so applying the same key position twice gives back the original
            // char.
            chars[n] ^= keyAt(n);
            n++;
        }
        // intern returns the pooled instance, so equal texts share one String object.
        return new String(chars).intern();
    }

    private static int keyAt(int index) {
        // The key repeats every five positions: index 7 gives 7 % 5 = 2, so key 10, and index 5
        // wraps back to key 29.
        switch (index % 5) {
            case 0:
                return 29;
            case 1:
                return 9;
            case 2:
                return 10;
            case 3:
                return 81;
            default:
                return 32;
        }
    }

    private void initialize() {
        firstTypeNodes = new Vector<DeviceNode>();
        secondTypeNodes = new Vector<DeviceNode>();
        matchedNodes = new Vector<DeviceNode>();
        scanner = DeviceContext.getInstance();
        resolver = UsbDeviceManager.getInstance((TagProvider) null);
        // The root has null info, so dumpTree skips it; addHostController finds it by this id.
        rootNode = new DeviceNode(null, TEXTS[19], null);
        treeModel = new DeviceTreeModel(rootNode);
    }

    /**
     * Records that child name under the node with id location now has info, where null means the
     * device is gone; the branches below choose the change. Any Throwable is caught and logged at
     * debug level, so callers never see a failure.
     */
    public synchronized void updateDevice(String location, String name, DeviceDescriptor info, TagProvider tags) {
        try {
            // An unknown location gives null here, so the next line throws into the catch below.
            DeviceNode parent = findNode(location);
            DeviceNode node = parent.findChild(name);

            // In the collect phase each report adds a fresh node, even when a child of that name
            // exists, and fires no model event or DeviceContext notice. Only nodes with info are
            // classified for probing.
            if (active) {
                DeviceNode newNode = new DeviceNode(parent, name, info);
                parent.add(newNode);
                if (info != null) {
                    logger.logDebug(TEXTS[10] + newNode.getId() + " " + info, tags);
                    classifyNode(newNode);
                }
            } else if (isNullNode(node)) {
                DeviceNode newNode = new DeviceNode(parent, name, info);
                parent.add(newNode);
                treeModel.nodeStructureChanged(parent);
                if (info != null) {
                    logger.logDebug(TEXTS[11] + info + TEXTS[7] + newNode.getId() + "", tags);
                    DeviceContext.getInstance().notifyUpdated(newNode, tags);
                }
            } else if (isCleared(info, node.getUserObject())) {
                logger.logDebug(TEXTS[11] + info + TEXTS[9] + node.getId() + "", tags);
                node.setUserObject(info);
                treeModel.nodeChanged(node);
                DeviceContext.getInstance().notifyUpdated(node, tags);
            } else if (isSet(info, node.getUserObject())) {
                if (node.getUserObject() instanceof StatusMarker) {
                    removeChildren(node, tags);
                    parent.remove(node);
                    parent.add(new DeviceNode(parent, name, info));
                    treeModel.nodeStructureChanged(parent);
                } else {
                    logger.logDebug(TEXTS[6] + node.getId(), tags);
                    node.setUserObject(info);
                    treeModel.nodeChanged(node);
                    DeviceContext.getInstance().notifyRemoved(node, tags);
                }
            }
        } catch (Throwable e) {
            logger.logDebug(IdConstants.DEVICE_UPDATE_ERROR, TEXTS[8], e);
        }
    }

    @SuppressWarnings("unchecked")
    private void removeChildren(DeviceNode parentNode, TagProvider tags) {
        // The breadth-first walk starts with parentNode and then visits every descendant, however
        // deep.
        Enumeration childEnum = parentNode.breadthFirstEnumeration();
        // The first element is the parent node itself
        childEnum.nextElement();
        while (childEnum.hasMoreElements()) {
            DeviceNode node = (DeviceNode)childEnum.nextElement();
            // Descendants stay attached here; the caller detaches the whole subtree afterwards by
            // removing parentNode.
            dropNode(node, tags);
        }
    }

    private void dropNode(DeviceNode node, TagProvider tags) {
        logger.logDebug(TEXTS[5] + node.getId() + TEXTS[4], tags);
        // Only nodes holding info get a removal notice; empty nodes are just logged.
        if (node.getUserObject() != null) {
            DeviceContext.getInstance().notifyRemoved(node, tags);
        }
    }

    private boolean isNullNode(DeviceNode node) {
        return node == null;
    }

    /**
     * True when the first argument is set and the second null. updateDevice passes the new info
     * first and the old info second, so this matches an arrival.
     */
    private boolean isCleared(Object infoLhs, Object infoRhs) {
        return (infoLhs != null) && (infoRhs == null);
    }

    /**
     * The reverse case: the new info is null and the old info is set.
     */
    private boolean isSet(Object infoLhs, Object infoRhs) {
        return (infoLhs == null) && (infoRhs != null);
    }

    private void classifyNode(DeviceNode node) {
        // Called only for nodes built with non-null info, which the cast requires to be a
        // DeviceDescriptor.
        DeviceDescriptor info = (DeviceDescriptor)node.getUserObject();


        VidPidKey key = info.getKey();

        VidPidData deviceEntry = ConfigRegistry.getInstance().getDeviceRegistry().getData(key);
        // Devices the registry does not know are never probed.
        if (deviceEntry == null) {
            return;
        }
        // Device types 1 and 2 have their own probes; other devices only when they match the tertiary id
        if (deviceEntry.getDeviceType() == 1) {
            firstTypeNodes.add(node);
        } else if (deviceEntry.getDeviceType() == 2) {
            secondTypeNodes.add(node);
        } else if (DeviceRegistry.tertiaryDeviceId.equals(key)) {
            matchedNodes.add(node);
        }

    }

    private void probeNode(DeviceNode node, ArrayList<Thread> threads, TagProvider tags) {
        // The entry's name itself serves as the port in every port field of the message.
        String port = ((DeviceEntry)node.getUserObject()).getName();
        String nodeName = node.getId();
        // Written fully qualified because this class imports a different type with the same simple
        // name.
        com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor device = new com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor(nodeName, 1, 4, DeviceRegistry.tertiaryDeviceId);
        device.setPort(port);
        DeviceMessage messenger = new DeviceMessage(port, port, port, 1, 2, nodeName,
                DeviceRegistry.tertiaryDeviceId, port);
        scanner.probe(device, messenger, threads, tags);
    }

    private void probeNameNode(DeviceNode node, ArrayList<Thread> threads, TagProvider tags) {
        String name = ((DeviceEntry)node.getUserObject()).getName();
        // The port is looked up from the name through UsbDeviceManager; if none is found, the node
        // is skipped without a probe.
        String port = resolver.findPort(name);
        String nodeName = node.getId();
        if (port != null) {
            com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor device = new com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor(nodeName, 1, 1, DeviceRegistry.standardDeviceId);
            DeviceMessage messenger = new DeviceMessage(port, port, port, 1, 1,
                    nodeName, DeviceRegistry.standardDeviceId, name);
            scanner.probe(device, messenger, threads, tags);
        }
    }

    private void probeAddressNode(DeviceNode node, ArrayList<Thread> threads, TagProvider tags) {
        String name = ((DeviceEntry)node.getUserObject()).getName();
        // Works like probeNameNode but resolves the port with findSepiPort and uses the secondary
        // id.
        String port = resolver.findSepiPort(name);
        String nodeName = node.getId();
        if (port != null) {
            com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor device = new com.sonyericsson.cs.ma3.serviceclient.core.device.descriptor.DeviceDescriptor(nodeName, 1, 2, DeviceRegistry.secondaryDeviceId);
            DeviceMessage messenger = new DeviceMessage(port, port, port, 1, 1,
                    nodeName, DeviceRegistry.secondaryDeviceId, name);
            scanner.probe(device, messenger, threads, tags);
        }
    }

    /**
     * Adds a USB host controller found by the tree scan, as a node directly under the root.
     * @param path the controller's device tree path, the id of its node
     * @param manufacturer the controller's manufacturer text
     * @param entry the controller's entry
     * @param tags the logging tags
     */
    public void addHostController(String path, String manufacturer, HostControllerEntry entry, TagProvider tags) {
        logger.logDebug(manufacturer + " " + entry, tags);
        // The root's own id as location makes findNode return the root, because its breadth-first
        // walk checks the root first.
        updateDevice(rootNode.getId(), path, entry, tags);
    }

    /**
     * Probes every collected node once and blocks until all probe threads finish. It must follow
     * the collect-phase updateDevice calls; once it completes, later calls only dump the tree and
     * return. Any Throwable is logged and swallowed, which skips the steps after the failure.
     */
    public synchronized void runScan(int capacity, TagProvider tags) {
        try {
            int nReady = 0;
            dumpTree();
            // An inactive instance has already scanned and its lists are null, so it returns here.
            if (active) {
                nReady = resolver.countSerials();
            } else {
                return;
            }
            nReady++;
            ArrayList<Thread> threads = new ArrayList<Thread>();
            Thread.currentThread().setName(TEXTS[15]);
            logger.logError(TEXTS[16] + firstTypeNodes.size() + TEXTS[14], tags);
            // Probe order is type 1 nodes with a name-resolved port, then type 2 nodes, then
            // tertiary matches by their own names; each probe may add threads to the list.
            for (int n = 0; n < firstTypeNodes.size(); n++) {
                probeNameNode(firstTypeNodes.get(n), threads, tags);
            }
            logger.logError(TEXTS[16] + secondTypeNodes.size() + TEXTS[17], tags);
            for (int n = 0; n < secondTypeNodes.size(); n++) {
                probeAddressNode(secondTypeNodes.get(n), threads, tags);
            }
            logger.logError(TEXTS[16] + matchedNodes.size() + TEXTS[18], tags);
            for (int n = 0; n < matchedNodes.size(); n++) {
                probeNode(matchedNodes.get(n), threads, tags);
            }
            // Polls every 100 ms until countRunning finds no running thread in the list. An
            // interrupt is only logged and the wait goes on.
            while (true) {
                if (DeviceContext.countRunning(threads) <= 0) {
                    break;
                }
                try {
                    Thread.currentThread();
                    Thread.sleep(100);
                } catch (InterruptedException intr) {
                    logger.logVerbose(IdConstants.SCAN_WAIT_INTERRUPTED, TEXTS[13], tags);
                }
            }
            // Turning active off before the lists are nulled stops updateDevice from calling
            // classifyNode, which adds to these lists.
            if (active) {
                active = false;
                scanner.stop();
            }
            // The lists are emptied and then dropped, and nothing here rebuilds them, so the probe
            // runs once per instance.
            firstTypeNodes.removeAllElements();
            firstTypeNodes = null;
            secondTypeNodes.removeAllElements();
            secondTypeNodes = null;
            matchedNodes.removeAllElements();
            matchedNodes = null;
        } catch (Throwable e) {
            logger.logDebug(IdConstants.DEVICE_PROBE_ERROR, TEXTS[12], e);
        }
    }

    public DefaultTreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * The walk is breadth-first, so if ids repeat, the shallowest match wins, and among siblings
     * the first. Returns null when no id matches.
     */
    private DeviceNode findNode(String location) {
        DeviceNode node = null;
        Enumeration enumNodes = rootNode.breadthFirstEnumeration();

        while (enumNodes.hasMoreElements()) {
            node = (DeviceNode)enumNodes.nextElement();
            if (node.getId().equals(location)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Logs a header, then the id and text of each StatusMarker node in breadth-first order, then a
     * footer; nodes without info or of other kinds are skipped. It renames the calling thread, and
     * failures are logged, not thrown.
     */
    @SuppressWarnings("unchecked")
    public void dumpTree() {
        try {
            // The root is read from the model, and this local hides the field of the same name.
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)
                    treeModel.getRoot();
            Enumeration enumNodes = rootNode.breadthFirstEnumeration();
            Thread.currentThread().setName(TEXTS[0]);

            logger.logError(TEXTS[3]);
            while (enumNodes.hasMoreElements()) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode)enumNodes.nextElement();
                Object nodeInfo = node.getUserObject();

                if (nodeInfo == null) {
                    continue;
                }
                if (nodeInfo instanceof StatusMarker) {
                    // The cast relies on every StatusMarker node in the tree being a DeviceNode.
                    String address = ((DeviceNode)node).getId();
                    logger.logError(address + " " + nodeInfo.toString());
                }
            }
            logger.logError(TEXTS[1]);
        } catch (Throwable e) {
            logger.logDebug(IdConstants.TREE_DUMP_ERROR, TEXTS[2], e);
        }
    }
}
