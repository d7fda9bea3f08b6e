package com.dorberio.adapter;

/** One alarm from the push server: the device (its name in the device list), its channel and the text shown. */
public class AlarmMessage {
	private final String recordName;
	private final int channelId;
	private final String alarmInfo;

	public AlarmMessage(String recordName, int channelId, String alarmInfo) {
		this.recordName = recordName;
		this.channelId = channelId;
		this.alarmInfo = alarmInfo;
	}

	public String recordName() {
		return recordName;
	}

	public int channelId() {
		return channelId;
	}

	public String alarmInfo() {
		return alarmInfo;
	}
}
