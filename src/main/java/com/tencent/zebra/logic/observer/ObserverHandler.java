/*
 * Turns each message code posted by WatermarkDataObserver into an update of the shared watermark
 * dictionary values, run on whichever looper the handler was built with. Most cases then ask
 * DataManager for a UI refresh. The handler reaches all its state through thread.observer, so it
 * reads and changes that observer's fields, such as currentDate and lastWatermarkType.
 */
package com.tencent.zebra.logic.observer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.WatermarkDataManager;

import java.util.Date;

class ObserverHandler extends Handler {
		  
		  final ObserverThread thread;
		  
		  ObserverHandler(ObserverThread backgroundThread, Looper looper) {
		    super(looper);
		    this.thread = backgroundThread;
		  }

		  @Override
		  public void handleMessage(Message msg) {
		       Logger.log("WatermarkDataObserver", "ObserverThread->handleMessage(), msg.what = "+msg.what);

		       // A null or finishing activity drops the message entirely, so nothing queued during
		       // or after teardown touches the dictionary.
		       if(thread.observer.activity !=null && !thread.observer.activity.isFinishing()){
		       
		          switch (msg.what) {

						case WatermarkDataObserver.MSG_INIT_DATA:
							
							thread.observer.initializeData();
							// Unlike most cases, the init case sends no UI refresh request itself.
							thread.observer.updateTimeData();
							break;
							
						case WatermarkDataObserver.MSG_UPDATE_TIME:

							thread.observer.updateTimeData();
							
							DataManager.getInstance().sendUiRefreshMessage();
							break;
							
						case WatermarkDataObserver.MSG_RESET_DATE:
						{
							
							thread.observer.updateMemorialDays(null);
							
							DataManager.getInstance().sendUiRefreshMessage();
							break;
						}					

						case WatermarkDataObserver.MSG_DATABASE_FLUSH:
						{
							// Watermark values are written as they change; nothing is batched.
							break;
						}
							
						case WatermarkDataObserver.MSG_PREVIEW:
						{
							// Pins currentDate to the first preview moment. updateTimeData then
							// keeps reporting that time until MSG_TIME_CHANGED sets it back to
							// null.
							if(thread.observer.currentDate == null)
							{
								thread.observer.currentDate = new Date();
							}
							
							String sid = WatermarkDataManager.getInstance().getCurrentSid();
							thread.observer.collectDecibel2(sid);
							thread.observer.stopTimer();
							thread.observer.stopAltitudeTimer();
							
							thread.observer.updateTimeData();
							
							thread.observer.onDataUpdatedHook();
							
							DataManager.getInstance().sendUiRefreshMessage();
						}
							
							break;

						case WatermarkDataObserver.MSG_TIME_CHANGED: 
						{							
							//时间发生变化，归零是为了重新更新时间
							thread.observer.lastWatermarkType ="";
							// With currentDate null, updateTimeData falls back to the current
							// time. The emptied lastWatermarkType changes how collectDecibel2
							// decides whether to stop or start collecting.
							thread.observer.currentDate = null;
							String sid = WatermarkDataManager.getInstance().getCurrentSid();
							thread.observer.collectDecibel2(sid);
							thread.observer.updateTimerForKey(sid);
							thread.observer.updateTimeData();
							
							thread.observer.onDataUpdatedHook();
							
							DataManager.getInstance().sendUiRefreshMessage();
							break;
						}
							
						case WatermarkDataObserver.MSG_LOCATION_REFRESH:
						{
							thread.observer.updateLocationData();

							//需更新异地
							thread.observer.updateLongDistance(true);
							thread.observer.updateLongDistance(false);
							DataManager.getInstance().sendUiRefreshMessage();
							break;
						}
						
						case WatermarkDataObserver.MSG_MAIN_REFRESH:
							
							DataManager.getInstance().sendUiRefreshMessage();
							break;
							
							//异地
						case WatermarkDataObserver.MSG_SPL_ON:
							
							thread.observer.updateLongDistance(true);
							DataManager.getInstance().sendUiRefreshMessage();
							break;
							
						case WatermarkDataObserver.MSG_SPL_OFF:
							
							thread.observer.updateLongDistance(false);
							DataManager.getInstance().sendUiRefreshMessage();
							break;
							
						// The value carried in arg1 is not read here; this case and the next only
						// request a UI refresh.
						case WatermarkDataObserver.MSG_ALTITUDE:
							DataManager.getInstance().sendUiRefreshMessage();
							break;
							
						case WatermarkDataObserver.MSG_ALTITUDE_ARG:
							DataManager.getInstance().sendUiRefreshMessage();
							break;
							
						case WatermarkDataObserver.MSG_DECIBEL:
						{
							// obj holds the boxed Double that postDecibelChanged stored.
							thread.observer.updateDecibelData( (Double)msg.obj);
							DataManager.getInstance().sendUiRefreshMessage();
							break;
						}
						case WatermarkDataObserver.MSG_CITY_CHANGED:{
							
							// obj is the new sid from onSidChanged; this case sends no UI refresh.
							String newSid = (String)msg.obj;
								thread.observer.collectDecibel2(newSid);
								thread.observer.updateTimerForKey(newSid);
						}
							
							break;
							
						// MSG_SENSOR_REFRESH, queued by requestSensorRefresh, has no case and ends
						// here with no effect, as do codes 15 and 16.
						default:
							break;
							
		          }
		       }
		  }
		}
