/*
 * Handler that turns message codes into calls on the reporter reached through its ObserverThread,
 * reloading or clearing watermark data, updating sid, date, location and progress, and refreshing
 * the view. Most cases end by calling AccountManager.notifyChanged so its listeners see the new
 * state. Nothing runs once the reporter's activity is null or finishing. Cases 13 and 14 are the
 * exceptions that notify no listeners. Cases 12 and 14 read their argument from msg.obj, so the
 * sender must attach a Double or a String.
 */
package com.tencent.zebra.logic.report;

import android.os.Handler;
import android.os.Message;

import com.tencent.zebra.logic.account.AccountManager;
import com.tencent.zebra.logic.cache.CacheManager;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.WatermarkDataManager;

import java.util.Date;

class WatermarkDataHandler
        extends Handler {
    final ObserverThread owner;

    WatermarkDataHandler(ObserverThread observerThread) {
        this.owner = observerThread;
    }

    @Override
    public void handleMessage(Message msg) {
        Logger.debug("WatermarkDataObserver", "ObserverThread->handleMessage(), msg.what = " + msg.what);
        // Messages that arrive after the activity is gone or finishing are dropped, so no reporter
        // call runs against a screen that is being torn down.
        if ((owner.reporter.activity == null) || (owner.reporter.activity.isFinishing())) {
            return;
        }

        switch (msg.what) {
            // Codes with no case here, such as 4, return without doing anything.
            default:
                return;
            case 0:
                owner.reporter.initData();
                owner.reporter.refreshView();
                return;
            case 1:
                owner.reporter.refreshView();
                AccountManager.getInstance().notifyChanged();
                return;
            case 2:
                owner.reporter.handleDownloadFailed(null);
                AccountManager.getInstance().notifyChanged();
                return;
            case 3: {
                // An existing start date is kept, so only the first case-3 message after case 5
                // has cleared it stamps a new date.
                if (owner.reporter.startDate == null) {
                    owner.reporter.startDate = new Date();
                }

                // The sid is set before the date and location refresh, and the view refresh comes
                // before commitChange, so the committed state matches what is shown.
                String sid = WatermarkDataManager.getInstance().getCurrentSid();
                owner.reporter.setSid(sid);
                owner.reporter.refreshDate();
                owner.reporter.refreshLocal();
                owner.reporter.refreshView();
                owner.reporter.commitChange();
                AccountManager.getInstance().notifyChanged();
                return;
            }
            case 5: {
                // Clearing the text and start date lets the next case-3 message record a fresh
                // start date for the newly loaded watermark.
                owner.reporter.currentText = "";
                owner.reporter.startDate = null;

                String sid = WatermarkDataManager.getInstance().getCurrentSid();
                owner.reporter.setSid(sid);
                owner.reporter.loadWatermark(sid);
                owner.reporter.refreshView();
                owner.reporter.commitChange();
                AccountManager.getInstance().notifyChanged();
                return;
            }
            case 6: {
                owner.reporter.clearData();
                // Refreshing is switched on and straight back off after the data is cleared,
                // leaving it false when this case ends.
                owner.reporter.setRefreshing(true);
                owner.reporter.setRefreshing(false);
                AccountManager.getInstance().notifyChanged();
                return;
            }
            case 7: {
                AccountManager.getInstance().notifyChanged();
                return;
            }
            case 8: {
                owner.reporter.setRefreshing(true);
                AccountManager.getInstance().notifyChanged();
                return;
            }
            case 9: {
                owner.reporter.setRefreshing(false);
                AccountManager.getInstance().notifyChanged();
                return;
            }
            case 10: {
                AccountManager.getInstance().notifyChanged();
                return;
            }
            case 11: {
                AccountManager.getInstance().notifyChanged();
                return;
            }
            case 12: {
                // msg.obj must be a Double here: any other type throws ClassCastException, and
                // null throws NullPointerException when it is unboxed.
                owner.reporter.setProgress(((Double) (msg.obj)).doubleValue());
                AccountManager.getInstance().notifyChanged();
                return;
            }
            case 13: {
                // Only the watermark cache is cleared; unlike the other cases, no listeners are
                // notified.
                CacheManager.getInstance().getWatermarkCache().clear();
                return;
            }
            case 14: {
                // msg.obj must be the sid String; unlike case 5, the view is not refreshed and
                // listeners are not notified.
                String sid = (String) (msg.obj);
                owner.reporter.setSid(sid);
                owner.reporter.loadWatermark(sid);
            }
        }
    }
}
