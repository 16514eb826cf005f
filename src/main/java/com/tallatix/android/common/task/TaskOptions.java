package com.tallatix.android.common.task;

/**
 * Options a PriorityTask may give for how it is queued; every task gives none (null), so it holds
 * nothing.
 */
public class TaskOptions {
}
