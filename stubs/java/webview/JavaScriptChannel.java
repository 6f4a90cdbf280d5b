// Stand-in for the webview plugin's JavaScript channel: holds the API its messages go through.
package webview;

public final class JavaScriptChannel {
    public final ChannelApi channelApi;

    public JavaScriptChannel(ChannelApi channelApi) {
        this.channelApi = channelApi;
    }
}
