// Stand-in for the host platform's background-call handler: work done off the event thread, then its result handed back on it.
package com.torderio.smartclient.common;

public abstract class DefaultInvokeHandler<T> {

    /** Runs off the event thread. */
    public abstract T execute() throws Exception;

    /** Runs on the event thread with the result of execute. */
    public void success(T result) {
    }
}
