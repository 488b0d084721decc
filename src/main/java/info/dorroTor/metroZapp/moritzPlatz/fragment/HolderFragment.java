package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.a.m;
import android.support.v4.a.y;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import info.dorroTor.metroZapp.moritzPlatz.R;
import info.dorroTor.metroZapp.moritzPlatz.listener.ScreenListener;

/**
 * Creates a MapFragment and a MediaFragment, hands both to the activity, and tracks the one last
 * passed to switchFragment in currentFragment.
 */
public class HolderFragment extends m {
	
	private Context context;
	private ScreenListener callbacks;
	private m currentFragment;
	
	@Override
	public final View a(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		
		super.a(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_holder, container, false);
		// Both fragments are created anew on every call. A context that is not a ScreenListener
		// leaves callbacks null, so registerFragments below throws NullPointerException.
		MapFragment mapFragment = (MapFragment) m.a(context,
				MapFragment.class.getName(), null);
		MediaFragment mediaFragment = (MediaFragment) m.a(context, 
				MediaFragment.class.getName(), null);
		callbacks.registerFragments(mapFragment, mediaFragment);
		y fragmentManager = a(); 
		fragmentManager.a().a(R.id.holder_fragment_holder, 
				mapFragment).a();
		fragmentManager.a().a(R.id.holder_fragment_holder, 
				mediaFragment).b(mediaFragment).a();
		
		// The map fragment counts as current from the start.
		currentFragment = mapFragment;
		return v;
	}
	
	/**
	 * Set context and callbacks when fragment is first connected to the activity.
	 */
	@Override
	public final void a(Context activity) {
		
		super.a(activity);
		context = activity;
		if (activity instanceof ScreenListener) {			
			callbacks = (ScreenListener) activity;
		}
	}
	
	public final void switchFragment(m fragment) {
		
		// Passing the current fragment does nothing, since fragments are compared with equals.
		if (!fragment.equals(currentFragment)) {
			a().a().b(
					currentFragment).a();
			currentFragment = fragment;
			a().a().c(
					currentFragment).a();
		}
	}
	
	
	@Override
	public final void o() {
		
		super.o();
		a().c().clear();
		currentFragment = null;
	}
	
	@Override
	public final void p() {
		
		super.p();
	}
	
	@Override
	public final void q() {
		
		super.q();
		callbacks = null;
		context = null;
	}

}
