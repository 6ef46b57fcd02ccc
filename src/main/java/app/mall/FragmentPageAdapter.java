/*
 * Pages a fixed list of fragments by adding each fragment's root view to the pager container
 * directly. instantiateItem attaches a fragment that is not yet added through the shared
 * FragmentManager and then returns its view as the page key. isViewFromObject compares that view
 * by identity. destroyItem only removes the view from the container, and the fragment stays added.
 */
package app.mall;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.page.BaseToolbarFragment;

import android.support.v4.view.PagerAdapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentPageAdapter extends PagerAdapter
{
    public FragmentManager fragmentManager;

    public List<BaseToolbarFragment> fragments;

    //初期化  设定值
    public FragmentPageAdapter(FragmentManager fm, List<BaseToolbarFragment> fragments) {
        super();
        fragmentManager = fm;
        this.fragments = fragments;

    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String pageTitle = fragments.get(position).tag;
        return  pageTitle;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    //返回的 图
    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position)
    {
        //去  数组里边  取值
        Fragment fragment = fragments.get(position);

        //如果  没有初期化过 ，初期化下
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment,fragment.getClass().getSimpleName());
            ft.commit();
            // Executing pending transactions right away means the add has already run when getView
            // is read on the next line.
            fragmentManager.executePendingTransactions();
        }
        // The parent check stops a view that is still attached from being added a second time.
        if (fragment.getView().getParent() == null) {
            viewGroup.addView(fragment.getView());
        }
        return fragment.getView();
    }

}
