package com.sonyericsson.cs.ma3.serviceclient.core.io;

/**
 * The bridge to the driver program of a session device: {@link #start()} runs the program at the driver path and
 * {@link LineReader} threads log its output while it runs; {@link #close()} ends it. The command texts the driver takes
 * (refresh, list, parseCode, info, select, send) are named nowhere in the code: those commands are a named gap and are
 * refused.
 */
public class ServiceBridgeImpl implements ServiceBridge {

    /** Whether the driver program runs (its output is read while it does). */
    static boolean running;

    private final String driverPath;

    private Process process;

    /**
     * @param driverPath the path of the driver program
     */
    public ServiceBridgeImpl(String driverPath) {
        this.driverPath = driverPath;
    }

    /**
     * Runs the driver program; a missing program fails with the error of its start.
     */
    @Override
    public String start() throws Exception {
        process = new ProcessBuilder(driverPath).start();
        running = true;
        new LineReader(this, process.getInputStream(), "").start();
        new LineReader(this, process.getErrorStream(), "").start();
        return "";
    }

    @Override
    public String refresh() throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Ends the driver program and waits for it.
     */
    @Override
    public void close() throws Exception {
        running = false;
        if (process != null) {
            process.destroy();
            process.waitFor();
        }
    }

    /**
     * Ends the driver program without waiting for it.
     */
    @Override
    public void forceClose() {
        running = false;
        if (process != null) {
            process.destroyForcibly();
        }
    }

    @Override
    public String list(String path) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public int parseCode(String code) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public String info() throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public int select(int index) throws Exception {
        throw new UnsupportedOperationException();
    }

    @Override
    public int send(byte[] command) throws Exception {
        throw new UnsupportedOperationException();
    }
}
