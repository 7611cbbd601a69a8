package com.sonyericsson.cs.ma3.serviceclient.banner;

import com.sonyericsson.cs.ma3.serviceclient.core.CoreRequest;
import com.sonyericsson.cs.ma3.serviceclient.api.EventSource;
import com.sonyericsson.cs.ma3.serviceclient.api.ProgressListener;
import com.sonyericsson.cs.ma3.serviceclient.gui.swing.main.title.ClientSession;
import com.sonyericsson.cs.ma3.serviceclient.dialog.CacheItem;
import com.sonyericsson.cs.ma3.serviceclient.dialog.DialogManager;
import com.sonyericsson.cs.ma3.serviceclient.data.Node;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;
import com.sonyericsson.cs.ma3.serviceclient.data.ScriptListData;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Base panel that tracks transfer progress, a label text and
 * stored dialog items.
 */
public abstract class CachedPanel extends JPanel implements ClientSession, EventSource {
	public static final String MODE_HIDDEN;
	public static final String MODE_DEFAULT;
	public static final String MODE_SHOWN;
	static {
		String hidden = null;
		String shown = null;
		String s0 = "";
		String s1;
		int i = -1;
		decode: while (true) {
			char[] c = s0.toCharArray();
			for (int j = 0; j < c.length; j++) {
				switch (j % 5) {
					case 0:
						c[j] = (char) (c[j] ^ 0x50);
						break;
					case 1:
						c[j] = (char) (c[j] ^ 0x02);
						break;
					case 2:
						c[j] = (char) (c[j] ^ 0x27);
						break;
					case 3:
						c[j] = (char) (c[j] ^ 0x4A);
						break;
					default:
						c[j] = (char) (c[j] ^ 0x5B);
						break;
				}
			}
			s1 = (new String(c)).intern();
			switch (i) {
				default:
					hidden = s1;
					i = 0;
					s0 = "";
					break;
				case 0:
					shown = s1;
					i = 1;
					s0 = "";
					break;
				case 1:
					break decode;
			}
		}
		MODE_HIDDEN = hidden;
		MODE_SHOWN = shown;
		MODE_DEFAULT = s1;
	}
	
	/**
	 * Shared state flag checked throughout this package.
	 */
	public static int state;
/**
	 * Current info text.
	 */
	private String label = null;
	/**
	 * Stored items by id.
	 */
	private Hashtable items = new Hashtable();
	
	/**
	 * Session core.
	 */
	protected CoreRequest core = null;
	/**
	 * @see #addProgress(long)
	 */
	private long bytesInChunk = 0;
	/**
	 * @see #addProgress(long)
	 */
	private long bytesTotal;
	/**
	 * @see #addProgress(long)
	 */
	private long bytesDone;
	
	/**
	 * Default constructor
	 */
	public CachedPanel() {}
	
	/**
	 * @param c Session handler
	 */
	public CachedPanel(final CoreRequest c) {
		this.core = c;
	}
	
	/**
	 * @return Core
	 */
	@Override
	public CoreRequest getInfo() {
		return this.core;
	}
	
	/**
	 * @return Name of the core
	 */
	@Override
	public String getName() {
		return this.core.getName();
	}
	
	/**
	 * @return ProgressListener
	 */
	@Override
	public ProgressListener asPanel() {
		return this;
	}
	
	/**
	 * Increase the number of processed bytes.
	 * The shown percentage is updated once the unreported bytes
	 * reach one percent of the total.
	 * @param byteIncrement Number of processed bytes.
	 */
	@Override
	public void addProgress(final long byteIncrement) {
		long percent;
		this.bytesInChunk += byteIncrement;
		this.bytesDone += byteIncrement;
		if (CachedPanel.state == 0) {
			if (this.bytesTotal > 0) {
				percent = this.bytesInChunk * 100 / this.bytesTotal;
				if (percent >= 1) {
					if (this.bytesDone <= this.bytesTotal) {
						this.setProgress((int) (this.bytesDone * 100 / this.bytesTotal));
					} else {
						this.setProgress(100);
					}
					this.bytesInChunk = 0;
				}
				return;
			}
		}
		
		this.setProgress(0);
	}
	
