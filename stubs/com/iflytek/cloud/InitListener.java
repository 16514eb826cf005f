// Stand-in for iFlytek speech's engine start listener (not served by any registry).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
