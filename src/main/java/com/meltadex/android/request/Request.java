/*
 * Base for queued server requests. Each request holds a MainRequestController, set through the
 * constructor or setRequestControler, and implements submit; submitWithExecutor and getResult
 * return null unless overridden.
 */
package com.meltadex.android.request;

public abstract class Request {

    protected String TAG = getClass().getSimpleName();
    MainRequestController mainRequestController;

    Request(MainRequestController mainRequestController) {
        this.mainRequestController = mainRequestController;
    }

    void setRequestControler(MainRequestController mainRequestController) {
        this.mainRequestController = mainRequestController;
    }

    public abstract boolean submit();

    public Object submitWithExecutor() {
        return null;
    }

    public Object getResult() {
        return null;
    }
}
