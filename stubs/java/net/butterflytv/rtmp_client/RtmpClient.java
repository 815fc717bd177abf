/*
 * Stand-in for rtmp-client's RtmpClient (net.butterflytv.utils:rtmp-client, native, not served):
 * an RTMP stream is a server that is not here, so this client keeps the address it was opened with
 * and plays a stream that has ended. Only the members that the app calls.
 */
package net.butterflytv.rtmp_client;

import java.io.IOException;

public class RtmpClient {

    public String url;
    public boolean publishMode;
    private boolean open;

    public static class RtmpIOException extends IOException {
        public final int errorCode;

        public RtmpIOException(int errorCode) {
            super("RTMP error " + errorCode);
            this.errorCode = errorCode;
        }
    }

    public void open(String url, boolean isPublishMode) throws RtmpIOException {
        // Only the prefix is checked; the library connects here.
        if (url == null || !url.startsWith("rtmp")) {
            throw new RtmpIOException(-1);
        }
        this.url = url;
        this.publishMode = isPublishMode;
        open = true;
    }

    /** Answers -1: the stream has no more bytes. */
    public int read(byte[] data, int offset, int size) throws RtmpIOException {
        if (!open) {
            throw new RtmpIOException(-2);
        }
        return -1;
    }

    public void close() {
        open = false;
    }
}
