// Stand-in for the webview plugin's channel reply: hands the Dart side's answer to its MessageReply.
package reply;

import io.flutter.plugin.common.BasicMessageChannel;

import webview.MessageReply;

public final class ReplyHandler implements BasicMessageChannel.Reply {
    public final int mode;
    public final MessageReply messageReply;

    public ReplyHandler(int mode, MessageReply messageReply) {
        this.mode = mode;
        this.messageReply = messageReply;
    }

    @Override
    public void reply(Object reply) {
        messageReply.onReply(reply);
    }
}
