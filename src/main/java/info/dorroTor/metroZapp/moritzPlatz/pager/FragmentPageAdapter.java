package info.dorroTor.metroZapp.moritzPlatz.pager;

import android.support.v4.a.ak;
import android.support.v4.a.m;
import android.support.v4.a.y;

import java.util.List;

/**
 * Pages are the given fragments in list order; the list is kept, not copied.
 */
public final class FragmentPageAdapter extends ak {

	private final List<m> fragments;

	public FragmentPageAdapter(y manager, List<m> fragments) {
		super(manager);
		this.fragments = fragments;
	}

	@Override
	public int d() {
		return -1;
	}

	@Override
	public m a(int position) {
		return (m) this.fragments.get(position);
	}

	@Override
	public int c() {
		return this.fragments.size();
	}

}
