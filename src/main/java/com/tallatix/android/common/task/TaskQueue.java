/*
 * enqueue appends a task and, when nothing is running, starts the head at once. runNext calls run
 * on the caller's thread, so if a task's end leads to finishCurrent during run, the next task
 * starts before that run returns.
 */
package com.tallatix.android.common.task;

import java.util.LinkedList;

/**
 * Runs PriorityTasks one after another in the order they were queued: the next one starts when
 * the current one reports it is over (finishCurrent).
 */
public class TaskQueue {
    private final LinkedList<PriorityTask> waiting = new LinkedList<PriorityTask>();
    private PriorityTask current;

    public void enqueue(PriorityTask task) {
        waiting.add(task);
        if (current == null) {
            runNext();
        }
    }

    /**
     * With nothing running, this just starts the next waiting task, if there is one.
     */
    public void finishCurrent() {
        current = null;
        runNext();
    }

    public int size() {
        // Counts the running task too: two waiting plus one running gives 3.
        return waiting.size() + (current == null ? 0 : 1);
    }

    private void runNext() {
        current = waiting.poll();
        if (current != null) {
            current.run();
        }
    }
}
