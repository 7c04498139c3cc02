/*
 * Represents one row of TABLE_WATERMARK. loadFromCursor reads the current cursor row by column
 * name and, right after reading the EXTENSION blob, calls parseVersion to turn it into majorVer
 * and minorVer. getContentValues goes the other way: it rebuilds that blob with buildVersionBytes
 * instead of writing the extension field, so the major and minor versions are persisted only
 * inside EXTENSION. newItem is held as an int and isLocalData as a boolean, and both are stored as
 * 1 or 0. createTime is held as the text of a long.
 */
package com.tencent.zebra.util.data.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.zebra.util.Util;

public class WaterMarkItem implements DbRecord {

	// mask
	public static final int TYPE_TWO = 2;

	public static final String TABLE_NAME = "TABLE_WATERMARK";

	public static final String COLUMN_SID = "SID";
	public static final String COLUMN_SVER = "SVER"; //
	public static final String COLUMN_NAME = "NAME";
	public static final String COLUMN_THUMB_URL = "THUMBURL";
	public static final String COLUMN_URL = "URL";
	public static final String COLUMN_APPV = "APPV"; //marketVersion
	public static final String COLUMN_MASK = "MASK";
	public static final String COLUMN_TID = "TID";
	public static final String COLUMN_RES_PATH = "RESPATH"; //资源地址
	public static final String COLUMN_PIC_THUMB_PATH = "PICTHUMBPATH"; // 缩略图地址
	public static final String COLUMN_EXTENSION = "EXTENSION"; // 扩展字段
	public static final String COLUMN_CREATE_TIME = "CREATETIME"; // create date
	public static final String COLUMN_NEW_ITEM = "NEW_ITEM"; // new item
    public static final String COLUMN_JSN_URL = "JSNURL"; // jsn url

    public static final String COLUMN_LOCAL_INDEX = "LOCAL_INDEX";
    public static final String COLUMN_SVR_INDEX = "SVR_INDEX";
    public static final String COLUMN_MAIN_FILE = "MAIN_FILE";

    public static final String COLUMN_OLD_VER = "OLD_VER";
    public static final String COLUMN_NOW_VER = "NOW_VER";
    public static final String COLUMN_IS_LOCAL_DATA = "IS_LOCAL_DATA";

    /**
     * Sets nothing, so every field starts at its Java default (null, 0, 0.0f or false) until a
     * setter or loadFromCursor runs.
     */
    public WaterMarkItem(){

    }
	/**
	 * Declares twenty columns with no key. APPV is FLOAT to hold the float appv, and EXTENSION is
	 * a BLOB holding the serialized version string.
	 */
	public static final String CREATE_SQL = "CREATE TABLE " + TABLE_NAME + " ( " +
		COLUMN_SID + " TEXT , " +
		COLUMN_SVER + " INTEGER, " +
		COLUMN_NAME + " TEXT, " +
        COLUMN_THUMB_URL + " TEXT, " +
        COLUMN_URL + " TEXT, " +
        COLUMN_APPV + " FLOAT, " +
        COLUMN_MASK + " INTEGER, " +
        COLUMN_TID + " TEXT, " +
        COLUMN_RES_PATH + " TEXT, " +
        COLUMN_PIC_THUMB_PATH + " TEXT, " +
        COLUMN_EXTENSION + " BLOB, " +
        COLUMN_CREATE_TIME + " TEXT, " +
        COLUMN_NEW_ITEM + " INTEGER, " +
        COLUMN_JSN_URL + " TEXT, "
            + WaterMarkItem.COLUMN_LOCAL_INDEX + " INTEGER, "
            + WaterMarkItem.COLUMN_SVR_INDEX + " INTEGER, "
            + WaterMarkItem.COLUMN_MAIN_FILE + " TEXT, "
            + WaterMarkItem.COLUMN_OLD_VER + " INTEGER, "
            + WaterMarkItem.COLUMN_NOW_VER + " INTEGER, "
            + WaterMarkItem.COLUMN_IS_LOCAL_DATA + " INTEGER)";

	private String sid;
	private int svrVersion;
	private String name;
	private String thumbUrl;
	private String url;

	private float appv; // 版本号

	private int mask;

	private String tid;

	private String picThumbPath;

	private String resPath;

	/**
	 * Kept as a string to match the TEXT column; setCreateTime and getCreateTime convert to and
	 * from long.
	 */
	private String createTime;
	private int newItem; // 为1的时候是需要显示new的
	private String mainFile;

	/**
	 * Holds the raw EXTENSION bytes as last loaded. getContentValues never writes this array back;
	 * it writes fresh bytes from buildVersionBytes.
	 */
	private byte[] extension;

	private String jsnUrl;
    private int oldVer;
    private int nowVer;
    
    /**
     * Public with no accessors; stored unchanged in LOCAL_INDEX and SVR_INDEX.
     */
    public int localIndex;
    public int svrIndex;

