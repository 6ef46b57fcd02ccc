/*
 * Backs a tabbed ViewPager with a fixed list of fragments and a parallel array of tab titles, both
 * read by position.
 */
package app.home.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

public class FragmentTabAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public List<Fragment> fragments;//tab页面列表
    /**
     * Must have at least as many entries as fragments, because getPageTitle indexes it with every
     * page position.
     */
    public String[] titles;//tab名的列表


    public FragmentTabAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    //页面数量
    @Override
    public int getCount() {
        return fragments.size();
    }

    //tab标题
    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    //对应位置的页面
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
