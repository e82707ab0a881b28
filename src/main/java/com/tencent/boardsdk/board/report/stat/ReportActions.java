/*
 * String constants suited to the action name passed to `ReportEvent`. Each value is the literal
 * placed in the event's "action" entry, so changing a value changes what gets reported.
 */
package com.tencent.boardsdk.board.report.stat;

/**
 * 信息action描述
 */
public class ReportActions {

    /**
     * Value reported verbatim as "initsdk".
     */
    public static final String INIT_SDK = "initsdk";

    /**
     * 下载图片
     */
    public static final String DOWNLOAD_BITMAP = "download_bitmap";

    /**
     * 渲染画笔
     */
    public static final String DISPLAY_LINE = "display_line";

    /**
     * 提交画笔
     */
    public static final String ADD_LINE = "add_line";

    /**
     * 添加文本
     */
    public static final String ADD_TEXT = "add_text";

    /**
     * 添加直线图形
     */
    public static final String ADD_PATTERN_LINE = "add_pattern_line";

    /**
     * 添加圆形
     */
    public static final String ADD_PATTERN_CIRCLE = "add_pattern_circle";

    /**
     * 添加矩形
     */
    public static final String ADD_PATTERN_RECTANGLE = "add_pattern_rectangle";

    /**
     * 切换白板
     */
    public static final String SWITCH_BOARD = "switch_board";

    /**
     * 白板删除的白板
     */
    public static final String DELETE_BOARDS = "delete_boards";

    /**
     * 清除
     */
    public static final String CLEAN = "clean";

    /**
     * 添加图片
     */
    public static final String IMAGE = "image";

    /**
     * 清除画笔
     */
    public static final String CLEAN_DRAWS = "clean_draws";

    /**
     * 白板更新了背景
     */
    public static final String SET_BOARD_BG = "set_board_bg";

    /**
     * 白板上更新了背景
     */
    public static final String SET_GLOBAL_BG = "set_global_bg";

    /**
     * 从服务器端拉取图形元素
     */
    public static final String GET_BOARD_DATA = "get_board_data";

    /**
     * 提交图形元素到服务器端
     */
    public static final String REPORT_BOARD_DATA = "report_board_data";

    /**
     * 解析action获取画笔
     */
    public static final String GET_LINE = "get_line";

    /**
     * Value reported verbatim as "verify_sdk".
     */
    public static final String VERIFY_SDK = "verify_sdk";

    /**
     * 全部清除
     */
    public static final String CLEAN_ALL = "clean_all";

    /**
     * boardsdk_android_log
     */
    public static final String BOARDSDK_ANDROID_LOG = "boardsdk_android_log";

    /**
     * sso鉴权错误信息
     */
    public static final String SSO_ERROR = "sso_error";

    /**
     * 下载文件
     */
    public static final String DOWNLOAD = "download";
}
