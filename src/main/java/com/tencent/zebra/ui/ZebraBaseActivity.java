/*
 * Adds nothing to ZebraBaseQQActivity, so subclasses inherit its behaviour unchanged.
 */
package com.tencent.zebra.ui;

public class ZebraBaseActivity extends ZebraBaseQQActivity {

}
