/*
 * Subclassing Gson's TypeToken keeps List<PushBookUpdateInfo> available at runtime for
 * deserialization.
 */
package com.tallatix.android.common.util;

import com.google.gson.reflect.TypeToken;
import com.tallatix.android.model.PushBookUpdateInfo;

import java.util.List;

final class PushBookUpdateInfoListToken extends
		TypeToken<List<PushBookUpdateInfo>> {

}