    private boolean isLocalData; // 是否为本地自带数据

    public int getMinorVer() {
        return minorVer;
    }

    public void setMinorVer(int minorVer) {
        this.minorVer = minorVer;
    }

    public int getMajorVer() {
        return majorVer;
    }

    public void setMajorVer(int majorVer) {
        this.majorVer = majorVer;
    }

    /**
     * Set only by their setters or by parseVersion. No column holds them directly; they are saved
     * inside the EXTENSION blob.
     */
    private int minorVer;
	private int majorVer;

    public final int getOldVer() {
        return oldVer;
    }

    public final void setOldVer(int oldVer) {
        this.oldVer = oldVer;
    }

    public final int getNowVer() {
        return nowVer;
    }

    public final void setNowVer(int nowVer) {
        this.nowVer = nowVer;
    }

    public final boolean isLocalData() {
        return isLocalData;
    }

    public final void setLocalData(boolean isLocalData) {
        this.isLocalData = isLocalData;
    }

    /**
     * Requires a cursor positioned on a row. Order matters in one place: extension must be
     * assigned before parseVersion runs, because parseVersion reads that field. A missing column
     * throws IllegalArgumentException from getColumnIndexOrThrow and leaves the fields read before
     * it already overwritten.
     */
    @Override
    public void loadFromCursor(Cursor cursor) {
        sid = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_SID));
        svrVersion = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SVER));
        name = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME));
        thumbUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_THUMB_URL));
        url = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL));
        appv = cursor.getFloat(cursor.getColumnIndexOrThrow(COLUMN_APPV));
        mask = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_MASK));
        tid = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TID));
        resPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_RES_PATH));
        picThumbPath = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_PIC_THUMB_PATH));
        createTime = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CREATE_TIME));

        // Major and minor version
        extension = cursor.getBlob(cursor.getColumnIndexOrThrow(COLUMN_EXTENSION));
        // If the blob is null, deserializes to null, or is not a String, majorVer and minorVer
        // keep their previous values rather than being reset.
        parseVersion();

        newItem = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NEW_ITEM));
        jsnUrl = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_JSN_URL));

        localIndex = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_LOCAL_INDEX));
        svrIndex = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_SVR_INDEX));
        mainFile = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_MAIN_FILE));

        oldVer = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_OLD_VER));
        nowVer = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NOW_VER));
        // Only a stored 1 gives true; getContentValues writes 1 or 0.
        isLocalData = (cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_IS_LOCAL_DATA)) == 1);
    }

    /**
     * Returns a new ContentValues with all twenty columns. EXTENSION is rebuilt from majorVer and
     * minorVer, so the loaded extension bytes are replaced on every write.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_SID, sid);
        cv.put(COLUMN_SVER, svrVersion);
        cv.put(COLUMN_NAME, name);
        cv.put(COLUMN_THUMB_URL, thumbUrl);
        cv.put(COLUMN_URL, url);
        cv.put(COLUMN_APPV, appv);
        cv.put(COLUMN_MASK, mask);
        cv.put(COLUMN_TID, tid);

        cv.put(COLUMN_RES_PATH, resPath);
        cv.put(COLUMN_PIC_THUMB_PATH, picThumbPath);
        cv.put(COLUMN_CREATE_TIME, createTime);

        cv.put(COLUMN_EXTENSION, buildVersionBytes());

        cv.put(COLUMN_NEW_ITEM, newItem);
        cv.put(COLUMN_JSN_URL, jsnUrl);
        cv.put(COLUMN_LOCAL_INDEX, localIndex);
        cv.put(COLUMN_SVR_INDEX, svrIndex);
        cv.put(COLUMN_MAIN_FILE, mainFile);

        cv.put(COLUMN_OLD_VER, oldVer);
        cv.put(COLUMN_NOW_VER, nowVer);
        cv.put(COLUMN_IS_LOCAL_DATA, isLocalData ? 1 : 0);
        return cv;
    }

	/**
	 * Formats the versions as "major/minor" and serializes that String. For example, majorVer 3
	 * and minorVer 12 give the bytes of "3/12", which parseVersion splits back into 3 and 12.
	 */
	private byte[] buildVersionBytes() {
		// Save version
        int major = majorVer;
        int minor = minorVer;
        return Util.serialize(major + "/" + minor);
	}


	/**
	 * Splits at the first "/". In "3/12" the slash is at index 1, so major is parsed from "3" and
	 * minor from "12", and a String with no slash sets both to 0. Integer.valueOf throws
	 * NumberFormatException if either side is not a decimal integer, as with "3/" or "a/1".
	 */
	private void parseVersion() {
		if (extension != null) {
			Object obj = Util.deSerialize(extension);
			if (obj == null) {
				return;
			}
			if (obj instanceof String) {
				String v = String.valueOf(obj);
				int processIndex = v.indexOf("/");
				if (processIndex != -1) {
                    majorVer = Integer.valueOf(v.substring(0, processIndex));
                    minorVer = Integer.valueOf(v.substring(processIndex + 1, v.length()));
				} else {
					majorVer = 0;
					minorVer = 0;
				}
			}
		}
	}

    /**
     * Lists most fields separated by spaces, with a " resPath:" label before resPath only. It
     * leaves out extension, the major, minor, old and now versions, isLocalData and the download
     * sizes.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("WaterMarkItem: ");
        sb.append(sid);
        sb.append(" ");
        sb.append(svrVersion);
        sb.append(" ");
        sb.append(name);
        sb.append(" ");
        sb.append(thumbUrl);
        sb.append(" ");
        sb.append(url);
        sb.append(" ");
        sb.append(appv);
        sb.append(" ");
        sb.append(mask);
        sb.append(" ");
        sb.append(tid);
        sb.append(" resPath:");
        sb.append(resPath);
        sb.append(" ");
        sb.append(picThumbPath);
        sb.append(" ");
        sb.append(createTime);
        sb.append(" ");
        sb.append(newItem);
        sb.append(" ");
        sb.append(jsnUrl);
        sb.append(" ");
        sb.append(localIndex);
        sb.append(" ");
        sb.append(svrIndex);
        sb.append(" ");
        sb.append(mainFile);
        return sb.toString();
    }

	/**
	 * @return the jsnUrl
	 */
	public String getJsnUrl() {
		return jsnUrl;
	}

	/**
	 * @param jsnUrl the jsnUrl to set
	 */
	public void setJsnUrl(String jsnUrl) {
		this.jsnUrl = jsnUrl;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public String getSid() {
		return sid;
	}

	public void setSvrVersion(int svrVersion) {
		this.svrVersion = svrVersion;
	}

	public int getSvrVersion() {
		return svrVersion;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setThumbUrl(String iconUrl) {
		this.thumbUrl = iconUrl;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setUrl(String picUrl) {
		this.url = picUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setAppv(float appv) {
		this.appv = appv;
	}

	public float getAppv() {
		return appv;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public int getMask() {
		return mask;
	}

	/**
	 * @param tid the tid to set
	 */
	public void setTid(String tid) {
		this.tid = tid;
	}
	/**
	 * @return the tid
	 */
	public String getTid() {
		return tid;
	}

	/**
	 * @param resPath the resPath to set
	 */
	public void setResPath(String resPath) {
		this.resPath = resPath;
	}

	/**
	 * @return the resPath
	 */
	public String getResPath() {
		return resPath;
	}

	/**
	 * @param picTbPath the picTbPath to set
	 */
	public void setPicThumbPath(String picTbPath) {
		this.picThumbPath = picTbPath;
	}

	/**
	 * @return the picTbPath
	 */
	public String getPicThumbPath() {
		return picThumbPath;
	}

	/**
	 * Stores the long as its decimal text, so 1500 becomes "1500", to fit the TEXT column.
	 */
	public void setCreateTime(long createTime) {
		this.createTime = String.valueOf(createTime);
	}

	/**
	 * Parses createTime back with Long.valueOf. A null value is treated as "0" and yields 0, while
	 * non-numeric text throws NumberFormatException.
	 */
	public long getCreateTime() {
		long result = 0;

		result = Long.valueOf(createTime == null ? "0" : createTime);

		return result;
	}

	/**
	 * @param newItem the newItem to set
	 */
	public void setNewItem(boolean newItem) {
		// Held as an int so it goes straight into the INTEGER column: true becomes 1 and false
		// becomes 0.
		this.newItem = newItem?1:0;
	}

	/**
	 * @return the newItem
	 */
	public boolean isNewItem() {
		// True only when the stored int is exactly 1, so a loaded value such as 2 reads as false.
		return this.newItem == 1?true:false;
	}

	/**
	 * @return the mainFile
	 */
	public String getMainFile() {
		return mainFile;
	}

	/**
	 * @param mainFile the mainFile to set
	 */
	public void setMainFile(String mainFile) {
		this.mainFile = mainFile;
	}

	/**
	 * @return the isTwoType
	 */
	public boolean isTypeTwo() {
		// An exact comparison with TYPE_TWO, not a bit test: mask 2 returns true and mask 3
		// returns false.
		return TYPE_TWO == getMask();
	}

	/**
	 * Pack size and bytes downloaded so far, kept in memory only so a zip download can resume
	 * with a Range request within the session.
	 */
	private int totalSize;
	/**
	 * Neither size appears in CREATE_SQL, loadFromCursor or getContentValues, so an item newly
	 * built from the database starts with both at 0.
	 */
	private int downloadedSize;

	public int getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(int totalSize) {
		this.totalSize = totalSize;
	}

	public int getDownloadedSize() {
		return downloadedSize;
	}

	public void setDownloadedSize(int downloadedSize) {
		this.downloadedSize = downloadedSize;
	}

}
