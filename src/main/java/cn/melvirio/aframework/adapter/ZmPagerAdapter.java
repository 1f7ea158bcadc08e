/*
 * Serves a fixed list of fragments to a ViewPager by position, with an optional title looked up at
 * the same position.
 */
package cn.melvirio.aframework.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragments in a ViewPager, with optional page titles (for TabLayout.setupWithViewPager).
 */
public class ZmPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;
    private final List<String> titles;

    public ZmPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        this(fm, fragments, null);
    }

    /**
     * Both lists are stored as given and read by index on every call. When titles is given, it
     * needs an entry for each fragment position, or getPageTitle throws.
     */
    public ZmPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}
