/* Stand-in for the NetworkBench (Tingyun) APM instrumentation, which no registry serves: the wrappers hand on to the call they wrap, the tracing calls do nothing. */
package com.networkbench.agent.impl.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NBSInstrumented {
}
