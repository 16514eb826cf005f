// Stand-in for Umeng push's enable/disable result callback (not served by any registry).
package com.umeng.message;

public interface IUmengCallback {

    void onSuccess();

    void onFailure(String code, String message);
}
