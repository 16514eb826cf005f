/*
 * Adds a single long packetid to BaseBeen, stored and returned unchanged by its getter and setter.
 */
package com.tallatix.android.model.json;

public class ReadRedPaperPullBean extends BaseBeen {
	private long packetid;

	public long getPacketid() {
		return packetid;
	}

	public void setPacketid(long packetid) {
		this.packetid = packetid;
	}

}
