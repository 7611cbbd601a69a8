/*
 * Exposes the shared BufferAppender's in-memory log as a management bean: dump forwards to it, and
 * the level is read as a string and set through Level.toLevel.
 */
package com.sonyericsson.cs.logging.mbean;

import com.sonyericsson.cs.logging.Level;
import com.sonyericsson.cs.logging.log4jExtension.BufferAppender;

public class LogManager implements LogManagerMBean {

	@Override
	public void dump() {
		BufferAppender.getInstance().dump();
	}

	@Override
	public String getLevel() {
	    return BufferAppender.getInstance().getBufferLevel().toString();
	}

	@Override
	public void setLevel(String level) {
	    Level l = Level.toLevel(level);
	    BufferAppender.getInstance().setBufferLevel(l);
	}

}
