/*
 * Holds one red-packet lookup result: a long packet id, a title string and an int
 * next-availability value, each read and written through plain getters and setters.
 */
package com.tallatix.android.model.json;

public class ReadRedPaperGet {

	/**
	 * A long, so ids beyond the int range are kept whole; it reads 0 until setPacketid runs.
	 */
	private long packetid;

	public long getPacketid() {
		return packetid;
	}

	public void setPacketid(long packetid) {
		this.packetid = packetid;
	}

	private String title;// 红包标题
	private int nextMayBeCanGet;// 下次可能有红包

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getNextMayBeCanGet() {
		return nextMayBeCanGet;
	}

	public void setNextMayBeCanGet(int nextMayBeCanGet) {
		this.nextMayBeCanGet = nextMayBeCanGet;
	}

}
