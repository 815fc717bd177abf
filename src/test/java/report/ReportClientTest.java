/*
 * Checks that the client built by ReportClientFactory sends reports and log uploads to a local
 * ReportGatewayStub. The stub is started first, its address is handed to the factory, and each
 * call it records in `calls` is read back in the order made. The stub is stopped in `finally`, so
 * a failed assertion does not leave it running.
 */
package report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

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
            // The report is the first call made, so index 0 holds its operation name.
            assertEquals("alipay.security.device.data.report", gateway.calls.get(0).operation);

            // RPC calls run off the main thread, as the SDK runs them.
            assertTrue(Executors.newSingleThreadExecutor().submit(() -> client.uploadLog("ride log")).get());
            // The log upload ran after the report, so it is the second recorded call.
            assertTrue(gateway.calls.get(1).requestData.contains("ride log"));

            // Two reports at once each get their own answer.
            ExecutorService two = Executors.newFixedThreadPool(2);
            // The barrier lets neither task call reportSync until both are waiting, so the two
            // requests overlap. The assertion only holds if the gateway gives each call its own
            // resultCode and each caller gets back its own.
            CyclicBarrier together = new CyclicBarrier(2);
            Callable<DataReportResult> report = () -> {
                together.await();
                return client.reportSync(new DataReportRequest());
            };
            Future<DataReportResult> first = two.submit(report);
            Future<DataReportResult> second = two.submit(report);
            assertNotEquals(first.get().resultCode, second.get().resultCode);
        } finally {
            gateway.stop();
        }
    }
}
