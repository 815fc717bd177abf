package altreport;

import android.content.Context;

/**
 * The second report client, bound to a gateway.
 */
public class AltReportClient {

    public final Context context;
    public final String gateway;

    AltReportClient(Context context, String gateway) {
        // The application context is kept, so no activity is held.
        this.context = context.getApplicationContext();
        this.gateway = gateway;
    }
}
