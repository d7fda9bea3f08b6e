/*
 * A serializable recording entry passed whole as an intent extra; RecordPlay treats its channel as
 * counting from 1.
 */
package com.dorberio.adapter;

import java.io.Serializable;

public class RecordFile implements Serializable {
	private static final long serialVersionUID = 1L;

	public String fileName;
	public int deviceId;
	public int length;
	public int frames;
	public OWSP_DateTime startTime;
	public OWSP_DateTime endTime;
	public byte channel;
}
