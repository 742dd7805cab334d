package adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Holds page fragments; the list is kept by reference, so later changes to the caller's list show
 * up here after notifyDataSetChanged.
 */
public class PagerFragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;

    public void setFragments(List<Fragment> list) {
        fragments = list;
        // Required so the pager re-reads getCount after the list is swapped.
        notifyDataSetChanged();
    }

    public PagerFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    @NonNull
    public Fragment getItem(int i) {
        // Assumes setFragments was called and i is within the list's size.
        return fragments.get(i);
    }

    /**
     * Empty override: super is not called, so nothing is done when a page leaves.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int i, @NonNull Object obj) {
        // empty
    }

    @Override
    public int getCount() {
        // Reports zero pages until setFragments supplies a list.
        List<Fragment> list = fragments;
        if (list != null) {
            return list.size();
        }
        return 0;
    }
}
