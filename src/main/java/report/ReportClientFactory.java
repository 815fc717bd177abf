/*
 * Hands out report clients, returning null when no context is given. createClient gives the shared
 * ReportClient, whose first creation fixes the API key. getSessionId always returns null.
 */
package report;

import android.content.Context;

import altreport.AltReportClient;
import altreport.AltReportClientFactory;

public class ReportClientFactory {

    public static ReportService createClient(Context context, String apiKey) {
        if (context == null) {
            return null;
        }
        
        return ReportClient.getInstance(context, apiKey);
    }

    public static String getSessionId() {
        return null;
    }

    public static AltReportClient createAltClient(Context context, String apiKey) {
        if (context == null) {
            return null;
        }
        return AltReportClientFactory.getInstance(context, apiKey);
    }
}
