/*
 * Buffers whiteboard actions on a dedicated HandlerThread and forwards them to
 * WhiteboardManager.sendToRemote in batches. Any action that is not an ImmediateAction triggers a
 * flush as soon as it is added, while ImmediateAction ones wait for a timer that fires every
 * intervalMs. addAction touches the buffer only through tasks posted to the handler thread, and
 * stop flushes what remains before quitting the looper.
 */
package com.tencent.boardsdk.board;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.tencent.boardsdk.board.action.BoardAction;
import com.tencent.boardsdk.board.action.ImmediateAction;

import java.util.LinkedList;
import java.util.List;

class WhiteboardSender {

    private List<BoardAction> actions = new LinkedList<>();

    private Handler handler;

    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            if (actions.size() > 0) {
                flush();
            } else {
                // On an empty buffer the timer just posts itself again, so it keeps polling every
                // intervalMs until the looper quits.
                handler.postDelayed(flushTask, intervalMs);
            }
        }
    };
    private String boardId;
    private String operator;

    private int intervalMs;

    public WhiteboardSender(String operator, String boardId, int intervalMs, Context context) {
        this.operator = operator;
        this.boardId = boardId;
        this.intervalMs = intervalMs;
        HandlerThread handlerThread = new HandlerThread("WhiteboardSenderManager" + operator);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.postDelayed(flushTask, intervalMs);
    }

    private void flush() {
        // Removing the pending timer first keeps a flush from leaving two timers queued.
        handler.removeCallbacks(flushTask);
        WhiteboardManager.getInstance().sendToRemote(operator, boardId, actions);
        actions.clear();
        // Each flush re-arms the timer, and so does a timer that finds the buffer empty, so buffered
        // actions go out at most intervalMs after the last flush.
        handler.postDelayed(flushTask, intervalMs);
    }

    public void stop() {
        if (actions.size() > 0) {
            flush();
        }
        // Looper.quitSafely exists from API 18, so newer devices let messages already due run
        // before quitting, while older ones quit at once.
        if (Build.VERSION.SDK_INT > 17) {
            handler.getLooper().quitSafely();
        } else {
            handler.getLooper().quit();
        }
    }

    public void addAction(final BoardAction action) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                actions.add(action);
                // Example: three ImmediateAction items followed by any other action go out
                // together in one send.
                if (!ImmediateAction.class.isInstance(action)) {
                    flush();
                }
            }
        });
    }

}
