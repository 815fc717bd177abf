package report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

/**
 * Sends device reports and logs to the report gateway.
 */
public interface ReportService {
    /**
     * The sync call declares InterruptedException, so callers must handle the thread being
     * interrupted.
     */
    DataReportResult reportSync(DataReportRequest request) throws InterruptedException;

    boolean uploadLog(String logContent) throws JSONException;
}
