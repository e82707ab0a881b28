/*
 * Holds string keys shared across the app, adding a room id, whiteboard show and hide markers, and
 * chat login name and password keys to the inherited constants.
 */
package cn.melvirio.ggft.constant;

import cn.melvirio.aframework.constant.AfConstant;

public class AbsConstant extends AfConstant {

    public static final String USER_ROOM_ID = "user_room_id";

    public static final String WHITE_BOARD_SHOW = "white_board_show";// 显示白板
    public static final String WHITE_BOARD_HIDE = "white_board_hide";// 隐藏白板

    public static final String USER_CHAT_NAME = "user_chat_name";// 聊天用户名
    public static final String USER_CHAT_PWD = "user_chat_pwd";// 聊天密码
}
