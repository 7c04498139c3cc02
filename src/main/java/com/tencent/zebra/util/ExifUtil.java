/*
 * Copies a fixed set of EXIF tags from one image to another and, when a location item is given,
 * writes its latitude and longitude as EXIF GPS rationals. The path overload opens both files and
 * hands them to the ExifInterface overload, which reads each tag from the source, writes it to the
 * target and saves the target at the end. decimalToDMS builds the GPS strings. Nothing runs unless
 * SdkUtils.version() returns at least 5, and failures are not thrown to the caller.
 */
package com.tencent.zebra.util;

import android.annotation.SuppressLint;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.LocationInfoItem;

import java.io.IOException;

public class ExifUtil {
    public static final int FACTOR = 1000000;

    @SuppressLint({ "InlinedApi" })
    public static void copyExif(String oldpath, String newpath,LocationInfoItem item) {
        if (SdkUtils.version() >= 5)
            if (!TextUtils.isEmpty(oldpath) && !TextUtils.isEmpty(newpath))
              try {
                    ExifInterface oldexif = new ExifInterface(oldpath);
                    ExifInterface newexif = new ExifInterface(newpath);
                    copyExif(oldexif, newexif,item);
              } catch (Exception e) {
                    return;
                }
    }
    
    /**
     * Truncates each part rather than rounding: for 39.9042 the whole part gives 39,
     * 0.9042*60=54.252 gives 54 minutes, and 0.252*60=15.12 gives 15 seconds, so the result is
     * "39/1,54/1,15/1". The sign is dropped, so the hemisphere must go into the matching _REF tag.
     */
    public static String decimalToDMS(double coord) 
    {
        String output, degrees, minutes, seconds;

        coord = coord < 0 ? -coord:coord;

        double mod = coord % 1;
        int intPart = (int)coord;
        degrees = String.valueOf(intPart);
        coord = mod * 60;
        mod = coord % 1;

        intPart = (int)coord;
        minutes = String.valueOf(intPart);
        coord = mod * 60;

        intPart = (int)coord;
        seconds = String.valueOf(intPart);

        output = degrees + "/1," + minutes + "/1," + seconds + "/1";
        return output;
    }

    @SuppressLint({ "InlinedApi" })
    public static void copyExif(ExifInterface oldexif, ExifInterface newexif,LocationInfoItem item) {
        if (SdkUtils.version() >= 5) {
            if ((oldexif == null) || (newexif == null)) {
                return;
            }
            try {
                String myTrimString = oldexif.getAttribute("Make");
                newexif.setAttribute("Make", myTrimString == null ? "" : myTrimString);
                myTrimString = oldexif.getAttribute("Model");
                newexif.setAttribute("Model", myTrimString == null ? "" : myTrimString);
                myTrimString = oldexif.getAttribute("Flash");
                newexif.setAttribute("Flash", myTrimString == null ? "" : myTrimString);
                String width = oldexif.getAttribute("ImageWidth");
            	// Width and length are set to the fixed values 600 and 800 whatever the source
            	// values read just before.
            	newexif.setAttribute("ImageWidth", "600");
            	Logger.debug("标记", "执行到了ExifUtil");
                String length = oldexif.getAttribute("ImageLength");
                newexif.setAttribute("ImageLength","800");
                String time = oldexif.getAttribute("DateTime");
                newexif.setAttribute("DateTime", time == null ? "" : time);
                
                if(item != null){
                    String DMSString = decimalToDMS(item.getLatitude());
                    Logger.debug("copyExif", "latitude = " + item.getLatitude() + "; TAG_GPS_LATITUDE = " + DMSString);
                	newexif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, DMSString);
                	// A latitude of exactly 0 is labelled N, and a longitude of 0 below is
                	// labelled E.
                	newexif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, item.getLatitude() >=0 ? "N":"S");
                	
                    DMSString = decimalToDMS(item.getLongitude());
                    Logger.debug("copyExif", "longitude = " + item.getLongitude() + "; TAG_GPS_LONGITUDE = " + DMSString);
                	newexif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, DMSString);
                	newexif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, item.getLongitude() >=0 ? "E":"W");
                }
                
                String gpsTime = oldexif.getAttribute("GPSTimeStamp");                    
                newexif.setAttribute("GPSTimeStamp", gpsTime == null ? "" : gpsTime);
                String gpsDate = oldexif.getAttribute("GPSDateStamp");
                newexif.setAttribute("GPSDateStamp", gpsDate == null ? "" : gpsDate);   
                
                String focalLength = oldexif.getAttribute("FocalLength");
                newexif.setAttribute("FocalLength", focalLength == null ? "" : focalLength);
                String whiteBalance = oldexif.getAttribute("WhiteBalance");
                newexif.setAttribute("WhiteBalance", whiteBalance == null ? "" : whiteBalance);
                
                String processingMethod = oldexif.getAttribute("GPSProcessingMethod");
                newexif.setAttribute("GPSProcessingMethod", processingMethod == null ? "" : processingMethod);
                
                newexif.saveAttributes();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
	}
}
