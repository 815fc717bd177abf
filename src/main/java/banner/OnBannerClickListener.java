/*
 * Callback for a tap on a banner, which passes along that banner's model.
 */
package banner;

import com.evnolia.basic.model.BannerModel;

public interface OnBannerClickListener {

    void onBannerClicked(BannerModel banner);
}
