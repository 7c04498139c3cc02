/*
 * Collects usage records, stamps them with device, network and location details, keeps them in a
 * preferences file as a JSON array, and uploads them in batches. A process-wide singleton must be
 * set up through init or initForQZone before records are added. Those calls load any saved records
 * into mStoredData. reportSync or report appends a record and rewrites the whole saved list.
 * sendReport moves up to thirty records into mUploadData and hands that batch to a worker thread
 * and a task thread, which use the static buildReportData and postContent helpers.
 * restoreUploadData puts a batch back if it is still pending two minutes later.
 */
package com.tencent.zebra.util.report;

import CommonClientInterface.stReqComm;
import CommonClientInterface.stReqHeader;

import DCClientInterface.stDataCollectionReq;
import DCClientInterface.stDataPackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.qq.jce.wup.UniPacket;
import com.tencent.zebra.logic.AppConstants;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.LocationInfo;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;

public class DataReport {
	
	/**
	 * Preferences key that holds the pending records as one JSON array string.
	 */
	private static final String KEY_DATA_REPORT = "data_report";
	
	/**
	 * Name used both as a preferences key and as a file name under external storage, so the device
	 * id survives in either place.
	 */
	private static final String PREF_UUID = "wm_uuid";
	
	private static final boolean DEBUG = false;

	/**
	 * Largest batch that sendReport moves into mUploadData in one call.
	 */
	private static final int REPORT_NUM_PER_TIME = 30;

    static final String TAG = DataReport.class.getSimpleName();
	private Context mContext;
	
	private CommonTaskThread mTaskThread;
	
	/**
	 * Eagerly built, so getInstance only constructs again after destroy has set this to null.
	 */
	private static DataReport instance = new DataReport();
    private SharedPreferences mPrefs;
    
	/**
	 * Records waiting to be sent. sendReport and restoreUploadData move records between this list
	 * and mUploadData while holding its lock.
	 */
	List<ReportInfo> mStoredData;
	/**
	 * Batch currently being uploaded. It is null when no batch is in flight, and canStartReport
	 * relies on that.
	 */
	List<ReportInfo> mUploadData;
	private String mCamera = "-1";
	private String mFlashlight = "-1";
	private String mResolution = "-1";
	private String mMarket = "-1";
	private static long mUin;
	/**
	 * Uptime in milliseconds of the last batch start. canStartReport compares against it to decide
	 * whether a pending batch has gone stale.
	 */
	private static long mLastReportTime = SystemClock.uptimeMillis();
	private String mLaunchMode = "1";
	/**
	 * Separates the first init call, which loads state, from later calls, which only merge the
	 * second preferences file.
	 */
	private AtomicBoolean mAlreadyInit = new AtomicBoolean(false);
	AtomicInteger mFailTimes = new AtomicInteger(0);
	private static final int REPORT_MAX_RETRY_TIMES = 3;
	private static String mVersion = "-1";
	private static String mDevId = "-1";
	private Handler mHandler = null;
	private static final int CODE_UPLOAD_SUCCESS = 1;
	private static final int CODE_UPLOAD_FAIL = 2;
	
	private String mInitialsize = "";
	
	private DataReport() {
		mTaskThread = new CommonTaskThread("ClickReport");
		mStoredData = Collections.synchronizedList(new ArrayList<ReportInfo>());
		mUploadData = null;
		// A Handler needs a Looper on the constructing thread, so one is prepared here when the
		// caller has none.
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		// Handler passed to ReportRunnable in sendReport, so batch results come back to this
		// instance.
		mHandler = new ReportHandler(this);
	}
	
	/**
	 * Uses double-checked locking. The null check only matters after destroy, because the field is
	 * filled when the class loads.
	 */
	public static DataReport getInstance() {
		if (instance == null) {
			synchronized (DataReport.class) {
				if (instance == null) {
					instance = new DataReport();
				}
			}
		}
		return instance;
	}
	
	public void init(Context context) {
		// Later calls merge the records saved in the second preferences file into the pending
		// list, then remove them from that file so they are not merged twice.
		if (mAlreadyInit.get()) {
			try {
				if (mStoredData != null) {
					mStoredData.addAll(readQZoneData(context));
		            clearQZoneData(context);
				}
            } catch (Exception e) {
                e.printStackTrace();
            }
		} else {
			// The application context is kept, not the caller's context, because the singleton
			// outlives any activity.
			mContext = context.getApplicationContext();
	        mPrefs = mContext.getSharedPreferences("MOB_QQ_WMC_zebra_data_upload", Context.MODE_PRIVATE);
	        initBaseData();
	        // Replaces the pending list with the saved one. initBaseData must run first so that
	        // mPrefs, the resolution and the device id are ready.
	        mStoredData = readData();
	        mAlreadyInit.set(true);
		}
	}
	
