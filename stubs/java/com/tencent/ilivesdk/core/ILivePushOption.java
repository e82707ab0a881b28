// Stand-in for Tencent iLive SDK: ILivePushOption, the options of a relay push / cloud recording of the room's
// stream (read by ILiveXLive; there is no relay service here).
package com.tencent.ilivesdk.core;

public class ILivePushOption {

	public enum RecordFileType {
		NONE(0);

		private final int type;

		RecordFileType(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	public enum PushDataType {
		SCREEN
	}

	public enum Encode {
		RTMP(0x5);

		private final int encode;

		Encode(int encode) {
			this.encode = encode;
		}

		public int getEncode() {
			return encode;
		}
	}

	private String channelName = "";
	private String channelDesc = "";
	private boolean audioOnly;
	private long recordId;
	private RecordFileType recordFileType = RecordFileType.NONE;
	private PushDataType pushDataType;
	private Encode encode = Encode.RTMP;

	public String getChannelName() {
		return channelName;
	}

	public String getChannelDesc() {
		return channelDesc;
	}

	public boolean getAudioOnly() {
		return audioOnly;
	}

	public long getRecordId() {
		return recordId;
	}

	public RecordFileType getRecordFileType() {
		return recordFileType;
	}

	/** null: the camera's stream. */
	public PushDataType getPushDataType() {
		return pushDataType;
	}

	public Encode getEncode() {
		return encode;
	}
}
