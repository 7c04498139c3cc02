/*
 * Turns a raw coordinate into the server's corrected coordinate and returns it through
 * LocationCallback. The first request, or one more than 1500 m from the last requested point, is
 * posted on a LocateThread. The reply's offset from the request is kept and added locally to
 * nearby later positions, with no network call. doRequest and sendRequest wrap the HTTP layer;
 * sendRequest can resolve the host to a random IP. Failures are reported as latitude and longitude
 * 360.
 */
package com.tencent.map.zebraloc;

import android.location.Location;

import com.tencent.map.zebraloc.util.DataCodec;
import com.tencent.mapsdk.zebraloc.net.NetResult;
import com.tencent.mapsdk.zebraloc.net.NetUnavailableException;
import com.tencent.mapsdk.zebraloc.net.NetUtil;
import com.tencent.mapsdk.zebraloc.net.RetryConfig;
import com.tencent.mapsdk.zebraloc.net.dns.DnsResolver;
import com.tencent.mapsdk.zebraloc.net.dns.model.DnsIpList;
import com.tencent.mapsdk.zebraloc.net.http.HttpListener;
import com.tencent.mapsdk.zebraloc.net.http.HttpRequestException;
import com.tencent.mapsdk.zebraloc.net.http.HttpRequester;
import com.tencent.mapsdk.zebraloc.net.http.HttpResponseException;
import com.tencent.mapsdk.zebraloc.net.http.HttpServerException;

