// Stand-in for the Aliyun short-video (Qupai) SDK's HTTP client set-up (not served by any registry here):
// the real one configures OkHttp for the recorder; here there is nothing to configure.
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();
    private boolean initialised;

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
        initialised = true;
    }
}
