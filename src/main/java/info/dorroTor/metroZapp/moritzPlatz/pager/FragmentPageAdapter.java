/*
 * Serves a fixed list of fragments to a ViewPager, one page per entry in list order. After a
 * recreation, restoredOrNew lets callers build that list from the fragments the manager already
 * holds.
 */
package info.dorroTor.metroZapp.moritzPlatz.pager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public final class FragmentPageAdapter extends FragmentPagerAdapter {

	private final List<Fragment> fragments;

	public FragmentPageAdapter(FragmentManager manager, List<Fragment> fragments) {
		super(manager);
		this.fragments = fragments;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages never move or disappear, so the pager keeps its existing pages on
		// notifyDataSetChanged.
		return POSITION_UNCHANGED;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for an item only when the manager holds no fragment for that
		// position.
		return this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	/**
	 * The fragment of the given class that the manager restored after a recreation, with its
	 * saved state, or else a new one.
	 */
	public static Fragment restoredOrNew(Context context, FragmentManager manager, Class<?> fragmentClass) {
		List<Fragment> restored = manager.getFragments();
		if (restored != null) {
			for (Fragment fragment : restored) {
				// Returns the first match, and subclasses of fragmentClass match too.
				if (fragmentClass.isInstance(fragment)) {
					return fragment;
				}
			}
		}
		// Fragment.instantiate uses the class's public no-argument constructor.
		return Fragment.instantiate(context, fragmentClass.getName());
	}

}
