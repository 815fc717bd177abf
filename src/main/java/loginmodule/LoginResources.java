/*
 * Copies the login screen's R constants into nested layout, id and string classes named like R's
 * own, so LoginResources.id.login_btn holds R.id.login_btn's value. A resource renamed or removed
 * in R stops this file compiling. Field names such as vip_sevice_agreement must match R exactly as
 * spelled there.
 */
package loginmodule;

import com.evnolia.cycle.R;

/**
 * The login screen's resources, as the app's R holds them.
 */
public final class LoginResources {

    public static final class layout {
        public static final int activity_login = R.layout.activity_login;
    }

    public static final class id {
        public static final int iv_icon = R.id.iv_icon;
        public static final int login_btn = R.id.login_btn;
        public static final int tv_agreement = R.id.tv_agreement;
        public static final int tv_agreement_privacy = R.id.tv_agreement_privacy;
        public static final int cb_agreement = R.id.cb_agreement;
    }

    public static final class string {
        public static final int toast_please_check_agreement = R.string.toast_please_check_agreement;
        public static final int vip_sevice_agreement = R.string.vip_sevice_agreement;
        public static final int privacy_agreement = R.string.privacy_agreement;
        public static final int install_wechat = R.string.install_wechat;
    }
}
