/*
 * Stand-in for the picture compressor's callback (not served by a registry).
 */
package com.zxy.tiny.callback;

public interface FileCallback {
    void callback(boolean isSuccess, String outfile, Throwable t);
}
