/*
 * Builds Retrofit instances against the app's server and configures the login prompt dialog.
 * showLoginDialog wires the confirm button to LoginClickListener, the cancel button to
 * CancelClickListener and the back key to BackKeyListener, and each listener holds this helper.
 */
package com.tallatix.android.common.download;

import android.app.Activity;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.BaseBeen;
import com.tallatix.android.view.dialog.MessageDialog;
import com.tallatix.fenshu.R;

import retrofit2.Retrofit;

/**
 * 提示登录相关
 */
public class LoginPromptHelper {

    public LoginPromptHelper() {

    }

    /**
     * Gson converts bodies, the base URL comes from ToolUtils.getServerUrl, and the OkHttp client
     * is built from been by RequestClients.clientWithParams.
     */
    public Retrofit buildRequest(BaseBeen been) {
        return new Retrofit.Builder()
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl(ToolUtils.getServerUrl())
                .client(RequestClients.clientWithParams(been).build())
                .build();
    }

    public void showLoginDialog(Activity activity) {
        MessageDialog messageDialog = new MessageDialog(activity);
        messageDialog.setTitle(R.string.connect_message);
        messageDialog.setContentText(R.string.no_session);
        messageDialog.setConfirmButton("去登录",
                new LoginClickListener(this, messageDialog, activity));
        messageDialog.setCancelButton(R.string.cancel,
                new CancelClickListener(this, messageDialog));
        messageDialog.setOnKeyListener(new BackKeyListener(this));
    }

}
