// Stand-in for the iflytek speech SDK (com.iflytek.cloud.InitListener): told when the synthesizer
// engine is ready (ErrorCode.SUCCESS) or failed.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
