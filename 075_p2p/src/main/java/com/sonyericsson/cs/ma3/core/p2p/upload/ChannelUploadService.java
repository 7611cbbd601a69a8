package com.sonyericsson.cs.ma3.core.p2p.upload;

import com.sonyericsson.cs.logging.Logger;
import com.sonyericsson.cs.logging.LoggerFactory;
import com.sonyericsson.cs.ma3.common.filedownload.LocalFileProvider;
import com.sonyericsson.cs.ma3.core.p2p.jgroups.ChannelHelper;
import com.sonyericsson.cs.ma3.core.p2p.jgroups.MessageCallback;
import com.sonyericsson.cs.ma3.core.p2p.jgroups.PropertiesSerializer;
import com.sonyericsson.cs.ma3.core.p2p.transfer.PeerAddressResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

import org.jgroups.Address;
import org.jgroups.ChannelClosedException;
import org.jgroups.ChannelNotConnectedException;

/**
 * The answering side of the peers' address requests ({@link PeerAddressResolver}): a peer that looks for a file
 * asks the group, and this client answers with the host and port of its {@link UploadServer} when it holds the file.
 */
public class ChannelUploadService implements MessageCallback {

    private static final Logger LOG = LoggerFactory.getLogger();

    private final LocalFileProvider fileProvider;

    private final ChannelHelper channelHelper;

    private final int port;

    /**
     * @param fileProvider the files this client holds
     * @param channelHelper the group channel the requests come on
     * @param port the port the upload server listens on
     * @param uploads the uploads that run now
     */
    public ChannelUploadService(LocalFileProvider fileProvider, ChannelHelper channelHelper, int port,
            UploadCounter uploads) {
        this.fileProvider = fileProvider;
        this.channelHelper = channelHelper;
        this.port = port;
    }

    /**
     * Starts answering the requests of the group.
     */
    public void start() {
        channelHelper.addMessageCallback(this);
    }

    /**
     * Stops answering.
     */
    public void stop() {
        channelHelper.removeMessageCallback(this);
    }

    @Override
    public void onMessage(Address src, Properties props) {
        if (!PeerAddressResolver.TYPE_REQUEST.equals(props.getProperty(PeerAddressResolver.KEY_TYPE))) {
            return;
        }
        String name = props.getProperty(PeerAddressResolver.KEY_NAME);
        if (name == null || !fileProvider.hasLocalFile(name)) {
            return;
        }
        Properties answer = new Properties();
        answer.setProperty(PeerAddressResolver.KEY_TYPE, PeerAddressResolver.TYPE_RESPONSE);
        answer.setProperty(PeerAddressResolver.KEY_NAME, name);
        answer.setProperty(PeerAddressResolver.KEY_PORT, String.valueOf(port));
        try {
            answer.setProperty(PeerAddressResolver.KEY_HOST, InetAddress.getLocalHost().getHostAddress());
            channelHelper.sendMessage(src, PropertiesSerializer.serialize(answer));
        } catch (UnknownHostException | ChannelNotConnectedException | ChannelClosedException e) {
            LOG.debug(String.valueOf(e));
        }
    }
}
