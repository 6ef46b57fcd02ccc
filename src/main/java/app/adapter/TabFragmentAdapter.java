/*
 * Backs a fragment pager with two parallel lists: the page count comes from fragments, and the
 * title at the same index labels each page.
 */
package app.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

public class TabFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public List<String> titles;
    public List<Fragment> fragments;


    /**
     * The titles list must have at least as many entries as fragments, or getPageTitle throws for
     * the later pages.
     */
    public TabFragmentAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    // 页数
    @Override
    public int getCount() {
        return fragments.size();
    }

    // 页标题
    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    // 页对应的Fragment
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
