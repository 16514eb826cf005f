/*
 * One static, mutable string shared across the process; it is null until something sets it.
 */
package com.tallatix.android.stats;

/**
 * Statistics source of the current visit: JPushReceiver marks a visit opened from a push as "push".
 */
public class StatsReporter {
    public static String dataType;
}
