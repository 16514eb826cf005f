/* Stand-in for the NetworkBench (Tingyun) APM instrumentation, which no registry serves: the wrappers hand on to the call they wrap, the tracing calls do nothing. */
package com.networkbench.agent.impl.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public class NBSJSONObjectInstrumentation {
    public static JSONObject init(String json) throws JSONException {
        return new JSONObject(json);
    }

    public static String toString(JSONObject object) {
        return object.toString();
    }
}
