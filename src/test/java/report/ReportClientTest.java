package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;

import stub.ReportGatewayStub;

@RunWith(RobolectricTestRunner.class)
public class ReportClientTest {

    @Test
    public void reportAndLogReachTheGateway() throws Exception {
        ReportGatewayStub gateway = new ReportGatewayStub();
        ReportService client = ReportClientFactory.createClient(RuntimeEnvironment.getApplication(), gateway.start());
        try {
            DataReportResult result = client.reportSync(new DataReportRequest());
            assertTrue(result.success);
            assertEquals("alipay.security.device.data.report", gateway.calls.get(0).operation);

            // RPC calls run off the main thread, as the SDK runs them.
            assertTrue(Executors.newSingleThreadExecutor().submit(() -> client.uploadLog("ride log")).get());
            assertTrue(gateway.calls.get(1).requestData.contains("ride log"));
        } finally {
            gateway.stop();
        }
    }
}
