package com.tencent.zebra.logic.callback2;

/**
 * Callback that receives one String result.
 */
public abstract interface StringCallback
{
  public abstract void onResult(String result);
}
