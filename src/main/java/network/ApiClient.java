package network;

import com.evnolia.basic.config.EnvConfig;
import com.evnolia.basic.model.login.UserAcountEntity;

import account.AccountManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the app's API. The base URLs are EnvConfig's; the settings (system
 * properties) "evnolia.api.url" and "evnolia.web.url" point them at another server, such as the
 * API stand-in on this machine. Each request carries the logged-in account's appToken.
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private Retrofit retrofit;

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a new service proxy on each call, from the current client.
     */
    public static <T> T create(Class<T> service) {
        return INSTANCE.retrofit().create(service);
    }

    /**
     * The base of the app's H5 pages.
     */
    public static String getBaseUrl() {
        // The property is read on each call, so changing it takes effect at once.
        return System.getProperty("evnolia.web.url", EnvConfig.getBaseWebUrl());
    }

    /**
     * Drops the client; the next request builds it for the environment then in force.
     */
    public synchronized void reset() {
        // Synchronized with retrofit(), so a build in progress is not cleared halfway.
        retrofit = null;
    }

    private synchronized Retrofit retrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        // The account is read per request, so a new token applies without
                        // rebuilding the client.
                        UserAcountEntity user = AccountManager.getInstance().getAccount();
                        if (user != null && user.account != null && user.account.appToken != null) {
                            request.header("appToken", user.account.appToken);
                        }
                        return chain.proceed(request.build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("evnolia.api.url", EnvConfig.getBaseUrl()))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
