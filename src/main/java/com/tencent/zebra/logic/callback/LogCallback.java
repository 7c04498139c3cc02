/*
 * Receives log output at seven levels, from errors carrying a Throwable down to fine-grained
 * strings.
 */
package com.tencent.zebra.logic.callback;

public interface LogCallback {
    public void onError(Throwable t);
    public void onWarning(String msg);
    public void onInfo(String msg);
    public void onDebug(String msg);
    public void onVerbose(String msg);
    public void onTrace(String msg);
    public void onFine(String msg);
}
