package com.fenvabex.network.callback;

/** The answer of a request, on the main thread. */
public interface StringCallback {
    void onSuccess(String body);

    void onFailure(Throwable e);
}
