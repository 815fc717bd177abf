package t4;

import com.evnolia.cycle.R;

/**
 * The video ride's resources, as the app's R holds them.
 */
public final class ResourceIds {

    /**
     * Each field holds the value of the same-named R entry. It is a compile-time constant, as case
     * labels need, only when that R field is one. Renames in XML must be mirrored here.
     */
    public static final class LayoutIds {
        public static final int item_brio_rank_list_dialog = R.layout.item_brio_rank_list_dialog;
        public static final int item_video_play_dialog = R.layout.item_video_play_dialog;
        public static final int item_video_play_empty_control_video = R.layout.item_video_play_empty_control_video;
        public static final int item_video_play_error = R.layout.item_video_play_error;
    }

    /**
     * R.id has one namespace, so an id reused across these layouts is a single value. Find views
     * from the inflated root they belong to.
     */
    public static final class ViewIds {
        public static final int iv_close = R.id.iv_close;
        public static final int rl_my_history_max_sore = R.id.rl_my_history_max_sore;
        public static final int rv_brio_rank_list = R.id.rv_brio_rank_list;
        public static final int tv_max_sore = R.id.tv_max_sore;
        public static final int video_play_dialog_content = R.id.video_play_dialog_content;
        public static final int video_play_dialog_icon = R.id.video_play_dialog_icon;
        public static final int video_play_dialog_sub_title = R.id.video_play_dialog_sub_title;
        public static final int video_play_dialog_title = R.id.video_play_dialog_title;
        public static final int video_play_error_back = R.id.video_play_error_back;
        public static final int video_play_error_bar_title = R.id.video_play_error_bar_title;
        public static final int video_play_error_container = R.id.video_play_error_container;
        public static final int video_play_error_content_tip = R.id.video_play_error_content_tip;
        public static final int video_play_error_negative = R.id.video_play_error_negative;
        public static final int video_play_error_positive = R.id.video_play_error_positive;
        public static final int video_play_negative_btn_click = R.id.video_play_negative_btn_click;
        public static final int video_play_positive_btn_click = R.id.video_play_positive_btn_click;
        public static final int video_play_sharpness_auto = R.id.video_play_sharpness_auto;
        public static final int video_play_sharpness_high = R.id.video_play_sharpness_high;
        public static final int video_play_sharpness_normal = R.id.video_play_sharpness_normal;
        public static final int video_play_sharpness_select = R.id.video_play_sharpness_select;
        public static final int video_play_sharpness_select_dot = R.id.video_play_sharpness_select_dot;
        public static final int video_play_sharpness_super = R.id.video_play_sharpness_super;
        public static final int video_play_title_bar_container = R.id.video_play_title_bar_container;
    }

    /**
     * String resource ids rather than text; turn them into text through a Context or Resources
     * before display.
     */
    public static final class StringIds {
        public static final int video_play_dialog_disconnect_negative_btn_text = R.string.video_play_dialog_disconnect_negative_btn_text;
        public static final int video_play_dialog_disconnect_positive_btn_text = R.string.video_play_dialog_disconnect_positive_btn_text;
        public static final int video_play_dialog_disconnect_sub_title = R.string.video_play_dialog_disconnect_sub_title;
        public static final int video_play_dialog_disconnect_title = R.string.video_play_dialog_disconnect_title;
        public static final int video_play_dialog_finish_negative_btn_text = R.string.video_play_dialog_finish_negative_btn_text;
        public static final int video_play_dialog_finish_positive_btn_text = R.string.video_play_dialog_finish_positive_btn_text;
        public static final int video_play_dialog_finish_title = R.string.video_play_dialog_finish_title;
        public static final int video_play_dialog_not_finish_content = R.string.video_play_dialog_not_finish_content;
        public static final int video_play_dialog_not_finish_negative_btn_text = R.string.video_play_dialog_not_finish_negative_btn_text;
        public static final int video_play_dialog_not_finish_positive_btn_text = R.string.video_play_dialog_not_finish_positive_btn_text;
        public static final int video_play_dialog_not_finish_title = R.string.video_play_dialog_not_finish_title;
        public static final int video_play_error_network = R.string.video_play_error_network;
        public static final int video_play_error_network_positive = R.string.video_play_error_network_positive;
        public static final int video_play_error_not_vip_negative_btn = R.string.video_play_error_not_vip_negative_btn;
        public static final int video_play_error_not_vip_positive_btn = R.string.video_play_error_not_vip_positive_btn;
        public static final int video_play_error_not_vip_tip = R.string.video_play_error_not_vip_tip;
        public static final int video_play_error_vip_limit = R.string.video_play_error_vip_limit;
        public static final int video_play_error_vip_limit_negative_btn = R.string.video_play_error_vip_limit_negative_btn;
    }

    public static final class DrawableIds {
        public static final int icon = R.drawable.icon;
    }

    /**
     * Color resource ids, not ARGB values. Pass them through ContextCompat.getColor or Resources
     * before setting a color, or the id itself is used as the color.
     */
    public static final class ColorIds {
        public static final int video_play_sharpness_selected = R.color.video_play_sharpness_selected;
        public static final int video_play_white = R.color.video_play_white;
    }

    /**
     * An anim resource id; AnimationUtils.loadAnimation turns it into an Animation to run.
     */
    public static final class AnimIds {
        public static final int max_sore_anim = R.anim.max_sore_anim;
    }

    /**
     * A style resource id; it takes effect only where an API accepts a style or theme id.
     */
    public static final class StyleIds {
        public static final int dialogRightSideIn = R.style.dialogRightSideIn;
    }
}