	/**
	 * Complete progress
	 */
	@Override
	public void complete() {
		this.bytesDone = this.bytesTotal;
		this.bytesInChunk = 0;
		this.setProgress(100);
		this.disposeAll();
	}
	
	/**
	 * Does nothing.
	 */
	@Override
	public void clear() {}
	
	/**
	 * Resets the progress counters.
	 */
	@Override
	public synchronized void reset() {
		this.bytesDone = 0;
		this.bytesInChunk = 0;
		this.bytesTotal = 0;
		this.setProgress(0);
	}
	
	/**
	 * Set expected total uploaded/downloaded bytes.
	 * @param bytes Total number of bytes.
	 */
	@Override
	public void setTotal(final long bytes) {
		this.bytesDone = 0;
		this.bytesInChunk = 0;
		this.bytesTotal = bytes;
		this.setProgress(0);
	}
	
	/**
	 * Set the label text for a mode; other modes leave it unchanged.
	 * @param mode -1, 0, 1 or 2
	 */
	public void setMode(final int mode) {
		final int s = CachedPanel.state;
		switch (mode) {
			case -1: 
				this.label = CachedPanel.MODE_HIDDEN;
				if (s == 0) {
					return;
				}
				break;
			case 0:
				break;
			case 1: 
			case 2:
				this.label = CachedPanel.MODE_SHOWN;
				return;
			default:
				return;
		}
		this.label = CachedPanel.MODE_DEFAULT;
		if (s != 0) {
			this.label = CachedPanel.MODE_SHOWN;
		}
	}
	
	/**
	 * Set session status token
	 * @param status Status
	 */
	@Override
	public void setActive(final boolean status) {}
	
	/**
	 * Set session info text
	 * @param status Status
	 */
	public void setLabel(final String status) {
		this.label = status;
	}
	
	/**
	 * @return Session status text
	 */
	public String getLabel() {
		return this.label;
	}
	
	/**
	 * Delegates to the dialog manager.
	 * @param queryId Message id
	 * @param defaultValue Default value
	 * @param values Values
	 * @param varName Variable name
	 * @return The selected value
	 */
	@Override
	public String request(final String queryId, final String defaultValue,
			final Vector values, final String varName) {
		
		return DialogManager.getInstance().askChoice(queryId, defaultValue, values, varName);
		
	}
	
	/**
	 * Delegates to the dialog manager.
	 * @see #request(String, String, Vector, String)
	 * @param queryId Message id
	 * @param defaultValue Default value
	 * @param values Values
	 * @param varName Variable name
	 * @return The selected value
	 */
	@Override
	public String requestAlt(final String queryId, final String defaultValue,
			final Vector values, final String varName) {
		
		return DialogManager.getInstance().askSelection(queryId, defaultValue, values, varName);
		
	}
	
	/**
	 * Stores the item created by the dialog manager under the given id,
	 * disposing any item stored before under it.
	 * @param idA Item id
	 * @param idB First dialog argument
	 * @param idIn Second dialog argument
	 */
	@Override
	public void cacheItem(final String idA, final String idB, final String idIn) {
		this.disposeItem(idA);
		this.items.put(idA,	DialogManager.getInstance().askCredentials(idB, idIn));
	}
	
	/**
	 * Remove an object from the cache. Disposes the object if it exists.
	 * @param id Item id
	 */
	@Override
	public void disposeItem(final String id) {
		if (CachedPanel.state == 0) {
			if (!this.items.containsKey(id)) {
				return;
			}
			((CacheItem) this.items.get(id)).dispose();
		}
		this.items.remove(id);
	}
	
