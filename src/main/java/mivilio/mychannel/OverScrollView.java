package mivilio.mychannel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The Class OverScrollView is a scroll view that tells its fragment when its list is scrolled to
 * the bottom, so older items can be loaded
 * 
 */
public class OverScrollView extends ScrollView {
	
	/** The scroll position, 0 while the list is at its top.*/
	int postion = 0;
	
	/** The fragment that loads the list items.*/
	private ScroolingFragment fragment;
	
	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Sets the fragment that is asked for older items at the bottom of the list.
	 *
	 * @param scroolingFragment the fragment
	 */
	void setFragment(ScroolingFragment scroolingFragment) {
		fragment = scroolingFragment;
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		postion = t;
		// the bottom of the list is reached => load older clips
		if (fragment != null && t + getHeight() >= getChildAt(0).getBottom()) {
			fragment.getClips(2);
		}
	}
}
