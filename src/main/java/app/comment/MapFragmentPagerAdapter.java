/*
 * Pages driving-route fragments, one per route-info map, while the fragment list only sets the
 * page count. getItem builds a new DrivingRouteFragment from the route info, and instantiateItem
 * also pushes the current info into fragments the pager reuses.
 */
package app.comment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

import route.DrivingRouteFragment;

public class MapFragmentPagerAdapter extends FragmentStatePagerAdapter
{
    public List<Fragment> fragments;
    public List<HashMap<String, String>> routeInfos;


    public MapFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, List<HashMap<String, String>> infos)
    {
        super(fm);
        fragments = list;
        routeInfos = infos;
    }

    @Override
    public int getCount()
    {
        // The count comes from fragments, so routeInfos needs at least that many entries or get
        // throws IndexOutOfBoundsException.
        return fragments.size();
    }
    @Override public Object instantiateItem(ViewGroup container, int position)
    {
        // The cast holds because getItem only ever creates DrivingRouteFragment instances.
        DrivingRouteFragment fragment = (DrivingRouteFragment) super.instantiateItem(container,
                position);
        // 设置你要修改的值
        fragment.setRouteInfo(routeInfos.get(position));
        return fragment;
    }
    @Override
    public Fragment getItem(int position)
    {
        return DrivingRouteFragment.newInstance(routeInfos.get(position));
    }

    // 返回 POSITION_NONE，刷新时重新创建各页
    @Override public int getItemPosition(Object object)
    {
        return POSITION_NONE;
    }

}
