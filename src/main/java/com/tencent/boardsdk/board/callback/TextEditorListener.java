/*
 * Callbacks that drive the board's text input box: a style change, hiding it, moving it, or
 * reopening existing text for editing.
 */
package com.tencent.boardsdk.board.callback;

import com.tencent.boardsdk.config.TextConfig;

/**
 * The text input box over the board.
 */
public interface TextEditorListener {
    void onTextConfigChagne(TextConfig config);

    void onTextHide();

    void onTextInputLayoutChange(int x, int y, TextConfig config);

    void onTextReEdit(String text, long seq, int x, int y, TextConfig config);
}
