/*
 * Feeds a ViewPager from a fixed list of fragments returned by position; as a state adapter it may
 * drop pages that go off screen and call getItem for them again later.
 */
package app.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter
{
    public List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> list)
    {
        super(fm);
        fragments = list;
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }
}
