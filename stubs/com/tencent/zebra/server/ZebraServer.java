/*
 * Stand-in for the app's servers: the watermark database, LBS, Android, data-collection and
 * download hosts that util/AddressUtil names, and the Qzone report host. One local HTTP server on
 * 127.0.0.1 (the JDK's com.sun.net.httpserver) answers every route the app posts to from its own
 * stored catalogue (Catalogue) and city/place list (Places), keeps the counts and uploads it is
 * sent, and serves the files its answers name.
 *
 * Run: java -cp <app classes, stubs, lz4-java> com.tencent.zebra.server.ZebraServer [port]
 * and start the app with -Dzebra.server.base=http://127.0.0.1:<port>. Tests use start/stop.
 */
package com.tencent.zebra.server;

import AndroidClientInterface.stVerifyBlackListReq;
import AndroidClientInterface.stVerifyBlackListRsp;
import CommonClientInterface.stRspHeader;
import DCClientInterface.stDataCollectionReq;
import DCClientInterface.stDataPackage;
import LBSClientInterfaceV2.stAddPoiTraceReq;
import LBSClientInterfaceV2.stAddPoiTraceRsp;
import LBSClientInterfaceV2.stGetLbsCombinReq;
import LBSClientInterfaceV2.stGetLbsCombinRsp;
import LBSClientInterfaceV2.stGetPoiInfoReq;
import LBSClientInterfaceV2.stGetPoiInfoRsp;
import LBSClientInterfaceV2.stGetWeatherReq;
import LBSClientInterfaceV2.stGetWeatherRsp;
import LBSClientInterfaceV2.stPosition;
import WMDBClientInterface.stAD;
import WMDBClientInterface.stGetChangeFlagReq;
import WMDBClientInterface.stGetChangeFlagRsp;
import WMDBClientInterface.stWMDBCombinReq;
import WMDBClientInterface.stWatermark;

