package app.mine.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

import t.f0_2;
import t.i0_2;

public class TabPagerAdapter extends i0_2 {

    public List<Fragment> fragments;
    public String[] titles;

    /**
     * titles is indexed by the same positions as fragments, so it needs at least fragments.size()
     * entries.
     */
    public TabPagerAdapter(f0_2 fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment v(int position) {
        return fragments.get(position);
    }

    @Override
    public int e() {
        return fragments.size();
    }

    @Override
    public CharSequence g(int position) {
        return titles[position];
    }
}
