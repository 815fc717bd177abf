package cache;

import com.evnolia.basic.model.mine.UserDataEntity;

import account.AccountManager;

/**
 * App-wide cached data: the member status of the logged-in user.
 */
public class AppCache {

    private static final AppCache INSTANCE = new AppCache();

    public static AppCache getInstance() {
        return INSTANCE;
    }

    /**
     * Read and parsed from preferences on each call; null when nothing is stored.
     */
    public UserDataEntity getUserInfo() {
        return AccountManager.getInstance().getUserData();
    }
}
