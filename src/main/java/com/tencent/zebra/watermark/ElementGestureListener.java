/*
 * Turns a single tap on a watermark element into a message for the handler it was given, with all
 * other gestures left unhandled. The first three constructors choose which fields a tap can use.
 * For kind 1, onSingleTapUp picks a message code from the action string; for kind 2, it picks one
 * from widgetType. Text-input actions carry a Bundle of input settings, and widget taps carry
 * keyName as the message object. A tap returns true only when a message was sent or the
 * guide-update sid is active.
 */
package com.tencent.zebra.watermark;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ElementGestureListener extends GestureDetector.SimpleOnGestureListener {

	/**
	 * Stored by every constructor, but no shown method reads it.
	 */
	private Context context;
	private String action = null;
	private Handler handler = null;
	private String defaultValue ;
	private int keyboardType ;
	private int maxLen ;
	private String keyName;//SetText类型的水印用，key名称
	private int kind;

	private String widgetType;

	/**
	 * Action-only form; the text-input fields stay at their defaults (null or 0).
	 */
	ElementGestureListener(Context context, String action, Handler handler, int kind) {
		this.context = context;
		this.action = action;
		this.handler = handler;
		this.kind = kind;
	}

	/**
	 * Form for text-input actions; defaultValue, keyboardType, maxLen and keyName are copied into
	 * the Bundle sent for SetText and SetLongText.
	 */
	ElementGestureListener(Context context, String action, Handler handler, String defaultTxtValue ,int keyBoardType
			,int maxLen ,String keyName,int kind) {
		this.context = context;
		this.action = action;
		this.handler = handler;

		this.defaultValue = defaultTxtValue	;
		this.keyboardType = keyBoardType	;
		this.maxLen = maxLen	;
		this.keyName = keyName	;
		this.kind = kind;
	}

	/**
	 * Leaves action null; the kind 2 branch reads only widgetType and keyName.
	 */
	ElementGestureListener(Context context, Handler handler, String keyName, int kind, String widgetType) {
		this.context = context;
		this.handler = handler;

		this.keyName = keyName	;
		this.kind = kind;
		this.widgetType = widgetType;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		// While the current sid is "guideUpdate", every tap is reported as handled and no message
		// is sent.
		if ("guideUpdate".equals(WatermarkDataManager.getInstance().getCurrentSid())){
			return true;
		}

		switch (kind) {
		case 1:
			// 文字
			if (this.action.compareTo("SetText") == 0) {
				Message msg = handler.obtainMessage(4103);
				Bundle data = new Bundle();
				data.putString("keyName", this.keyName);
				data.putString("defaultTxtValue", this.defaultValue);
				data.putInt("keyBoardType", this.keyboardType);
				data.putInt("maxLen", this.maxLen);
				msg.setData(data);
				msg.sendToTarget();
				return true;
			} else if (this.action.compareTo("SetDate") == 0) {
				// SetDate sends 4105 with no payload; the memorialDay widget below reuses 4105 but
				// puts keyName in msg.obj.
				handler.sendEmptyMessage(4105);
				return true;
			} else if (this.action.equals("SetLoc")) {
				handler.obtainMessage(4113).sendToTarget();
				return true;
			} else if (this.action.equals("SetLongText")) {
				// Same Bundle keys as SetText, sent under a different message code.
				Message msg = handler.obtainMessage(4121);
				Bundle data = new Bundle();
				data.putString("keyName", this.keyName);
				data.putString("defaultTxtValue", this.defaultValue);
				data.putInt("keyBoardType", this.keyboardType);
				data.putInt("maxLen", this.maxLen);
				msg.setData(data);
				msg.sendToTarget();
				return true;
			}else if(this.action.equals("SetHometown")){
				handler.obtainMessage(4133).sendToTarget();
				return true;
			}else if(this.action.equals("SetBusinessCardInfo")){
				handler.obtainMessage(4134).sendToTarget();
				return true;
			}
			// A kind 1 tap whose action matches none of the names above falls through to return
			// false.
			break;
		case 2:
			// 图片
			if ("starrating".equals(widgetType) || "enumpicker".equals(widgetType)) {
				Message msg = handler.obtainMessage(4112);
				msg.obj = this.keyName;
				msg.sendToTarget();
				return true;
			} else if ("enumselector".equals(widgetType)) {
				Message msg = handler.obtainMessage(4104);
                msg.obj = this.keyName;
                msg.sendToTarget();
				return true;
			} else if ("memorialDay".equals(widgetType)) {
				Message msg = handler.obtainMessage(4105);
                msg.obj = this.keyName;
                msg.sendToTarget();
				return true;
			} else if ("avatar".equals(widgetType) || "avatarRound".equals(widgetType)) {
				Message msg = handler.obtainMessage(4144);
				msg.obj = this.keyName;
				msg.sendToTarget();
				return true;
			}
		}

		// Any kind other than 1 or 2, and any unmatched widgetType, ends here as not handled.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}


	@Override
	public boolean onDoubleTap(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

}
