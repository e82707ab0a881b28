/*
 * Java front for the native live push and speed-test code. A caller fills a PushParameters object,
 * attaches an OnManualPushListener and calls manualPush, which spreads the fields into positional
 * arguments for the native _manualPush. speedTestStart and speedTestStop likewise forward to
 * native methods, and results come back through OnSpeedTestListener. The constant groups give the
 * codes the native side takes for environment, recorded file format and pushed stream format.
 */
package com.tencent.qcloud_ext;

public class util {

    /** 环境类型 */
    public static final int ENV_PrivateDevelopment = 0;     //私有云，开发环境
    /**
     * The codes run from 0 to 3 and match the private constants in ILiveXLive; within each pair
     * the higher code is production.
     */
    public static final int ENV_PrivateProduction  = 1;     //私有云，生产环境
    public static final int ENV_CloudDevelopment   = 2;     //商业云，开发环境
    public static final int ENV_CloudProduction    = 3;     //商业云，生产环境

    /** 录制文件类型 */
    public static final int RECORD_FILE_TYPE_HLS          = 0x1;  //生成 HLS
    /**
     * Record types are bit flags: HLS 0x1, FLV 0x2 and MP4 0x4, and each combined constant is
     * their OR, for example HLS_MP4 = 0x1 | 0x4 = 0x5. MP3 uses its own bit, 0x10.
     */
    public static final int RECORD_FILE_TYPE_FLV          = 0x2;  //生成 FLV
    public static final int RECORD_FILE_TYPE_HLS_FLV      = 0x3;  //生成HLS和FLV
    public static final int RECORD_FILE_TYPE_MP4          = 0x4;  //生成MP4
    public static final int RECORD_FILE_TYPE_HLS_MP4      = 0x5;  //生成HLS和MP4
    public static final int RECORD_FILE_TYPE_FLV_MP4      = 0x6;  //生成FLV和MP4
    public static final int RECORD_FILE_TYPE_HLS_FLV_MP4  = 0x7;  //生成HLS和FLV和MP4
    public static final int RECORD_FILE_TYPE_MP3          = 0x10; //生成 MP3

    /** 推流码流类型 */
    public static final int STREAM_TYPE_HLS        = 0x1;   //HLS
    public static final int STREAM_TYPE_FLV        = 0x2;   //FLV
    public static final int STREAM_TYPE_RAW        = 0x4;   //未打包码流
    public static final int STREAM_TYPE_RTMP       = 0x5;   //RTMP
    public static final int STREAM_TYPE_HLS_RTMP   = 0x6;   //HLS和RTMP

    /**
     * 测速回调
     */
    public interface OnSpeedTestListener {
        /**
         * 接入点测速回调
         * @param index  当前接入点索引
         * @param total  总的接入点数量
         * @param ip     接入点IP地址
         * @param upLostRate   上行丢包率
         * @param downLostRate 下行丢包率
         * @param rtt    RTT时间
         */
        void onSpeedTestAccessPointCallback(int index, int total, String ip, double upLostRate, double downLostRate, int rtt);

        /**
         * 测速结果回调
         * @param errorCode 返回情况
         * @param result 测速结果
         */
        void onSpeedTestResultCallback(int errorCode, String result);
    }

    /**
     * A mutable set of settings whose field defaults are sent unchanged if a caller leaves them
     * alone, for example the cloud production environment and the RTMP stream type.
     */
    public static class PushParameters {
        public boolean              enablePush      = true;     //开始推流
        public int                  sdkAppID        = 0;        //SDKAPPID
        public String               userID          = "";       //用户ID
        public String               userSig         = "";       //用户登录签名
        public int                  envType         = ENV_CloudProduction;  //环境类型
        public long                 groupID         = 0;        //房间ID
        public String               name            = "";       //频道名称
        public String               description     = "";       //频道描述
        /**
         * enableRecord and recordFileType are sent separately, so the HLS+FLV+MP4 default type
         * still reaches native code while recording is off.
         */
        public boolean              enableRecord    = false;    //开启录制
        public int                  recordFileType  = RECORD_FILE_TYPE_HLS_FLV_MP4; //录制文件类型
        public boolean              isAudioOnly     = false;    //只推流音频
        public boolean              useSubStream    = false;    //是否使用辅流推流通道进行推流
        public int                  streamType      = STREAM_TYPE_RTMP;  //流码流类型
        /**
         * manualPush turns a null here into an empty string; the other string fields are passed as
         * they are.
         */
        public String               streamID        = "";       //自定义流名称
        public long                 recordID        = 0;        //录制ID
        /**
         * manualPush passes this to native code unchanged, null included.
         */
        public OnManualPushListener pushListener    = null;     //旁路推流响应监听
    }

    public interface OnManualPushListener {
        /**
         * 手动推流的回调消息
         * @param errCode   0表示成功
         * @param errInfo   成功与否的描述信息
         * @param types     直播地址的流类型
         * @param urls      分别对应types中的地址
         * @param channelId 频道ID
         * @param taskId    任务ID
         */
        void onManualPushCallback(int errCode,
                                  String errInfo,
                                  int[] types,
                                  String[] urls,
                                  long channelId,
                                  int taskId);
    }

    /**
     * A thin wrapper that passes the arguments to _speedTestStart in the same order;
     * per-access-point and final results arrive through listener.
     */
    public static void speedTestStart(int sdkappId,
                                      String userId,
                                      String userSig,
                                      int envType,
                                      String sdkVersion,
                                      OnSpeedTestListener listener) {
        _speedTestStart(sdkappId, userId, userSig, envType, sdkVersion, listener);
    }

    public static void speedTestStop() {
        _speedTestStop();
    }

    /**
     * 开始手动直播推流
     * @param params 直播相关参数
     */
    public static void manualPush(PushParameters params) {
        // The argument order must match the _manualPush signature exactly, for example groupID
        // comes before enablePush here, unlike the field order in PushParameters.
        _manualPush(params.sdkAppID,
                params.userID,
                params.userSig,
                params.envType,
                params.groupID,
                params.enablePush,
                params.name,
                params.description,
                params.enableRecord,
                params.recordFileType,
                params.isAudioOnly,
                params.useSubStream,
                params.streamType,
                params.streamID == null ? "" : params.streamID,
                params.recordID,
                params.pushListener);
    }

    /**
     * Implemented in a JNI library; calling it before that library is loaded throws
     * UnsatisfiedLinkError.
     */
    private static native void _manualPush(int sdkAppId,
                                           String userId,
                                           String userSig,
                                           int envType,
                                           long groupId,
                                           boolean enablePush,
                                           String name,
                                           String description,
                                           boolean enableRecord,
                                           int recordFileType,
                                           boolean isAudioOnly,
                                           boolean useSubStream,
                                           int streamType,
                                           String streamId,
                                           long recordId,
                                           OnManualPushListener pushListener);

    private static native void _speedTestStart(int sdkappId,
                                               String userId,
                                               String userSig,
                                               int envType,
                                               String sdkVersion,
                                               OnSpeedTestListener listener);

    private static native void _speedTestStop();
}
