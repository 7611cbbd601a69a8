/*
 * Defines the contract for a script session: a keyed value store, block navigation, pending data
 * changes, byte storage, task queues and service configuration. In this package SubScriptSession
 * runs a sub-script against a parent ScriptSession. It casts that parent to ScriptRunner and
 * forwards integer writes, key deletion, readiness, key names and task queues to it.
 */
package com.sonyericsson.cs.ma3.serviceclient.core.script.cache;

import com.sonyericsson.cs.device.protocol.legacy.ModifyDataContent;
import com.sonyericsson.cs.logging.support.Loggable;
import com.sonyericsson.cs.ma.device.data.request.DataEntry;
import com.sonyericsson.cs.ma.device.data.request.TaskQueue;
import com.sonyericsson.cs.ma.engine.data.value.GenericValue;
import com.sonyericsson.cs.ma.fc.domain.model.DomainObject;
import com.sonyericsson.cs.ma3.serviceclient.core.script.command.device.csca.task.CommandTask;
import com.sonyericsson.cs.ma3.serviceclient.core.request2.RequestState;
import com.sonyericsson.cs.ma3.serviceclient.core.service.config.ServiceConfig;
import com.sonyericsson.cs.ma3.serviceclient.core.scripting.FrameStore;

import java.util.Enumeration;
import java.util.Hashtable;

public interface ScriptSession 
	extends Loggable
{
	public abstract int getState();

	/**
	 * In the sub-session below, the parent's version is also called for every write unless the
	 * sub-session is read-only.
	 */
	public abstract boolean setValue(String value, Object param);

	public abstract Object getValue(String key);

	/**
	 * A sub-session takes this table as its own attributes when it is built.
	 */
	public abstract Hashtable<String, Object> getAllValues();

	/**
	 * Sub-sessions write integer values only through the parent's implementation and never keep
	 * them locally.
	 */
	public abstract void setInt(String key, int value);

	public abstract void putString(String key, String String);

	public abstract void clearAll();

	public abstract void remove(String key);

	public abstract void setDirty(boolean dirty);

	/**
	 * Given to the ScriptRunner constructor of every sub-session built on this session.
	 */
	public DomainObject getDomainObject();

	public abstract void deleteKey(String string);

	public abstract void addBlock(RequestState rowResultMap);

	public abstract RequestState getBlock(int index);

	public abstract RequestState getRootBlock();

	public abstract int getDepth();

	public abstract void setLevel(int level);

	public abstract void setLevel(String message);

	public abstract void setIndex(int index);

	public abstract void select(String rowName);

	public abstract void addEntry(String rowName, int length, String value, boolean suppress);

	public abstract void removeChange(ModifyDataContent Result);

	public abstract ModifyDataContent[] getChanges();

	public abstract void applyChange(ModifyDataContent DataContent);

	public abstract void removeKeys(String[] keys);

	public abstract void removeAt(int which);

	public abstract int getCount();

	public abstract void setEntries(DataEntry[] ps);

	public abstract void commit();

	public abstract void flush();

	public abstract void setSilent(boolean silent);

	public abstract void putObject(String key, Object value);

	public abstract void storeBlob(String key, byte[] bytes);

	public abstract void storeBytes(String key, byte[] bytes);

	public abstract boolean storeBytesAt(String key, byte[] bytes, int idx);

	public abstract byte[] loadBytes(String key);

	public boolean callWithParams(String key, String method, String param, boolean b, Object lockKey, int v);

	public abstract GenericValue execute(String key, String[] args);

	public abstract void setPriority(int level);

	public abstract boolean storeStrings(String rowName, String[] entries);

	public abstract CommandTask getCurrentTask();

	/**
	 * Sub-sessions queue both call tasks and value tasks on the parent's queue returned here.
	 */
	public abstract TaskQueue getTaskQueue();

	public abstract int getPendingCount();

	public abstract boolean hasPending();

	/**
	 * A sub-session reports ready exactly when its parent does.
	 */
	public abstract boolean isReady();

	/**
	 * Sub-sessions use this to turn a numeric key index into a key before building a call task.
	 */
	public abstract String getKeyName(int rowIndex);

	/**
	 * SubScriptSession.createResults pairs this array with its column array by position, so it
	 * must be at least as long as those columns.
	 */
	public abstract String[] getKeys();

	public abstract Enumeration<String> keyNames();

	public abstract Enumeration<String> enumerateEntries();

	public abstract TaskQueue getActiveTaskQueue();

	public abstract ServiceConfig getServiceConfig();

	public abstract void setCommand(String command);

	public abstract FrameStore getDataState();

}
