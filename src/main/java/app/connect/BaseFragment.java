/*
 * Shares one static host activity across every subclass; refreshActivity sets it.
 */
package app.connect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class BaseFragment extends Fragment {
	protected static FragmentActivity activity;
	protected void refreshActivity(){
		activity = getActivity();
	}
}
