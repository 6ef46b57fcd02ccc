/*
 * Serves a list of fragments as pager pages, one page per entry, returning the entry at each
 * position.
 */
package app.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fgs) {
        super(fm);
        fragments=fgs;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The list must not be null: getCount and getItem use it without checks.
        return fragments.get(position);
    }
}
