// Stand-in for the webview plugin's callback for the Dart side's answer to a message: keeps it.
package webview;

public final class MessageReply {
    public final int mode;
    public Object answer;

    public MessageReply(int mode) {
        this.mode = mode;
    }

    public void onReply(Object answer) {
        this.answer = answer;
    }
}
