package app.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

public class TabFragmentAdapter extends t.i0_2 {

    public List<String> titles;
    /**
     * fragments and titles are paired by index. titles needs an entry for every fragment, or g
     * throws IndexOutOfBoundsException.
     */
    public List<Fragment> fragments;


    public TabFragmentAdapter(t.f0_2 fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    // 页数
    @Override
    public int e() {
        return fragments.size();
    }

    // 页标题
    @Override
    public CharSequence g(int position) {
        return titles.get(position);
    }

    // 页对应的Fragment
    @Override
    public Fragment v(int position) {
        return fragments.get(position);
    }
}
