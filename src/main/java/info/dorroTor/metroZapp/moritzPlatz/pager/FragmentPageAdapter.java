package info.dorroTor.metroZapp.moritzPlatz.pager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages are the given fragments in list order; the list is kept, not copied.
 */
public final class FragmentPageAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public FragmentPageAdapter(FragmentManager manager, List<Fragment> fragments) {
		super(manager);
		this.fragments = fragments;
	}

	@Override
	public int getItemPosition(Object object) {
		return -1;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

}
