// Stand-in for the QQ Open SDK (not served by any registry here): an error answered to IUiListener.onError.
package com.tencent.tauth;

public class UiError {
    public int errorCode;
    public String errorMessage;
    public String errorDetail;
}
