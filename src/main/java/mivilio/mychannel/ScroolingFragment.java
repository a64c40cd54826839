package mivilio.mychannel;

import android.support.v4.app.Fragment;
import android.widget.ProgressBar;

/**
 * The Class ScroolingFragment is a fragment whose list, held in an OverScrollView, loads more
 * items while it is scrolled
 * 
 */
public abstract class ScroolingFragment extends Fragment {
	
	/** The progress bar shown while newer items load, its visibility marks a pending request.*/
	ProgressBar pbRefresh;
	
	/** The progress bar shown while older items load, its visibility marks a pending request.*/
	ProgressBar pbContinue;
	
	/**
	 * Requests items for the list.
	 *
	 * @param type 0 => first order, 1 => newer items, 2 => older items
	 */
	abstract void getClips(int type);
}
