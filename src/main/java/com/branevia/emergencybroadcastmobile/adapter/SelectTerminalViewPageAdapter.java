/*
 * Pager adapter that shows fragments supplied by the caller under two fixed tabs, terminal and
 * area. The page count comes from the two titles, so fragmentList must hold at least two
 * fragments, returned by position.
 */
package com.branevia.emergencybroadcastmobile.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branevia.emergencybroadcastmobile.R;

import java.util.List;

/**
 *@Description 选择终端页面的ViewPage适配器
 */
public class SelectTerminalViewPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private String[] titles;

    public SelectTerminalViewPageAdapter(@NonNull FragmentManager fm, List<Fragment> fragmentList, Context context) {
        super(fm);
        this.fragmentList = fragmentList;
        // Title order must match fragment order: index 0 is the terminal page, index 1 the area
        // page.
        titles = new String[]{context.getString(R.string.terminal_terminal), context.getString(R.string.area)};
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return titles.length;
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
