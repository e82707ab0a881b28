package com.tencent.boardsdk.board.callback;

import com.tencent.boardsdk.board.action.BoardAction;

import java.util.List;

/**
 * 操作回调函数
 */
public interface OperationListener
{
    /**
     * 更新操作行为列表
     * @param actions 更新后的操作行为列表
     */
    void onOperationsUpdated(List<BoardAction> actions);
}
