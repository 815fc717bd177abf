/*
 * Runs one data report on the thread that ReportClient.reportSync starts. It hands the outcome
 * back through ReportClient's static result slot, which that caller polls.
 */
package report;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import textutil.StringUtils;

public class ReportTask implements Runnable {
    public final ReportClient client;
    public final DataReportRequest request;

    public ReportTask(ReportClient client, DataReportRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            DataReportService reportService = ReportClient.getDataReportService(this.client);
            ReportClient.setLastResult(reportService.reportData(this.request));
        } catch (Throwable e) {
            // Any throwable becomes a result with success false and the error text in resultCode.
            // The polling caller then stops waiting instead of running on to its timeout.
            ReportClient.setLastResult(new DataReportResult());
            ReportClient.getLastResult().success = false;
            String errorMessage = "static data rpc upload error, " + StringUtils.throwableToString(e);
            ReportClient.getLastResult().resultCode = errorMessage;
            StringBuilder logBuilder = new StringBuilder("rpc failed:");
            logBuilder.append(StringUtils.throwableToString(e));
        }
    }
}
