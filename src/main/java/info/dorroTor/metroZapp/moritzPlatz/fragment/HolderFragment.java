package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.dorroTor.metroZapp.moritzPlatz.R;
import info.dorroTor.metroZapp.moritzPlatz.listener.ScreenListener;
import info.dorroTor.metroZapp.moritzPlatz.pager.FragmentPageAdapter;

/**
 * Creates a MapFragment and a MediaFragment, hands both to the activity, and tracks the one last
 * passed to switchFragment in currentFragment.
 */
public class HolderFragment extends Fragment {
	
	private Context context;
	private ScreenListener callbacks;
	private Fragment currentFragment;
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_holder, container, false);
		// Both fragments are created anew, unless the child fragment manager restored them after a
		// recreation or kept them from an earlier view. A context that is not a ScreenListener leaves
		// callbacks null, so setFragments below throws NullPointerException.
		FragmentManager fragmentManager = getChildFragmentManager(); 
		MapFragment mapFragment = (MapFragment) FragmentPageAdapter.restoredOrNew(context,
				fragmentManager, MapFragment.class);
		MediaFragment mediaFragment = (MediaFragment) FragmentPageAdapter.restoredOrNew(context, 
				fragmentManager, MediaFragment.class);
		callbacks.setFragments(mapFragment, mediaFragment);
		if (!mapFragment.isAdded()) {
			fragmentManager.beginTransaction().add(R.id.holder_fragment_holder, 
					mapFragment).commit();
			fragmentManager.beginTransaction().add(R.id.holder_fragment_holder, 
					mediaFragment).hide(mediaFragment).commit();
		}
		
		// The map fragment counts as current from the start, the media fragment when it was shown.
		currentFragment = mediaFragment.isAdded() && !mediaFragment.isHidden() ? mediaFragment : mapFragment;
		return v;
	}
	
	/**
	 * Set context and callbacks when fragment is first connected to the activity.
	 */
	@Override
	public final void onAttach(Context activity) {
		
		super.onAttach(activity);
		context = activity;
		if (activity instanceof ScreenListener) {			
			callbacks = (ScreenListener) activity;
		}
	}
	
	public final void switchFragment(Fragment fragment) {
		
		// Passing the current fragment does nothing, since fragments are compared with equals.
		if (!fragment.equals(currentFragment)) {
			getChildFragmentManager().beginTransaction().hide(
					currentFragment).commit();
			currentFragment = fragment;
			getChildFragmentManager().beginTransaction().show(
					currentFragment).commit();
		}
	}
	
	
	@Override
	public final void onDestroyView() {
		
		super.onDestroyView();
		currentFragment = null;
	}
	
	@Override
	public final void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	public final void onDetach() {
		
		super.onDetach();
		callbacks = null;
		context = null;
	}

}
