package app.mall;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import app.page.BaseToolbarFragment;

import n0.c0_2;

import t.f0_2;
import t.k0_2;

/**
 * Pages come from the list by index, so the list's order sets page order and its size sets the
 * page count.
 */
public class FragmentPageAdapter extends c0_2
{
    public f0_2 fragmentManager;

    public List<BaseToolbarFragment> fragments;

    //初期化  设定值
    public FragmentPageAdapter(f0_2 fm, List<BaseToolbarFragment> fragments) {
        super();
        fragmentManager = fm;
        this.fragments = fragments;

    }



    @Override
    public void b(ViewGroup container, int position, Object object) {
        // Only the fragment's view is removed from the container; the fragment is left in the
        // list.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public CharSequence g(int position) {
        // Page titles are each fragment's tag field.
        String pageTitle = fragments.get(position).tag;
        return  pageTitle;
    }

    @Override
    public int e() {
        return fragments.size();
    }

    @Override
    public boolean k(View view, Object object) {
        // This compares by identity, which matches because j returns the fragment's view itself as
        // the page object.
        return view == object;
    }


    //返回的 图
    @Override
    public Object j(ViewGroup viewGroup, int i)
    {
        //去  数组里边  取值
        Fragment fragment = fragments.get(i);

        //如果  没有初期化过 ，初期化下
        if (!fragment.isAdded()) {
            k0_2 ft = fragmentManager.a();
            ft.g(fragment,fragment.getClass().getSimpleName());
            ft.l();
            fragmentManager.d();
        }
        // The view is added only when it has no parent. addView throws IllegalStateException for a
        // view that is already attached.
        if (fragment.getView().getParent() == null) {
            viewGroup.addView(fragment.getView());
        }
        return fragment.getView();
    }

}
