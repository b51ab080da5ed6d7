/*
 * Hosts one tab's screens inside its own child fragment manager. The activity passes the root
 * screen's class name in the "root" argument, and that screen is created once. Screens opened
 * within the tab go on the child back stack, which the activity pops on back.
 */
package com.lanrefen.nemocomany;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class TabRootFragment extends Fragment {

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_tab_root, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the host activity exists, since Fragment.instantiate needs it as the context.
		initFragment(getArguments().getString("root"));
	}

	public boolean popBackStack() {
		// Returns false when the child stack is empty, which the activity uses to open the drawer
		// instead.
		return getChildFragmentManager().popBackStackImmediate();
	}
	
	public void clearBackStack() {
		// A null name with INCLUSIVE pops every entry on the child back stack.
		getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	private void initFragment(String className) {
		final FragmentManager fm = getChildFragmentManager();
		final Fragment fragment = fm.findFragmentById(R.id.fragment);
		// The root is already present after reattachment or restoration, so adding it again is
		// skipped.
		if (fragment != null) {
			return;
		}
		final FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.fragment, Fragment.instantiate(getActivity(), className));
		ft.commit();
	}

}
