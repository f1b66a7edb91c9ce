// Stand-in for the QQ share SDK (com.tencent.tauth): the listener of a share request.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
