/*
 * An EditText that hands delete-key presses to a registered listener rather than editing the text
 * itself. Every input connection it creates is wrapped. A DEL key-down event goes to the listener
 * and is consumed. A keyboard request to delete the one character before the cursor becomes a DEL
 * down/up pair, so it reaches the listener by the same path.
 */
package com.oblatec.core.validation.password;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class ImeDelBugFixedEditText extends EditText {
    private OnDelKeyListener delKeyListener;

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super
                .onCreateInputConnection(outAttrs);
        // Mutable is true, so deletes arrive here both as key events and as text deletions from
        // the soft keyboard.
        return new DelKeyInputConnection(connection, true);
    }

    public void setDelKeyEventListener(OnDelKeyListener delKeyListener) {
        this.delKeyListener = delKeyListener;
    }

    private class DelKeyInputConnection extends InputConnectionWrapper {

        public DelKeyInputConnection(InputConnection target,
                boolean mutable) {
            super(target, mutable);
        }

        /**
         * 重写实际发送按键事件的方法
         *
         */
        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only ACTION_DOWN is caught, so one press calls the listener once and the matching
            // ACTION_UP passes on to the wrapped connection. With no listener set, every event
            // passes through unchanged.
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL && delKeyListener != null){
                delKeyListener.onDelKeyPressed();
                return true;
            }
            return super.sendKeyEvent(event);
        }

        /**
         * 删除光标前单个字符时，转为删除键的按下和抬起事件发送
         */
        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean result;
            // Other lengths, such as deleting a selection or text after the cursor, go to the
            // wrapped connection and never reach the listener. The && short-circuits, so ACTION_UP
            // is sent only if the down event returned true.
            if (beforeLength == 1 && afterLength == 0) {
                result = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(
                        KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                result = super.deleteSurroundingText(beforeLength, afterLength);
            }

            return result;

        }

    }

    public interface OnDelKeyListener{
        void onDelKeyPressed();
    }
}
