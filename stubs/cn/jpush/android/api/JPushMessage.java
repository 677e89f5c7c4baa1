// Stand-in for the JPush client SDK (cn.jpush.android.api.JPushMessage): the result of a tag/alias operation.
package cn.jpush.android.api;

public class JPushMessage {

    private int sequence;
    private int errorCode;

    public int getSequence() {
        return sequence;
    }

    /**
     * 0 means the operation succeeded.
     */
    public int getErrorCode() {
        // Always 0 in this stub, since nothing sets errorCode.
        return errorCode;
    }
}
