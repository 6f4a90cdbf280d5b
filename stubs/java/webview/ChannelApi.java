// Stand-in for the webview plugin's JavaScriptChannel API: holds the registrar it sends through.
package webview;

public final class ChannelApi {
    public final PigeonApi pigeonApi;

    public ChannelApi(PigeonApi pigeonApi) {
        this.pigeonApi = pigeonApi;
    }
}
