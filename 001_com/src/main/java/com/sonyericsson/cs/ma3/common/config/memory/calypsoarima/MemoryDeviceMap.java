/*
 * Pairs one DeviceLine with one MapBlock, each set separately and null until set. toString prints
 * the device line, a newline, the map block and a trailing newline, with any unset part printed as
 * null.
 */
package com.sonyericsson.cs.ma3.common.config.memory.calypsoarima;

public class MemoryDeviceMap
{

    private DeviceLine aMemoryDeviceLine;
    private MapBlock aMemoryMapBlock;

    
    public DeviceLine getMemoryDeviceLine() {
        return aMemoryDeviceLine;
    }

    public void setMemoryDeviceLine(final DeviceLine memoryDeviceLine) {
        this.aMemoryDeviceLine = memoryDeviceLine;
    }

    public MapBlock getMemoryMapBlock() {
        return aMemoryMapBlock;
    }

    public void setMemoryMapBlock(final MapBlock memoryMapBlock) {
        this.aMemoryMapBlock = memoryMapBlock;
    }

    @Override
    public String toString() {
    	return new StringBuilder()
    	.append(aMemoryDeviceLine)
    	.append("\n")
    	.append(aMemoryMapBlock)
    	.append("\n")
    	.toString();
    }
    
}
