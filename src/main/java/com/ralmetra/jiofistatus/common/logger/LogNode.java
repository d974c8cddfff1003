/*
 * Callback for log output carrying priority, tag, message and optional throwable.
 */
package com.ralmetra.jiofistatus.common.logger;

public interface LogNode {

    void println(int priority, String tag, String msg, Throwable tr);
}
