/*
 * Sends data reports and log uploads through two RPC services, both obtained in the constructor
 * from one rpcTransport. getInstance keeps a single client. reportSync turns the background
 * ReportTask into a blocking call: it clears the static lastResult, starts the task on a new
 * thread and polls until the task stores a result or the wait runs out.
 */
package report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.android.phone.mrpc.core.w;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import textutil.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportClient implements ReportService {
    public w rpcTransport = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;
    public static ReportClient instance = null;
    /**
     * volatile, so the polling thread sees the result that the worker thread writes.
     */
    public static volatile DataReportResult lastResult = null;

    public static DataReportService getDataReportService(ReportClient client) {
        return client.dataReportService;
    }

    public static DataReportResult setLastResult(DataReportResult result) {
        lastResult = result;
        return result;
    }

    public static DataReportResult getLastResult() {
        return lastResult;
    }

    /**
     * The API key goes into one aa object, and both service lookups use it.
     */
    public ReportClient(Context context, String apiKey) {
        aa configuration = new aa();
        configuration.a(apiKey);
        
        this.rpcTransport = new h(context);
        this.bugTrackService = this.rpcTransport.a(BugTrackMessageService.class, configuration);
        this.dataReportService = this.rpcTransport.a(DataReportService.class, configuration);
    }

    /**
     * Only the first call's context and apiKey are used; later calls get that same client whatever
     * they pass.
     */
    public static synchronized ReportClient getInstance(Context context, String apiKey) {
        if (instance == null) {
            instance = new ReportClient(context, apiKey);
        }
        return instance;
    }

    @Override
    public DataReportResult reportSync(DataReportRequest request) throws InterruptedException {
        // A null request returns null at once and leaves lastResult untouched.
        if (request == null) {
            return null;
        }

        // The result slot is shared by every client, so one request at a time uses it.
        synchronized (ReportClient.class) {
            // With no service, nothing is sent, and the value left by the previous call is
            // returned.
            if (this.dataReportService != null) {
                setLastResult(null);
                new Thread(new ReportTask(this, request)).start();
                // Poll every 50 ms, for at most 300000 ms, until the background task stores a result.
                int timeoutCounter = 300000;
                // If the wait runs out, lastResult is still null, so null is returned. A result
                // that the thread stores later is cleared at the start of the next call.
                while (getLastResult() == null && timeoutCounter >= 0) {
                    Thread.sleep(50L);
                    timeoutCounter -= 50;
                }
            }
            return getLastResult();
        }
    }

    /**
     * Returns false for blank text, a missing service, or a failed or blank call, because
     * exceptions from logCollect are swallowed. A non-blank response must be a JSON object with a
     * boolean success field; otherwise JSONException or ClassCastException is thrown.
     */
    @Override
    public boolean uploadLog(String logContent) throws JSONException {
        boolean uploadSuccess = false;

        if (StringUtils.isBlank(logContent)) {
            return uploadSuccess;
        }
        if (this.bugTrackService != null) {
            String response = null;
            try {
                response = this.bugTrackService.logCollect(StringUtils.toLogPayload(logContent));
            } catch (Throwable e) {
            }
            if (!StringUtils.isBlank(response)) {
                JSONObject jsonResponse = new JSONObject(response);
                uploadSuccess = (Boolean) jsonResponse.get("success");
            }
        }
        return uploadSuccess;
    }
}
