package com.torrilin.acr;

/**
 * The Class CleanRunnable.
 */
class CleanRunnable implements Runnable {
    
    /** The task. */
    final FileDeleteTask task;

    /**
     * Instantiates a new clean runnable.
     *
     * @param fileDeleteTask the file delete task
     */
    CleanRunnable(FileDeleteTask fileDeleteTask) {
        this.task = fileDeleteTask;
    }

    /**
     * Run.
     */
    @Override
    public void run() {
        // Runs on the UI thread after a cancel. It refreshes the sizes and sends the clean
        // broadcast, as a normal finish does.
        task.screen.loadSizes();
        task.screen.sendCleanBroadcast();
    }
}
