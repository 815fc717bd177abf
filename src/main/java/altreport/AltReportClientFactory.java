/*
 * The first call builds the client from its context and gateway. Later calls get that same client
 * whatever they pass, and the lock keeps two threads from building two.
 */
package altreport;

import android.content.Context;

/**
 * One AltReportClient per process.
 */
public class AltReportClientFactory {

    private static AltReportClient instance;

    public static synchronized AltReportClient getInstance(Context context, String gateway) {
        if (instance == null) {
            instance = new AltReportClient(context, gateway);
        }
        return instance;
    }
}
