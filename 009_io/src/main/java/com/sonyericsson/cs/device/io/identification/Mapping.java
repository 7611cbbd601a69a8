/*
 * Holds one DeviceInfo together with the Section matched to it by MapParser, and prints both on
 * separate lines.
 */
package com.sonyericsson.cs.device.io.identification;

public class Mapping {
	private DeviceInfo info;
	private Section section;

	public DeviceInfo getInfo() {
		return info;
	}
	public void setInfo(DeviceInfo info) {
		this.info = info;
	}
	public Section getSection() {
		return section;
	}
	public void setSection(Section section) {
		this.section = section;
	}

	@Override
	public String toString() {
		StringBuffer out = new StringBuffer();
		out.append(info).append("\n").append(section)
				.append("\n");
		return out.toString();
	}
}
