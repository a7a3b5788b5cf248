/*
 * Supplies pages and tab titles for a pager whose fragments come from CommonControl, chosen by
 * fragmentType. The titles array sets the page count. Single-terminal mode gives one terminal
 * page, type 1 gives terminal and group pages, and type 2 gives play-content and execution-area
 * pages.
 */
package com.branevia.emergencybroadcastmobile.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.branevia.emergencybroadcastmobile.R;
import com.branevia.emergencybroadcastmobile.channels.CommonControl;

public class CommonViewPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;
    private int fragmentType;
    private Context context;

    public CommonViewPagerAdapter(Context context, boolean isSelectSingleTerminal, @NonNull FragmentManager fm, int fragmentType) {
        super(fm);
        this.context = context;
        this.fragmentType = fragmentType;
        Resources resources = context.getResources();
        // Single-terminal mode takes precedence over fragmentType and yields one tab.
        if (isSelectSingleTerminal) {
            titles = new String[]{resources.getString(R.string.terminal_terminal)};
        } else if (fragmentType == 1) {
            titles = new String[]{resources.getString(R.string.terminal_terminal), resources.getString(R.string.terminal_group)};
        } else if (fragmentType == 2) {
            titles = new String[]{resources.getString(R.string.music_select_play_content), resources.getString(R.string.music_execution_area)};
        }
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 ask CommonControl for the first or second fragment of this
        // fragmentType. Other positions return null, which cannot happen while getCount is at most
        // 2.
        switch (position) {
            case 0:
                return CommonControl.Companion.getInstance(context).getViewPagerFirstFragment(fragmentType);
            case 1:
                return CommonControl.Companion.getInstance(context).getViewPagerSecondFragment(fragmentType);
            default:
                break;
        }
        return null;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);

    }
}
