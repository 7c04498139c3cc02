/*
 * Receives one String result through the onResult callback method.
 */
package com.tencent.zebra.logic.callback;

public abstract interface StringCallback
{
  public abstract void onResult(String result);
}
