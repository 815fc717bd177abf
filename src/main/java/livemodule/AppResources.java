/*
 * Mirrors selected R constants in nested classes named like R's own groups, so code can write
 * AppResources.id.x and get the value of R.id.x. Each field only copies R's value. Renaming or
 * removing a resource in R makes this file fail to compile, and a new resource the lobby needs
 * must be added here as well as in the resource files.
 */
package livemodule;

import com.evnolia.cycle.R;

/**
 * The live lobby's row and dialog resources, as the app's R holds them.
 */
public final class AppResources {

    public static final class layout {
        public static final int item_live_level = R.layout.item_live_level;
        public static final int dialog_recharge_tip = R.layout.dialog_recharge_tip;
        public static final int dialog_use_once_vip = R.layout.dialog_use_once_vip;
    }

    /**
     * The ids run in the same order as the layouts above: the first six carry live_level or like
     * in their names, the next three recharge, and the last four use_once_vip.
     */
    public static final class id {
        public static final int iv_live_level_like = R.id.iv_live_level_like;
        public static final int place_view_like = R.id.place_view_like;
        public static final int round_iv_live_level_avatar = R.id.round_iv_live_level_avatar;
        public static final int tv_live_level_name = R.id.tv_live_level_name;
        public static final int tv_live_level_num = R.id.tv_live_level_num;
        public static final int tv_live_level_score = R.id.tv_live_level_score;
        public static final int iv_recharge_close = R.id.iv_recharge_close;
        public static final int tv_recharge_open_btn = R.id.tv_recharge_open_btn;
        public static final int tv_recharge_tip = R.id.tv_recharge_tip;
        public static final int tv_use_once_vip_cancel = R.id.tv_use_once_vip_cancel;
        public static final int tv_use_once_vip_open = R.id.tv_use_once_vip_open;
        public static final int tv_use_once_vip_points = R.id.tv_use_once_vip_points;
        public static final int tv_use_once_vip_tip = R.id.tv_use_once_vip_tip;
    }

    public static final class mipmap {
        public static final int ic_default_small_round_avatar = R.mipmap.ic_default_small_round_avatar;
        public static final int ic_like = R.mipmap.ic_like;
        public static final int ic_unlike = R.mipmap.ic_unlike;
    }

    public static final class string {
        public static final int immediately_open_video_vip_tip = R.string.immediately_open_video_vip_tip;
        public static final int immediately_open_vip_tip = R.string.immediately_open_vip_tip;
    }
}
