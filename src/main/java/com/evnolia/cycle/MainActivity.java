/*
 * Hosts three tab fragments in a ViewPager kept in step with a RadioGroup. Swiping checks the
 * matching button, and checking a button jumps the pager. The intent extra picks the start tab,
 * and picks again on each new intent.
 */
package com.evnolia.cycle;

import android.content.Intent;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evnolia.basic.base.BaseActivity;
import com.evnolia.basic.router.ARouterConstants;
import com.evnolia.biz_home.HomeFragment;
import com.evnolia.biz_mine.MineFragment;
import com.evnolia.biz_shop.ShopFragment;

/**
 * The main screen: the home, shop and mine tabs. The main_tab_current extra picks the tab; only
 * the tab shown is resumed.
 */
@Route(path = "/app/act/main")
public class MainActivity extends BaseActivity {

    /**
     * Button ids in page order, so an index into this array is also the pager position.
     */
    private static final int[] TABS = {R.id.rb_main_home, R.id.rb_main_shop, R.id.rb_main_mine};

    public ViewPager pager;
    public RadioGroup tabBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        pager = findViewById(R.id.vp_main);
        tabBar = findViewById(R.id.rg_main_tab);
        // A limit of three keeps every page alive once it has been created.
        pager.setOffscreenPageLimit(TABS.length);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Position 0 is home, 1 is shop, and any other position is mine.
                return position == 0 ? new HomeFragment() : position == 1 ? new ShopFragment() : new MineFragment();
            }

            @Override
            public int getCount() {
                return TABS.length;
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabBar.check(TABS[position]);
            }
        });
        // Each listener drives the other. Checking the already checked button, or selecting the
        // current page, changes nothing, so the round trip stops.
        tabBar.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < TABS.length; i++) {
                if (TABS[i] == checkedId) {
                    // Passing false switches pages without the scroll animation.
                    pager.setCurrentItem(i, false);
                }
            }
        });
        showTab(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that a later getIntent sees the newest extras.
        setIntent(intent);
        showTab(intent);
    }

    private void showTab(Intent intent) {
        int tab = intent.getIntExtra(ARouterConstants.MAIN_TAB_CURRENT, 0);
        // The extra defaults to 0, and an out-of-range value such as 5 falls back to 0. Checking
        // the button moves the pager through the checked-change listener.
        tabBar.check(TABS[tab >= 0 && tab < TABS.length ? tab : 0]);
    }
}
