/*
 * Pages through a fixed list of fragments, taking each tab's title from the string array at the
 * same index. The page count comes from the fragment list alone, so titles must have at least as
 * many entries, or getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package app.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

public class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
  public String[] titles;
  public List<Fragment> fragments;

  public TabPagerAdapter(android.support.v4.app.FragmentManager fm, List<Fragment> fragments, String[] titles) {
    super(fm);
    this.fragments = fragments;
    this.titles = titles;
  }

  @Override
  public int getCount() {
    return fragments.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return titles[position];
  }

  @Override
  public Fragment getItem(int position) {
    return fragments.get(position);
  }
}
