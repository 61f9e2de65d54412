// Stand-in for App Inventor.
package com.google.appinventor.components.runtime;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class Form implements ComponentContainer {
    private final ExecutorService uiThread = Executors.newSingleThreadExecutor();

    public Form $form() {
        return this;
    }

    /**
     * Always queues the action on a private single-thread executor, whereas Android runs it at
     * once when already called on the UI thread.
     */
    public void runOnUiThread(Runnable action) {
        uiThread.execute(action);
    }

    public abstract void dispatchEvent(Object component, String eventName, Object... args);
}
