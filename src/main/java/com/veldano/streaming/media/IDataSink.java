package com.veldano.streaming.media;

import java.util.ArrayList;
import java.util.List;

public interface IDataSink {
	// special packet data used to communicate with the writer
	public class PacketData {
		public byte[] outData;	// actual data for muxer/writer
	}
	
	// group of packets written together
	public class PacketDataGroup {
		public IDataSource source;
		
		public long timeUS;
		/**
		 * Holds PacketData entries; the audio encoder adds one entry per encoded frame.
		 */
		public List packets = new ArrayList();
		
		/**
		 * Defaults to false; only setKey changes it.
		 */
		private boolean keyFrame;
		
		public boolean isKeyFrame()	{
			return keyFrame;
		}
		
		public void setKey(boolean value) { 
			keyFrame = value;
		}
	}
	
	public void audioCodecReady();
	public void cameraReady();
	public void videoCodecReady();
	
	public void write(PacketDataGroup data);
	
	public boolean networkIsReady();
}
