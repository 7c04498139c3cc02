/*
 * Runs the delayed long-press message posted by TouchGestureHandler: it forwards the stored down
 * event to the gesture target and marks the long press as fired.
 */
package com.tencent.zebra.camera.android;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

class GestureHandler extends Handler{
	
	
	final TouchGestureHandler owner;
	
    GestureHandler(TouchGestureHandler gestrue)
    {
      super();
      
      this.owner = gestrue;
    }
    
    public void handleMessage(Message msg)
    {  
      switch (msg.what)
      {
      	
	 	// long-press message
	 	case 1:
	 		if (owner.listener != null) {
	 			owner.listener.onLongPress((MotionEvent)msg.obj);
	 		}
	 		// Set even when there is no listener, so the following up is not taken as a tap.
	 		owner.longPressFired = true;
	 		break;
        
        default:
          break;
      }
    }
}
