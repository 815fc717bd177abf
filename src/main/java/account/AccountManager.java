package account;

import com.evnolia.basic.model.login.UserAcountEntity;
import com.evnolia.basic.model.mine.UserDataEntity;

import com.google.gson.Gson;

import app.crypto.PrefStore;

/**
 * The logged-in account, the member data stored under "sp_user_member_info", and the end of the
 * SMS resend countdown, which the phone and SMS screens share.
 */
public class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    /**
     * Both are held in memory only and are lost when the process ends. Only the member data is
     * kept in PrefStore.
     */
    private UserAcountEntity account;
    private long countdownEnd;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public UserAcountEntity getAccount() {
        return account;
    }

    public void setAccount(UserAcountEntity account) {
        this.account = account;
    }

    /**
     * Stored as JSON; null removes the entry.
     */
    public void updateUserData(UserDataEntity userData) {
        PrefStore.put("sp_user_member_info", userData);
    }

    /**
     * Null when nothing is stored, because Gson reads the empty default as null.
     */
    public UserDataEntity getUserData() {
        return new Gson().fromJson((String) PrefStore.getValue("sp_user_member_info", ""), UserDataEntity.class);
    }

    public long getCountdownEnd() {
        return countdownEnd;
    }

    public void setCountdownEnd(long countdownEnd) {
        this.countdownEnd = countdownEnd;
    }
}
