// Stand-in for the host platform's Swing helpers: runs a handler's work in the background and its success on the event thread.
package com.torderio.smartclient.common;

import com.torderio.client.basis.exception.ExceptionUtilitles;

import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

public class UIUtilities {

    private UIUtilities() {
    }

    /** A failure of execute is passed to ExceptionUtilitles and success is not called. */
    public static <T> void asyncInvoke(final DefaultInvokeHandler<T> handler) {
        new SwingWorker<T, Object>() {

            protected T doInBackground() throws Exception {
                return handler.execute();
            }

            protected void done() {
                try {
                    handler.success(get());
                } catch (ExecutionException e) {
                    ExceptionUtilitles.processException(e.getCause());
                } catch (InterruptedException e) {
                    ExceptionUtilitles.processException(e);
                }
            }
        }.execute();
    }
}
