package com.zallevex.goat_manager.ui.home;

import com.zallevex.goat_manager.R;
import com.zallevex.goat_manager.ui.common.BaseDrawerActivity;

/**
 * The launcher: the app's navigation, always open, leading to every top-level screen.
 */
public class HomeActivity extends BaseDrawerActivity {

    @Override
    public int getContentLayout() {
        return R.layout.activity_home;
    }

    @Override
    public int getTitleResource() {
        return R.string.app_name;
    }
}
