/*
 * Serves ViewPager pages from a fragment list and tab labels from a parallel title array. Since
 * getPageTitle indexes titles by page position, the array needs at least as many entries as there
 * are fragments.
 */
package app.mine.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class TabPagerAdapter extends FragmentPagerAdapter {

    public List<Fragment> fragments;
    public String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the existing fragment at this position, so each page shows the instance passed
        // in.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
