package info.dorroTor.metroZapp.moritzPlatz.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.dorroTor.metroZapp.moritzPlatz.R;
import info.dorroTor.metroZapp.moritzPlatz.listener.ScreenListener;

/**
 * Title screen whose imprint text forwards clicks to the activity's showAbout().
 */
public class TitleFragment extends android.support.v4.app.Fragment implements android.view.View.OnClickListener {
    private ScreenListener activityListener;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_title, container, false);
        TextView imprintView = (TextView) view.findViewById(R.id.imprint);
        imprintView.setOnClickListener(this);
        return view;
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // activityListener stays null when the context does not implement ScreenListener, and
        // onClick relies on it.
        if (context instanceof ScreenListener) activityListener = (ScreenListener) context;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        View view = getView();
        if (view != null) {
            TextView imprintView = (TextView) view.findViewById(R.id.imprint);
            // The listener is removed so the button holds no reference to this fragment after onDestroyView().
            imprintView.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View view) {
        View root = getView();
        // Only the imprint view opens the about popup, and only while getView() is non-null.
        if (root != null && view.equals(root.findViewById(R.id.imprint))) activityListener.showAbout();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Dropped in onDetach() so the fragment keeps no activity reference afterwards.
        activityListener = null;
    }
}
