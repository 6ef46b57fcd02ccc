/*
 * Serves a list of BaseToolbarFragment pages to a pager, one page per list entry, in list order.
 */
package app.galralin.adapter;

import android.support.v4.app.Fragment;

import java.util.List;

import app.page.BaseToolbarFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class GroupPagerAdapter extends FragmentPagerAdapter {

	// 用list保存每个页面
	public List<BaseToolbarFragment> fragments;
	public List<String> titles;

	public GroupPagerAdapter(FragmentManager fm,
			List<BaseToolbarFragment> fragments) {
		super(fm);
		// The list is kept by reference, so changing it changes the pages and the count this
		// adapter reports.
		this.fragments = fragments;
		this.titles = titles;
	}

	/**
	 * 得到每个页面
	 */
	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * 页面的总个数
	 */
	@Override
	public int getCount() {
		return fragments.size();
	}

}
