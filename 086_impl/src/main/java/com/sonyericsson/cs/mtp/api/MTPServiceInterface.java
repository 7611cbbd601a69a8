package com.sonyericsson.cs.mtp.api;

/**
 * The MTP service: opens an MTP device by its id and exchanges commands, data and events with it by handle.
 */
public interface MTPServiceInterface {

    void closeDevice(int i) throws MTPException;

    MTPResponse endReading(int i) throws MTPException;

    MTPResponse endWriting(int i) throws MTPException;

    int openDevice(String s) throws MTPException;

    byte[] readData(int i) throws MTPException;

    void registerForEvents(int i, EventCallback ec) throws MTPException;

    MTPResponse sendCommand(int i, short s, int[] p) throws MTPException;

    long sendCommandDataIn(int i, short s, int[] p) throws MTPException;

    long sendCommandDataOut(int i, short s, int[] p, long l) throws MTPException;

    void unregisterForEvents(int i) throws MTPException;

    long writeData(int i, byte[] b) throws MTPException;
}