import java.net.URL;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class DeflectLocator {
    private static DeflectLocator instance = null;
    private LocationCallback listener;
    /**
     * Request point of the last successful reply, used as the centre for the 1500 m reuse check.
     */
    private double lastLatitude = 0.0d;
    private double lastLongitude = 0.0d;
    private double requestLatitude = 0.0d;
    private double requestLongitude = 0.0d;
    /**
     * Server result minus requested point; while either delta is zero, locate always goes to the
     * network.
     */
    private double deltaLatitude = 0.0d;
    private double deltaLongitude = 0.0d;
    private LocateThread locateThread = null;
    /**
     * Set while a LocateThread is working; locate calls made meanwhile start no request and get no
     * callback.
     */
    private boolean requesting = false;
    /**
     * Read by LocateThread on every attempt, including retries.
     */
    public String requestBody = "";

    public interface LocationCallback {
        void onLocated(double latitude, double longitude);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static DeflectLocator getInstance() {
        if (instance == null) {
            instance = new DeflectLocator();
        }
        return instance;
    }

    public final void locate(double curLatitude, double curLongitude, LocationCallback locationCallback) {
        this.listener = locationCallback;
        if (this.deltaLatitude != 0.0d && this.deltaLongitude != 0.0d) {
            // distanceBetween writes the distance in metres into distance[0]; e.g. a point 1 km
            // from the last request point gets the stored offset added and is reported at once on
            // the caller's thread.
            float[] distance = new float[10];
            Location.distanceBetween(curLatitude, curLongitude, this.lastLatitude, this.lastLongitude, distance);
            if (distance[0] < 1500.0f) {
                this.listener.onLocated(this.deltaLatitude + curLatitude, this.deltaLongitude + curLongitude);
            } else if (!this.requesting) {
                // The JSON body embeds the raw coordinates using Java's default double-to-string
                // formatting.
                this.requestBody = "{\"source\":101,\"access_token\":\"YOUR_ACCESS_TOKEN\",\"location\":{\"latitude\":" + curLatitude + ",\"longitude\":" + curLongitude + "}\t}";
                this.requestLatitude = curLatitude;
                this.requestLongitude = curLongitude;
                this.requesting = true;
                this.locateThread = new LocateThread();
                this.locateThread.start();
            }
        } else if (!this.requesting) {
            this.requestBody = "{\"source\":101,\"access_token\":\"YOUR_ACCESS_TOKEN\",\"location\":{\"latitude\":" + curLatitude + ",\"longitude\":" + curLongitude + "}\t}";
            this.requestLatitude = curLatitude;
            this.requestLongitude = curLongitude;
            this.requesting = true;
            this.locateThread = new LocateThread();
            this.locateThread.start();
        }
    }

    /**
     * Decodes the bytes with the server's charset and reads location.latitude and
     * location.longitude. On success it stores the offset and the request point for later reuse,
     * then reports the corrected point. It runs on the LocateThread, so this callback arrives off
     * the caller's thread.
     */
    private void handleResult(byte[] data, String charset) {
        StringBuffer buffer = new StringBuffer();
        try {
            buffer.append(new String(data, charset));
        } catch (Exception e) {
            if (this.listener != null) {
                this.listener.onLocated(360.0d, 360.0d);
            }
        }
        try {
            JSONObject jsonObject = new JSONObject(buffer.toString()).getJSONObject("location");
            double latitude = jsonObject.getDouble("latitude");
            double longitude = jsonObject.getDouble("longitude");
            // For example, a request at 39.90 answered with 39.91 stores a delta of about 0.01,
            // which later nearby calls add to their own latitude.
            this.deltaLatitude = latitude - this.requestLatitude;
            this.deltaLongitude = longitude - this.requestLongitude;
            this.lastLatitude = this.requestLatitude;
            this.lastLongitude = this.requestLongitude;
            if (this.listener != null) {
                this.listener.onLocated(latitude, longitude);
            }
        } catch (JSONException e) {
            if (this.listener != null) {
                this.listener.onLocated(360.0d, 360.0d);
            }
        }
    }

    /**
     * Runs one request and up to three retries against the enclosing locator's requestBody.
     */
    public final class LocateThread extends Thread {
        private DeflectLocator locator;

        public LocateThread() {
            this.locator = DeflectLocator.this;
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public final void run() {
            int netTryTimes = 0;
            try {
                byte[] locateRawData = DataCodec.encode(this.locator.requestBody.getBytes());
                this.locator.requesting = true;
                NetResult result = DeflectLocator.doRequest("http://ls.map.soso.com/deflect?c=1", "SOSO MAP LBS SDK", locateRawData);
                // Cleared as soon as the response arrives, before decoding, so locate can start a
                // new request even while this reply is still being handled.
                this.locator.requesting = false;
                byte[] netResult = DataCodec.decode(result.data);
                this.locator.handleResult(netResult, result.charset);
            } catch (Exception e) {
                // Up to three more attempts, two seconds apart
                while (++netTryTimes <= 3) {
                    try {
                        // Each retry waits first, then re-encodes requestBody and sends it again.
                        sleep(2000L);
                        byte[] locateRawData = DataCodec.encode(this.locator.requestBody.getBytes());
                        NetResult result = DeflectLocator.doRequest("http://ls.map.soso.com/deflect?c=1", "SOSO MAP LBS SDK", locateRawData);
                        this.locator.requesting = false;
                        byte[] netResult = DataCodec.decode(result.data);
                        this.locator.handleResult(netResult, result.charset);
                        return;
                    } catch (Exception e2) {
                    }
                }
                // After the third failed retry, requesting is cleared so later locate calls can
                // try again, and the failure pair is reported.
                this.locator.requesting = false;
                if (this.locator.listener != null) {
                    this.locator.listener.onLocated(360.0d, 360.0d);
                }
            }
        }
    }

    /**
     * Throws NetUnavailableException without trying when NetUtil reports no network. Otherwise it
     * sends postData once through sendRequest with keepAlive and auto-retry off, and passes on any
     * exception unchanged.
     */
    public static NetResult doRequest(String url, String userAgent, byte[] postData) throws NetUnavailableException, HttpServerException, Exception {
        if (!NetUtil.isNetworkAvailable()) {
            throw new NetUnavailableException();
        }
        try {
            return sendRequest(false, url, userAgent, postData, false, false, null);
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * With isAutoRetry set, a domain URL is resolved through DnsResolver, and a randomly chosen IP
     * replaces the host, with the host name passed separately. Request, response and server
     * exceptions propagate. Other failures wait RetryConfig.getRetryDelay() and fall through to
     * the final execute call, which is the only call made when isAutoRetry is false.
     */
    public static NetResult sendRequest(boolean isGetOrPost, String url, String userAgent, byte[] postData, boolean keepAlive, boolean isAutoRetry, HttpListener httpListener) throws Exception {
        if (isAutoRetry) {
            try {
                if (NetUtil.isDomainUrl(url)) {
                    URL netUrl;
                    try {
                        netUrl = new URL(url);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A malformed URL returns null instead of throwing.
                        return null;
                    }
                    String host = netUrl.getHost();
                    DnsIpList dnsIpList = DnsResolver.getInstance().resolve(host);
                    if (dnsIpList.resolved && dnsIpList.ips != null && dnsIpList.ips.size() > 0) {
                        int size = dnsIpList.ips.size();
                        Random random = new Random();
                        String ip = dnsIpList.ips.get(random.nextInt(size));
                        // Only the first occurrence of the host in the URL is replaced by the
                        // chosen IP.
                        String tmpUrl = url.replaceFirst(dnsIpList.host, ip);
                        return HttpRequester.execute(isGetOrPost, tmpUrl, userAgent, dnsIpList.host, postData, keepAlive, false, null);
                    }
                    return HttpRequester.execute(isGetOrPost, url, userAgent, null, postData, keepAlive, false, null);
                }
                return HttpRequester.execute(isGetOrPost, url, userAgent, null, postData, keepAlive, false, null);
            } catch (HttpRequestException e) {
                throw e;
            } catch (HttpResponseException e) {
                throw e;
            } catch (HttpServerException e) {
                throw e;
            } catch (Exception e) {
                try {
                    Thread.sleep(RetryConfig.getRetryDelay());
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
            }
        }
        return HttpRequester.execute(isGetOrPost, url, userAgent, null, postData, keepAlive, true, null);
    }
}
