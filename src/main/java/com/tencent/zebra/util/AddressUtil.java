/*
 * Builds the client's service addresses as static string constants. Each three-entry array holds a
 * production, testing and development form, but every public constant reads index 0, the
 * production form. host() replaces that production scheme, host and port with the SERVER_BASE
 * override when it is set, and the path is appended after it. Static fields initialize in textual
 * order, so SERVER_BASE must stay declared above the arrays; otherwise host() would still see null
 * and keep the default hosts.
 */
package com.tencent.zebra.util;

public final class AddressUtil
{
  /**
   * Index positions into the three-entry arrays below; the constants in this class read index 0
   * only and never select by these values.
   */
  public static final int URL_FOR_PRODUCTION = 0;
  public static final int URL_FOR_TESTING = 1;
  public static final int URL_FOR_DEVELOPMENT = 2;
  /**
   * System property "zebra.server.base" (e.g. "http://127.0.0.1:8080") replaces the scheme, host
   * and port of every production address below; unset, each keeps its own host.
   */
  private static final String SERVER_BASE = System.getProperty("zebra.server.base");
  /**
   * Host-only bases with no port, while URL_BASE below carries separate ports for testing and
   * development; ONLINE_URL_PREFIX exposes entry 0.
   */
  private static final String[] URL_BASE_PREFIX = { host("http://downloads.watermark.example"), "http://203.0.113.10", "http://203.0.113.10" };
  private static final String[] URL_BASE = { host("http://api.watermark.example"), "http://203.0.113.10:8081", "http://203.0.113.10:19527" };
  public static final String METERIAL_ADDRESS = URL_BASE[0] + "/WatermarkDB/WMDBCombin";
  public static final String GET_CHANGE_FLAG_URL = URL_BASE[0] + "/WatermarkDB/GetChangeFlag";
  public static final String POI_ADDRESS = URL_BASE[0] + "/LBS/AddPoiTrace";
  /**
   * Ends with a slash, unlike the endpoints above; BlackList passes ANDROID_SERVICE_JCE unchanged
   * to HttpTask, with the function name given as a separate argument.
   */
  public static final String LBS_SERVICE_JCE = URL_BASE[0] + "/LBS/";
  public static final String ANDROID_SERVICE_JCE = URL_BASE[0] + "/Android/";
  public static final String REPORT_URL = URL_BASE[0] + "/dataCollection/uploadData";
  public static final String REPORT_URL_COMPRESS = URL_BASE[0] + "/dataCollection/uploadDataCompress";
  public static final String ONLINE_URL_PREFIX = URL_BASE_PREFIX[0];
  /**
   * Page addresses keep their full path after the host swap, so only the scheme, host and port
   * change.
   */
  private static final String[] URL_WATERMARK_SHOP_ALL = { host("http://downloads.watermark.example") + "/invc/zebra/webwatermark.html", "http://203.0.113.10/webwatermark.html", "http://203.0.113.10/webwatermark.html" };
  public static final String URL_WATERMARK_SHOP = URL_WATERMARK_SHOP_ALL[0];
  private static final String[] URL_FLOAT_LAYER_ASSET = { host("http://www.watermark.example") + "/recommend/getIndResidentAndroid.html", "http://203.0.113.10/recommend/getIndResidentAndroid.html", "http://203.0.113.10/recommend/getIndResidentAndroid.html" };
  private static final String[] URL_FLOAT_LAYER_ASSET_QQ = { host("http://www.watermark.example") + "/recommend/getIndResidentQQA.html", "http://203.0.113.10/recommend/getIndResidentQQA.html", "http://203.0.113.10/recommend/getIndResidentQQA.html" };
  /**
   * The public float-layer address takes the QQ page variant, not the entries of
   * URL_FLOAT_LAYER_ASSET.
   */
  public static final String URL_FLOAT_LAYER_URL = URL_FLOAT_LAYER_ASSET_QQ[0];
  private static final String[] URL_FEED_ENTRANCE_URL_ASSET = { host("http://www.watermark.example") + "/recommend/getIndMetooAndroid.html", "http://203.0.113.10/recommend/getIndMetooAndroid.html", "http://203.0.113.10/recommend/getIndMetooAndroid.html" };
  public static final String UREE_FEED_ENTRANCE_URL = URL_FEED_ENTRANCE_URL_ASSET[0];
  /**
   * The Qzone open-platform report that QzoneRequestRunnable sends; format with the sid (%s) and
   * the uin (%d).
   */
  public static final String QZONE_REPORT_URL = host("http://open.camera-service.example") + "/game/selfrp?cid=1002&gameid=5&cpid=999999&tt=0&isnew=0&sid=%s&uin=%d";

  /**
   * Returns the override whole instead of merging it with base, so the override must include its
   * scheme and any port, and must not end in a slash, because callers append paths that begin with
   * one.
   */
  private static String host(String base)
  {
    return SERVER_BASE == null ? base : SERVER_BASE;
  }
}
