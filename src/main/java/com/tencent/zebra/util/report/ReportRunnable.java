/*
 * Sends a batch of report records to the compressed report endpoint and signals the outcome
 * through a Handler. It builds the payload with DataReport, LZ4-compresses it, counts the upload
 * size and posts it. It then reads the whole response body, counts its size and decodes it as a
 * UniPacket to log the header's return code and message. The Handler gets message 1 once a 200
 * response with an entity has been read. It gets message 2 when compression returns null, the
 * response is missing or not 200, or an exception reaches the outer catch.
 */
package com.tencent.zebra.util.report;

import CommonClientInterface.stRspHeader;

import android.os.Handler;

import com.qq.jce.wup.UniPacket;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.ReportTraffic;
import com.tencent.zebra.util.WupUtils;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.lz4.Lz4Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;

public class ReportRunnable implements Runnable {
    private List<ReportInfo> listToSend;
    /**
     * May be null, in which case no result messages are sent at all.
     */
    private Handler handler;

    public ReportRunnable(List<ReportInfo> listToSend, Handler handler) {
        this.listToSend = listToSend;
        this.handler = handler;
    }

    @Override
    public void run() {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            byte[] reportDataGzip = null;
            byte[] reportDataCompress = DataReport.buildReportData(listToSend);
            // The full built length is compressed; a null result counts as failure and stops
            // before any network call.
            reportDataCompress = Lz4Utils.compressHigh(reportDataCompress, reportDataCompress.length);
            if (reportDataCompress == null) {
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
                return;
            }
            Logger.log(DataReport.TAG, "wyc DataReport reportDataCompress's length=" + reportDataCompress.length);
            // True marks outgoing traffic; the response size is counted with false further down.
            ReportTraffic.reportTraffic(true, reportDataCompress.length);
            HttpResponse response = DataReport.postContent(AddressUtil.REPORT_URL_COMPRESS, reportDataCompress);
            Logger.log(DataReport.TAG, "wyc DataReport parameter succeed" + AddressUtil.REPORT_URL_COMPRESS);
            // Only a 200 response with an entity is read; a null response or any other status
            // sends message 2.
            if (response != null && response.getEntity() != null && response.getStatusLine().getStatusCode() == 200) {
                is = response.getEntity().getContent();
                // read errors are ignored; whatever was read so far is still decoded
                try {
                    baos = new ByteArrayOutputStream();
                    int i;
                    while ( (i = is.read()) != -1) {
                        baos.write(i);
                    }
                } catch (Exception e) {
                }
                try {
                    if (baos != null) {
                        reportDataGzip = baos.toByteArray();
                    }
                    // An empty body skips traffic counting and decoding but still reaches the
                    // finally that sends message 1.
                    if (reportDataGzip != null  &&  reportDataGzip.length !=0) {
                        ReportTraffic.reportTraffic(false, reportDataGzip.length);
                        UniPacket packet = new UniPacket();
                        packet.decode(reportDataGzip);
                        stRspHeader header = (stRspHeader)WupUtils.getFromUniAttribute(packet, "stRspHeader");
                        DataReport.log("header = " + header.iRet + ", " + header.sErrmsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs whether or not decoding succeeded, so message 1 means a 200 body
                    // arrived, not that the server reported success.
                    if (handler != null) {
                        handler.sendEmptyMessage(1);
                    }
                }
            } else {
                if (handler != null) {
                    handler.sendEmptyMessage(2);
                }
                return;
            }
        } catch (Exception e) {
            if (handler != null) {
                handler.sendEmptyMessage(2);
            }
            e.printStackTrace();
        } finally {
            // Reached on every path, including the early returns, so both streams are closed once
            // opened.
            try {
                if (is != null) {
                    is.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
