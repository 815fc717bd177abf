package loginmodule;

/**
 * Hands WeChat's answer to an auth request, which reaches the app's WXEntryActivity, to the one
 * listener waiting for it.
 */
public class WechatAuthDispatcher {

    private static final WechatAuthDispatcher INSTANCE = new WechatAuthDispatcher();

    private Listener listener;

    public interface Listener {
        void onAuthCode(String code);

        void onAuthCancel();

        void onAuthFailed();
    }

    public static WechatAuthDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * One listener at a time: setting one drops the previous one.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * This is null until a listener is set, so callers must check it.
     */
    public Listener getListener() {
        return listener;
    }
}