	/**
	 * Disposes all stored items.
	 */
	protected void disposeAll() {
		final int s = CachedPanel.state;
		Enumeration em = this.items.keys();
		while (em.hasMoreElements()) {
			this.disposeItem((String) em.nextElement());
			if (s != 0) {
				return;
			}
		}
	}

	/**
	 * Asks the user which of the request's scripts to run.
	 * @param responses The scripts (ScriptListData)
	 * @param bSetChanged Whether the list comes from a synchronisation
	 * @return The chosen script (code 1), or code 2 when there is none or none was chosen
	 */
	@Override
	public Node receiveResponses(final ArrayList responses, final boolean bSetChanged) {
		ArrayList scripts = new ArrayList();
		Vector names = new Vector();
		for (int i = 0; responses != null && i < responses.size(); i++) {
			if (responses.get(i) instanceof ScriptListData) {
				ScriptDescriptor script =
						new ScriptDescriptor(((ScriptListData) responses.get(i)).getScriptListInfo());
				scripts.add(script);
				names.add(script.getScriptName());
			}
		}
		if (names.isEmpty()) {
			return new Node(2);
		}
		String chosen = DialogManager.getInstance().askSelection(this.getInfo().getDisplayName(), "",
				names, (String) names.get(0));
		int index = names.indexOf(chosen);
		if (index < 0) {
			return new Node(2);
		}
		return new Node((ScriptDescriptor) scripts.get(index), 1);
	}
	
	/**
	 * @return This panel
	 */
	@Override
	public ProgressListener getWorkerListener() {
		return this;
	}
	
	/**
	 * The panel shows the request's messages, not its state number.
	 * @param newstate State
	 */
	@Override
	public void setState(final int newstate) {}
	
	/**
	 * Does nothing.
	 * @param isOnlySyncable Whether only synchronisation is allowed
	 */
	@Override
	public void setOnlySyncable(final boolean isOnlySyncable) {}
	
	/**
	 * @param foreground Text colour
	 * @param background Background colour
	 */
	@Override
	public void setColors(final Color foreground, final Color background) {
		this.setForeground(foreground);
		this.setBackground(background);
	}
	
	/**
	 * The request ended: completes the progress.
	 */
	@Override
	public void finish() {
		this.complete();
	}
	
	/**
	 * @param maximum Total number of bytes
	 */
	@Override
	public void setProgressMaximum(final long maximum) {
		this.setTotal(maximum);
	}
	
	/**
	 * @param bytes Processed bytes
	 */
	@Override
	public void setTransferredBytes(final long bytes) {
		this.addProgress(bytes);
	}
	
	/**
	 * Does nothing: the percentage is shown as bytes are added.
	 */
	@Override
	public void progressUpdated() {}
	
	/**
	 * Completes the progress.
	 */
	@Override
	public void progressSucceeded() {
		this.complete();
	}
	
	/**
	 * Resets the progress.
	 */
	@Override
	public void progressFinished() {
		this.reset();
	}
	
	/*
	 * The files and variables of a request's player: a panel without a player keeps none
	 * (as the head-less view); the one with a player hands them on to it.
	 */
	
	@Override
	public String resolvePath(final String nickName) {
		return null;
	}
	
	@Override
	public void uploadFile(final File uploadFile, final boolean doZip) {}
	
	@Override
	public void copyFile(final String source, final String target) {}
	
	@Override
	public void writeBytes(final byte[] data, final boolean append) {}
	
	@Override
	public void appendBytes(final byte[] data) {}
	
	@Override
	public String listFiles(final String rootDir, final String subDir, final Vector filterList,
			final String filterScript) {
		return null;
	}
	
	@Override
	public String listFilesRecursive(final String rootDir, final String subDir, final Vector filterList,
			final String filterScript) {
		return null;
	}
	
	@Override
	public void deleteFile(final String fileName) {}
	
	@Override
	public void moveFile(final String source, final String target, final String fileName) {}
}
