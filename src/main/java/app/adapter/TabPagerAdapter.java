package app.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * titles is read by position alongside fragments, so it needs at least fragments.size() entries or
 * g throws ArrayIndexOutOfBoundsException.
 */
public class TabPagerAdapter extends t.i0_2 {
  public String[] titles;
  public List<Fragment> fragments;

  public TabPagerAdapter(t.f0_2 fm, List<Fragment> fragments, String[] titles) {
    super(fm);
    this.fragments = fragments;
    this.titles = titles;
  }

  @Override
  public int e() {
    return fragments.size();
  }

  @Override
  public CharSequence g(int position) {
    return titles[position];
  }

  @Override
  public Fragment v(int position) {
    return fragments.get(position);
  }
}