import com.qq.jce.wup.UniPacket;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.zebra.util.lz4.Lz4Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ZebraServer
{
  /** Largest LZ4-packed upload the data-collection route unpacks. */
  private static final int MAX_UPLOAD = 1 << 20;

  private HttpServer server;
  private ExecutorService executor;
  private File dir;
  private String base;
  private Catalogue catalogue;
  private final HashMap<String, Integer> checkIns = new HashMap<String, Integer>();
  private final HashMap<String, Integer> deviceFlags = new HashMap<String, Integer>();
  private final HashMap<String, Integer> qzoneReports = new HashMap<String, Integer>();
  private final List<stDataPackage> reports = new ArrayList<stDataPackage>();
  private boolean failing;

  public static void main(String[] args) throws IOException
  {
    String base = new ZebraServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("ZebraServer listening; start the app with -Dzebra.server.base=" + base);
  }

  /** Starts on the port (0 picks a free one) and returns the base URL, "http://127.0.0.1:<port>". */
  public synchronized String start(int port) throws IOException
  {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    base = "http://127.0.0.1:" + server.getAddress().getPort();
    dir = Files.createTempDirectory("zebra-server").toFile();
    catalogue = new Catalogue(base, dir);
    executor = Executors.newCachedThreadPool();
    server.setExecutor(executor);
    server.createContext("/", this::handle);
    server.start();
    return base;
  }

  public synchronized void stop()
  {
    server.stop(0);
    executor.shutdownNow();
    delete(dir);
  }

  public String getBaseUrl()
  {
    return base;
  }

  /** Stores the blacklist flags for a model (1 camera, 2 EXIF, 4 host); 0 removes it. */
  public synchronized void setDeviceFlags(String model, int flags)
  {
    if (flags == 0)
      deviceFlags.remove(model);
    else
      deviceFlags.put(model, flags);
  }

  /** While set, every POST is answered 503 with no body, as by a server that is down. */
  public synchronized void setFailing(boolean failing)
  {
    this.failing = failing;
  }

  /** The data packages uploaded so far. */
  public synchronized List<stDataPackage> getReports()
  {
    return new ArrayList<stDataPackage>(reports);
  }

  /** The Qzone self-reports that arrived for a user. */
  public synchronized int getQzoneReports(String uin)
  {
    Integer count = qzoneReports.get(uin);
    return count == null ? 0 : count;
  }

  public synchronized int getCheckIns(String poiId)
  {
    Integer count = checkIns.get(poiId);
    return count == null ? 0 : count;
  }

  private void handle(HttpExchange exchange) throws IOException
  {
    try
    {
      String path = exchange.getRequestURI().getPath();
      byte[] body = readAll(exchange.getRequestBody());
      if ("POST".equals(exchange.getRequestMethod()) && isFailing())
        reply(exchange, 503, "text/plain", new byte[0]);
      else if ("POST".equals(exchange.getRequestMethod()))
        post(exchange, path, body);
      else if (path.startsWith("/files/"))
        file(exchange, new File(dir, path.substring("/files/".length())));
      else if (path.equals("/game/selfrp"))
        reply(exchange, 200, "application/json", qzoneReport(exchange.getRequestURI().getRawQuery()));
      else if (path.equals("/invc/zebra/webwatermark.html") || path.startsWith("/recommend/"))
        reply(exchange, 200, "text/html; charset=utf-8", page(path));
      else
        reply(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
    }
    catch (RuntimeException e)
    {
      reply(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
    finally
    {
      exchange.close();
    }
  }

  private synchronized boolean isFailing()
  {
    return failing;
  }

  private void post(HttpExchange exchange, String path, byte[] body) throws IOException
  {
    UniPacket rsp = new UniPacket();
    rsp.setEncodeName("UTF-8");
    stRspHeader header = header(0, "");
    boolean compress = false;
    switch (path)
    {
      case "/WatermarkDB/WMDBCombinCompress":
        rsp.put("stWMDBCombinRsp", catalogue.answer((stWMDBCombinReq) decode(body).get("stWMDBCombinReq")));
        compress = true;
        break;
      case "/WatermarkDB/GetChangeFlag":
        rsp.put("stGetChangeFlagRsp", changeFlag((stGetChangeFlagReq) decode(body).get("stGetChangeFlagReq")));
        break;
      case "/LBS/AddPoiTrace":
        stAddPoiTraceReq trace = (stAddPoiTraceReq) decode(body).get("stAddPoiTraceReq");
        if (Places.exists(trace.strPoiId))
          rsp.put("stAddPoiTraceRsp", checkIn(trace.strPoiId));
        else
          header = header(-1, "unknown place " + trace.strPoiId);
        break;
      case "/LBS/GetLBSCombinCompress":
        stGetLbsCombinReq combin = (stGetLbsCombinReq) decode(body).get("stGetLbsCombinReq");
        stGetLbsCombinRsp lbs = new stGetLbsCombinRsp();
        lbs.stPosition = new stPosition();
        lbs.stPosition.strCountry = Places.COUNTRY;
        lbs.stPosition.strDisplayName = Places.nearestCityName(combin.stGps);
        lbs.stPoiInfo = new stGetPoiInfoRsp();
        lbs.stPoiInfo.vPoiList = Places.nearby(combin.stGps, combin.iReqNum);
        rsp.put("stGetLbsCombinRsp", lbs);
        compress = true;
        break;
      case "/LBS/GetPoiInfo":
        stGetPoiInfoReq search = (stGetPoiInfoReq) decode(body).get("stGetPoiInfoReq");
        stGetPoiInfoRsp found = new stGetPoiInfoRsp();
        found.vPoiList = Places.search(search.stGps, search.strKeyWord, search.iPage, search.iNum);
        rsp.put("stGetPoiInfoRsp", found);
        break;
      case "/LBS/GetWeather":
        stGetWeatherRsp weather = new stGetWeatherRsp();
        weather.stWeather = Places.weatherAt(((stGetWeatherReq) decode(body).get("stGetWeatherReq")).stGps);
        rsp.put("stGetWeatherRsp", weather);
        break;
      case "/Android/VerifyBlackList":
        stVerifyBlackListRsp verdict = new stVerifyBlackListRsp();
        verdict.iValue = flagsOf(((stVerifyBlackListReq) decode(body).get("stVerifyBlackListReq")).strModelName);
        rsp.put("stVerifyBlackListRsp", verdict);
        break;
      case "/dataCollection/uploadDataCompress":
        byte[] raw = Lz4Utils.decompress(body, body.length, MAX_UPLOAD);
        if (raw == null)
          throw new IllegalArgumentException("upload is not LZ4");
        store((stDataCollectionReq) decode(raw).get("stDataCollectionReq"));
        break;
      default:
        reply(exchange, 404, "text/plain", ("no route " + path).getBytes(StandardCharsets.UTF_8));
        return;
    }
    rsp.put("stRspHeader", header);
    byte[] data = rsp.encode();
    reply(exchange, 200, "application/octet-stream", compress ? Lz4Utils.compressHigh(data, data.length) : data);
  }

  private static UniPacket decode(byte[] body)
  {
    UniPacket packet = new UniPacket();
    packet.setEncodeName("UTF-8");
    packet.decode(body);
    return packet;
  }

  private static stRspHeader header(int ret, String message)
  {
    stRspHeader header = new stRspHeader();
    header.iRet = ret;
    header.sErrmsg = message;
    return header;
  }

  private stGetChangeFlagRsp changeFlag(stGetChangeFlagReq req)
  {
    stGetChangeFlagRsp rsp = new stGetChangeFlagRsp();
    rsp.curChangeVersion = catalogue.changeVersion;
    rsp.changeFlag = catalogue.changeVersion > req.changeVersion ? 1 : 0;
    return rsp;
  }

  private synchronized stAddPoiTraceRsp checkIn(String poiId)
  {
    stAddPoiTraceRsp rsp = new stAddPoiTraceRsp();
    rsp.iTotalNum = getCheckIns(poiId) + 1;
    checkIns.put(poiId, rsp.iTotalNum);
    return rsp;
  }

  private synchronized int flagsOf(String model)
  {
    Integer flags = deviceFlags.get(model);
    return flags == null ? 0 : flags;
  }

  private synchronized void store(stDataCollectionReq req)
  {
    if (req.dataPackages != null)
      reports.addAll(req.dataPackages);
  }

  /** Counts the reports per user and answers the user's count. */
  private synchronized byte[] qzoneReport(String query)
  {
    String uin = null;
    for (String pair : query == null ? new String[0] : query.split("&"))
      if (pair.startsWith("uin="))
        uin = URLDecoder.decode(pair.substring(4), StandardCharsets.UTF_8);
    if (uin == null)
      throw new IllegalArgumentException("no uin");
    Integer count = qzoneReports.get(uin);
    qzoneReports.put(uin, count == null ? 1 : count + 1);
    return ("{\"ret\":0,\"uin\":" + uin + ",\"count\":" + qzoneReports.get(uin) + "}").getBytes(StandardCharsets.UTF_8);
  }

  /** The shop lists the catalogue's watermarks; the recommend pages list its ads. */
  private byte[] page(String path)
  {
    StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><ul>");
    if (path.startsWith("/recommend/"))
      for (stAD ad : catalogue.ads())
        html.append("<li><a href=\"watermark://").append(ad.wmId).append("\"><img src=\"").append(ad.coverUrl).append("\">").append(ad.title).append("</a></li>");
    else
    {
      for (stWatermark watermark : catalogue.watermarks())
        html.append("<li><a href=\"watermark://").append(watermark.id).append("\"><img src=\"").append(watermark.thumbUrl).append("\">").append(watermark.name).append("</a></li>");
      // the shop's own controls, in the schemes the app's web page understands
      html.append("</ul><p><a href=\"browser://").append(base.substring(base.indexOf("://") + 3)).append(path).append("\">在浏览器中打开</a> ")
          .append("<a href=\"openapp://com.tencent.zebrasdk\">打开相机</a> <a href=\"cancel://\">返回</a> ")
          .append("<a href=\"jsbridge://").append(URLEncoder.encode("[[\"ZebraAppExternal.closeWebview\",{},\"\"]]", StandardCharsets.UTF_8))
          .append("\">关闭</a></p><ul>");
    }
    return html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
  }

  /** Sends a file, or its tail from the first byte of a "Range: bytes=N-" request. */
  private void file(HttpExchange exchange, File file) throws IOException
  {
    if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator) || !file.isFile())
    {
      reply(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
      return;
    }
    long length = file.length();
    long from = 0;
    String range = exchange.getRequestHeaders().getFirst("Range");
    if (range != null && range.matches("bytes=\\d+-"))
      from = Math.min(length, Long.parseLong(range.substring(6, range.length() - 1)));
    byte[] data = new byte[(int) (length - from)];
    try (RandomAccessFile in = new RandomAccessFile(file, "r"))
    {
      in.seek(from);
      in.readFully(data);
    }
    if (range != null)
      exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (length - 1) + "/" + length);
    reply(exchange, range != null ? 206 : 200, file.getName().endsWith(".zip") ? "application/zip" : "image/png", data);
  }

  private static void reply(HttpExchange exchange, int status, String type, byte[] data) throws IOException
  {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
    try (OutputStream out = exchange.getResponseBody())
    {
      out.write(data);
    }
  }

  private static byte[] readAll(InputStream in) throws IOException
  {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    byte[] buffer = new byte[8192];
    int read;
    while ((read = in.read(buffer)) != -1)
      out.write(buffer, 0, read);
    return out.toByteArray();
  }

  private static void delete(File file)
  {
    File[] children = file.listFiles();
    if (children != null)
      for (File child : children)
        delete(child);
    file.delete();
  }
}