	/**
	 * Sets up against the second preferences file and keeps the given context as it is. It does
	 * not set mAlreadyInit, so a later init call still does a full setup.
	 */
	public void initForQZone(Context context) {
		mContext = context;
		int mode = 0;
        if (android.os.Build.VERSION.SDK_INT > 10) {
            mode = 0x00000004;
        }
        mPrefs = mContext.getSharedPreferences("qzone_MOB_QQ_WMC_zebra_data_upload", mode);
		initBaseData();
		mStoredData = readData();
	}
	
	/**
	 * Allows a new batch when none is pending. A pending batch older than 120 s is returned to
	 * mStoredData and a new start is allowed. For example, with a batch started at uptime 10 000
	 * ms and a call at 140 000 ms, the gap is 130 000 ms, so the batch is restored and true is
	 * returned. At 100 000 ms the call returns false.
	 */
	public synchronized boolean canStartReport() {
		if (mUploadData != null) {
			if (SystemClock.uptimeMillis() - mLastReportTime > (120 * 1000)) {
				restoreUploadData();
			} else {
				return false;
			}
		}
		return true;
	}
	
	public synchronized void sendReport() {
		try {
            log("---------- sendReport");
            // With nothing stored, mUploadData is left unchanged, so a pending batch stays
            // pending.
            if (mStoredData.isEmpty()) {
                log("---------- mStoredData is empty");
            } else {
                mUploadData = new ArrayList<ReportInfo>();
                synchronized (mStoredData) {
                    log("---------- mStoredData size = " + mStoredData.size());
                    // Takes all records when there are at most thirty. Otherwise the first thirty
                    // go out and the rest stay. For example, 45 stored records give a batch of 30,
                    // and 15 are left in a new list.
                    if (mStoredData.size() <= REPORT_NUM_PER_TIME) {
                    	mUploadData = new ArrayList<ReportInfo>(mStoredData);
                        mStoredData.clear();
                    } else {
                    	mUploadData = new ArrayList<ReportInfo>(mStoredData.subList(0, REPORT_NUM_PER_TIME));
                    	mStoredData = new ArrayList<ReportInfo>(mStoredData.subList(REPORT_NUM_PER_TIME, mStoredData.size()));
                    }
                    // The worker thread starts while the stored-list lock is still held.
                    // mLastReportTime is then stamped so that canStartReport measures the 120 s
                    // window from this batch.
                    new Thread(new UploadRunnable(this)).start();
                    mLastReportTime = SystemClock.uptimeMillis();
                }
                // The same batch list is passed to the task thread, together with the handler that
                // receives the outcome.
                mTaskThread.post(new ReportRunnable(mUploadData, mHandler));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Does the same work as reportSync, but on a new thread, so the caller never waits for network
	 * checks or the preferences write.
	 */
	public void report(ReportInfo info) {
		new Thread(new SingleReportRunnable(this, info)).start();
	}
	
	public void reportSync(ReportInfo info) {
		try {
			// Stamping happens outside the lock. Only the append and the save are serialized, and
			// each record causes a full rewrite of the saved JSON.
			updateReportInfo(info);
			synchronized (mStoredData) {
	            mStoredData.add(info);
	            saveData();
	            log(info.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	public void setCamera(String camera) {
		mCamera = camera;
	}
	
	public void setFlashlight(String flashlight) {
		mFlashlight = flashlight;
	}
	
	public void setLaunchMode(String mode) {
		mLaunchMode = mode;
	}
	
	/**
	 * Returns whatever setLaunchMode stored last. The default is "1".
	 */
	public String getLauchMode() {
		return mLaunchMode;
	}
	
	public void setMarket(String market) {
		mMarket = market;
	}
	
	public void setUin(long uin) {
		mUin = uin;
	}
	
	public long getUin() {
		return mUin;
	}
	
	public void setInitialsize(String size) {
		mInitialsize = size;
	}
	
	/**
	 * Puts an unfinished batch back at the end of the pending list and saves it, so nothing in
	 * that batch is lost. Clearing mUploadData then lets canStartReport allow a new batch.
	 */
	public synchronized void restoreUploadData() {
		try {
			synchronized (mStoredData) {
				log("------- start restoreUploadData");
				if(mUploadData != null && mUploadData.size() > 0) {
					log("restoreUploadData size="+mUploadData.size());
					mStoredData.addAll(mUploadData);
					saveData();
					mUploadData = null;
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	private void initBaseData() {
		try {
			// The market and version values are fixed here, so whatever setMarket set before init
			// is overwritten.
			mMarket = "app_source_id";
			mVersion = AppConstants.DEFAULT_VERSION;

    		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
    		// Resolution is reported as width*height in pixels, for example "1080*1920".
    		mResolution = dm.widthPixels + "*" + dm.heightPixels;
    		
    		// The device id joins the dash-free UUID, the literal "imei" and the IMEI, with "0"
    		// when the IMEI is empty. For example, "ab12…ef" and an empty IMEI give
    		// "ab12…efimei0".
    		String uuid = getUUID(mContext).replace("-", "");
    		String imei = Util.getImei(mContext);
    		if (TextUtils.isEmpty(imei)) {
    			imei = "0";
    		}
    		mDevId = uuid + "imei" + imei;
    		Logger.log(TAG, "uuid = " + uuid + "  deviceid = " + mDevId);
    		AndroidDevice.getInstance().initialize(mContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	/**
	 * Returns a code string. "3" means no network, "2" means Wi-Fi, "0" or "1" means a mobile
	 * network, chosen by is2GRadio. "4" means any other active type, no active network info, or an
	 * exception during the checks.
	 */
	private String getNetworkState() {
		String result = "4";
		try {
		    final boolean bv = AndroidDevice.getInstance().isNetworkAvailable();
		    if (!bv) {
		    	result = "3";
		    } else {
		    	final boolean wifi = AndroidDevice.getInstance().isViaWIFI();
			    if (wifi) {
			    	result = "2";
			    } else {
			    	ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
				    final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				    if (networkInfo == null) {
				    	result = "4";
				    } else if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
				    	result = "4";
				    } else {
				    	if (AndroidDevice.getInstance().is2GRadio()) {
				    		result = "0";
				    	} else {
				    		result = "1";
				    	}
				    }
			    }
		    }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
	}
	
	/**
	 * Writes the whole pending list as a JSON array of per-record JSON strings. Building happens
	 * under the list lock and the commit happens after it is released. An empty result or missing
	 * preferences skips the write.
	 */
	final void saveData() {
        if (mStoredData != null) {
            try {
            	String jsonStr = null;
            	synchronized (mStoredData) {
	                JSONArray array = new JSONArray();
	                for (ReportInfo info:mStoredData) {
	                	array.put(info.toJsonString());
	                }
	                jsonStr = array.toString();
            	}
                if (!TextUtils.isEmpty(jsonStr) && mPrefs != null) {
                	Editor editor = mPrefs.edit();
                	editor.putString(KEY_DATA_REPORT, jsonStr);
                    editor.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e ) {
                e.printStackTrace();
            	CameraActivity.SHOULD_KILL_PROCESS = true;
            	System.gc();
            }
       }
    }
	
	/**
	 * Always returns a synchronized list. It is empty when nothing is saved or when parsing fails
	 * part way, because the partly built list is then dropped.
	 */
	private List<ReportInfo> readData() {
        List<ReportInfo> synList = Collections.synchronizedList(new ArrayList<ReportInfo>());
        try {
        	String jsonStr = mPrefs.getString(KEY_DATA_REPORT, null);
        	List<ReportInfo> list = null;
        	if (!TextUtils.isEmpty(jsonStr)) {
        		JSONArray array = new JSONArray(jsonStr);
        		list = new ArrayList<ReportInfo>(array.length());
        		for (int i = 0; i < array.length(); ++i) {
        			ReportInfo info = new ReportInfo(array.getString(i));
        			list.add(info);
        		}
        	}
        	if (list != null) {
        		synList = Collections.synchronizedList(list);
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return synList;
    }
	
	/**
	 * Same parsing as readData, but it reads the second preferences file through the given
	 * context, so init can merge records written by the other setup path.
	 */
	private List<ReportInfo> readQZoneData(Context context) {
		List<ReportInfo> list = null;
		List<ReportInfo> synList = Collections.synchronizedList(new ArrayList<ReportInfo>());
		try {
            int mode = 0;
            // The preferences mode flag is only set above SDK level 10. Older versions open the
            // file with mode 0.
            if (android.os.Build.VERSION.SDK_INT > 10) {
                mode = 0x00000004;
            }

            SharedPreferences pref = context.getSharedPreferences("qzone_MOB_QQ_WMC_zebra_data_upload", mode);
			String jsonStr = pref.getString(KEY_DATA_REPORT, null);
			if (!TextUtils.isEmpty(jsonStr)) {
				JSONArray array = new JSONArray(jsonStr);
				list = new ArrayList<ReportInfo>(array.length());
				for (int i = 0; i < array.length(); ++i) {
        			ReportInfo info = new ReportInfo(array.getString(i));
        			list.add(info);
				}
			}
			if (list == null) {
				log("readQZoneData list is empty");
			} else {
				log("readQZoneData size="+list.size());
				synList = Collections.synchronizedList(list);
			}
        } catch (Exception e) {
            e.printStackTrace();
        } 
        return synList;
	}
	
	/**
	 * Removes only the records key from the second file, so other values in that file stay.
	 */
	private void clearQZoneData(Context context) {
        try {
            int mode = 0;
            if (android.os.Build.VERSION.SDK_INT > 10) {
                mode = 0x00000004;
            }

            SharedPreferences pref = context.getSharedPreferences("qzone_MOB_QQ_WMC_zebra_data_upload", mode);
            Editor editor = pref.edit();
            editor.remove(KEY_DATA_REPORT);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        } 
    }
	
	/**
	 * Each record gets the time, resolution, market and uin. Further fields depend on getOpl2:
	 * some codes add the network code, some add GPS, and some add the camera and flashlight
	 * settings. Codes not listed get only the common fields.
	 */
	private void updateReportInfo(ReportInfo info) {
		if (info != null) {
			try {
				String time = String.valueOf(System.currentTimeMillis());
				info.setOptime(time);
		   		info.setResolution(mResolution);
		   		info.setMarket(mMarket);
		   		info.setUin(mUin);
		   		if (info.getOpl2() == 1 || info.getOpl2() == 2) {
		   			info.setNet(getNetworkState());
		   			updateReportGps(info);
		   		} else if (info.getOpl2() == 4) {
		   			info.setCamera(mCamera);
		   			info.setFlashlight(mFlashlight);
		   		} else if (info.getOpl2() == 5) {
		   			info.setNet(getNetworkState());
		   			updateReportGps(info);
		   			// The initial size is copied only after setInitialsize has set a non-empty
		   			// value, so an earlier value in the record stays otherwise.
		   			if (!TextUtils.isEmpty(mInitialsize)) {
		   				info.setInitialsize(mInitialsize);
		   			}
		   		} else if (info.getOpl2() == 8) {
		   			info.setNet(getNetworkState());
		   		} else if (info.getOpl2() == 13 || info.getOpl2() == 14 || info.getOpl2() == 15
		   				|| info.getOpl2() == 16 || info.getOpl2() == 17 || info.getOpl2() == 18) {
		   			info.setNet(getNetworkState());
		   			updateReportGps(info);
		   			info.setCamera(mCamera);
		   			info.setFlashlight(mFlashlight);
		   		} else if (info.getOpl2() == 20 || info.getOpl2() == 21) {
		   			info.setNet(getNetworkState());
		   			updateReportGps(info);
		   		} else if (info.getOpl2() == 24 || info.getOpl2() == 25) {
		   			info.setNet(getNetworkState());
		   		} else if (info.getOpl2() == 26 || info.getOpl2() == 27 || info.getOpl2() == 28
		   				|| info.getOpl2() == 29 || info.getOpl2() == 30 || info.getOpl2() == 31) {
		   			info.setNet(getNetworkState());
		   			updateReportGps(info);
		   			info.setCamera(mCamera);
		   			info.setFlashlight(mFlashlight);
		   		} else if (info.getOpl2() == 33 || info.getOpl2() == 34) {
		   			info.setNet(getNetworkState());
		   			updateReportGps(info);
		   		} else if (info.getOpl2() == 35) {
		   			info.setNet(getNetworkState());
		   			updateReportGps(info);
		   		} else if (info.getOpl2() == 36) {
		   			info.setNet(getNetworkState());
		   		} else if (info.getOpl2() == 37) {
		   			info.setNet(getNetworkState());
		   			updateReportGps(info);
		   		} else if (info.getOpl2() == 38 || info.getOpl2() == 39 || info.getOpl2() == 40
		   				|| info.getOpl2() == 44 || info.getOpl2() == 45 || info.getOpl2() == 22
		   				|| info.getOpl2() == 23 || info.getOpl2() == 46 || info.getOpl2() == 47) {
		   			info.setNet(getNetworkState());
		   		}
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
		}
	}
	
	/**
	 * Coordinates are stored as whole micro-degrees, truncated toward zero. For example, a
	 * longitude of 116.3971289 becomes 116397128.
	 */
	private void updateReportGps(ReportInfo info) {
		try {
			LocationInfo locationInfo = LocationInfo.getInstance();
			if (locationInfo != null) {
				long lon = (long) (locationInfo.longitude * 1E6);
				long lat = (long) (locationInfo.latitude * 1E6);
				info.setGpslon(lon);
	    		info.setGpslat(lat);
			} 
		} catch (Exception e) {
            e.printStackTrace();
		}
    }
    
	
	/**
	 * Lookup order is the external storage file, then preferences, then a new random UUID.
	 * Whichever value is found is copied into the other store, so both end up holding the same id.
	 */
	private String getUUID(Context context) {
        String uuid = "";
        try {
	        try {
	        	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        		uuid = readStringFromSD(PREF_UUID);
	        		if (TextUtils.isEmpty(uuid)) {
	        			uuid = mPrefs.getString(PREF_UUID, "");
	        			if (TextUtils.isEmpty(uuid)) {
	        				uuid = UUID.randomUUID().toString();
	        				writeToSD(PREF_UUID, uuid);
		                	Editor editor = mPrefs.edit();
		 					editor.putString(PREF_UUID, uuid);
		 					editor.commit();
	        			} else {
	        				writeToSD(PREF_UUID, uuid);
	        			}
	        		} else {
	        			// An id found on external storage wins over a different value in
	        			// preferences, which is overwritten to match.
	        			String temp = mPrefs.getString(PREF_UUID, "");
	        			if (TextUtils.isEmpty(temp) || !temp.equals(uuid)) {
	        				Editor editor = mPrefs.edit();
		 					editor.putString(PREF_UUID, uuid);
		 					editor.commit();
	        			}
	        		}
	        	} else {
	        		uuid = mPrefs.getString(PREF_UUID, "");
	    			if (TextUtils.isEmpty(uuid)) {
	    				uuid = UUID.randomUUID().toString();
	    				Editor editor = mPrefs.edit();
	 					editor.putString(PREF_UUID, uuid);
	 					editor.commit();
	    			}
	        	}
	        } catch (Exception e) {
	        	uuid = mPrefs.getString(PREF_UUID, "");
				if (TextUtils.isEmpty(uuid)) {
					uuid = UUID.randomUUID().toString();
					Editor editor = mPrefs.edit();
					editor.putString(PREF_UUID, uuid);
					editor.commit();
				}
	        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uuid;
    }
	
	/**
	 * Returns "" when storage is not mounted or the file is missing. Each byte is appended as one
	 * char, which keeps ASCII text such as a UUID intact.
	 */
	private String readStringFromSD(String fileName) {
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return "";
		}
		StringBuffer buff = new StringBuffer();
		File objFile = new File(Environment.getExternalStorageDirectory().
				getAbsolutePath() + File.separator + fileName);
		if (objFile == null || !objFile.exists()) {
			return "";
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(objFile);
			int ch = -1;
			while ((ch = in.read()) != -1) {
				buff.append((char)ch);
			}
			in.close();
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
	                e.printStackTrace();
				}
			}
		}
		return buff.toString();
	}
	
	/**
	 * 将字符串写入到文本文件中
	 * 当文件已经存在，则覆盖
	 */
	private boolean writeToSD(String fileName, String data) {
		boolean bo = false;
		FileOutputStream out = null;
		try {
			File objFile = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + fileName);
			if (!objFile.exists()) {
				File parent = new File(objFile.getParent());
				if (!parent.exists()) {
					parent.mkdirs();
				}
				objFile.createNewFile();
			}
			byte[] buffer = data.getBytes("UTF-8");
			// Opening with append set to false truncates the file, which gives the overwrite
			// described above.
			out = new FileOutputStream(objFile, false);
			out.write(buffer);
			bo = true;
		} catch (Exception e) {
            e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
	                e.printStackTrace();
				}
			}
		}
		return bo;
	}
	
	private static void writeTestLog(UniPacket packet) {
	}
	
	static void log(String str) {
    }
	
	/**
	 * Posts the raw bytes with 30 s connect and read timeouts and a 1024-byte socket buffer. It
	 * returns null on any exception, and the connection manager is shut down on every exit path.
	 */
	static HttpResponse postContent(String url, byte[] content) {
        HttpClient client = new DefaultHttpClient();
        try {
            HttpParams httpParams = client.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams,30000);
            HttpConnectionParams.setSoTimeout(httpParams,30000);
            HttpConnectionParams.setSocketBufferSize(httpParams,1024);

            HttpPost post = new HttpPost(url);
            post.setEntity(new ByteArrayEntity(content));
            return client.execute(post);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        } finally {
            if (client != null) {
            	client.getConnectionManager().shutdown();
            }
        }
    }
	
	/**
	 * Encodes one request packet that holds a header and the batch. It returns null if building or
	 * encoding throws an exception or an AssertionError.
	 */
	static byte[] buildReportData(List<ReportInfo> list) {
        UniPacket packet = null;
        byte[] data = null;
        try {
            packet = new UniPacket();
            //将jce结构的中大写作为参数传入，方法名和接口在此处写死
            packet.setServantName("dataCollection");            //建立连接所用到的名字，一般和jce接口名相同
            packet.setFuncName("uploadDataCompress");          //jce方法名，和jce函数名相同
            Logger.log(TAG, "wyc setFuncName succeed");
            packet.put("stReqHeader", buildHeader());
            packet.put("stDataCollectionReq", buildReq(list));
            
            writeTestLog(packet);
            
            data = packet.encode();
        } catch (Exception e) {
            e.printStackTrace();
        }catch (AssertionError e){
            e.printStackTrace();
        }
        return data;
    }

	private static stReqHeader buildHeader(){
	    stReqHeader rHeader = new stReqHeader();
	    stReqComm rComm = new stReqComm();
	    rComm.iAppId = 1004;
	    rComm.iPlat = 1;
	    rComm.sAppVersion = mVersion;
	    // Empty build fields are reported as "-1", the same placeholder the instance fields start
	    // with.
	    rComm.sDeviceName = TextUtils.isEmpty(Build.MODEL) ? "-1" : Build.MODEL;
	    rComm.sOSVersion = TextUtils.isEmpty(Build.VERSION.RELEASE) ? "-1" : Build.VERSION.RELEASE;
	    rComm.sDeviceID = mDevId;
	    // Header values come from static fields, so this works without an instance. The values are
	    // the defaults until initBaseData and setUin have run.
	    rComm.sUid = String.valueOf(mUin);
	    
	    rHeader.reqComm = rComm;
	    rHeader.sApply =  "dataCollection";
	    rHeader.sCmd = "uploadDataCompress";
	   Logger.log(TAG, "wyc sCmd succeed");
	    return rHeader;
	}
	
	/**
	 * A null or empty list gives a request whose dataPackages is never assigned. Otherwise each
	 * record fills its own numeric and string maps, which become one package.
	 */
	private static stDataCollectionReq buildReq(List<ReportInfo> list){
	    stDataCollectionReq rDataCollectionReq = new stDataCollectionReq();
	    if (list == null || list.size() == 0) {
            return rDataCollectionReq;
        }
	    rDataCollectionReq.dataPackages = new ArrayList<stDataPackage>();
	    for (ReportInfo info:list) {
	    	stDataPackage dataPackage = new stDataPackage();
		    HashMap<String, String> numData = new HashMap<String, String>();
		    HashMap<String, String> strData = new HashMap<String, String>();
		    info.fillMap(numData, strData);
		    dataPackage.numData = numData;
		    dataPackage.strData = strData;
		    rDataCollectionReq.dataPackages.add(dataPackage);
        }
	   
	    return rDataCollectionReq;    
	}

	/**
	 * Clearing the static instance makes the next getInstance build a fresh object with a new task
	 * thread. Any thread still holding this object keeps using it without a context.
	 */
	public void destroy() {
		mContext = null;
		instance = null;
		if (mTaskThread != null) {
			mTaskThread.quit();
		}
	}
}
