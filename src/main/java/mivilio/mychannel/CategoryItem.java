package mivilio.mychannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The Class CategoryItem is representing category entry in the category list
 * 
 */
public class CategoryItem extends LinearLayout implements OnClickListener{
	MainScreenActivity mainActivity;
	/**
	 * Instantiates a new category item.
	 *
	 * @param mainScreenActivity the main screen activity
	 * @param category the category name
	 * @param categoryID the category id
	 */
	public CategoryItem(MainScreenActivity mainScreenActivity,String category, String categoryID) {
		super(mainScreenActivity);
		mainActivity =  mainScreenActivity;
		
		LayoutInflater inflater = (LayoutInflater)mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.category_item, null);
		v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		TextView tvCategory = (TextView)v.findViewById(R.id.tvCategory);
		tvCategory.setText(category);
		
		// right to left layout
		if(mainActivity.getString(R.string.textDirection).equals("5")){
			// When the textDirection resource is "5", the row is rebuilt with the icon added
			// first, giving a right-to-left order.
			LinearLayout llCategoryItem =  (LinearLayout)v.findViewById(R.id.llCategoryItem);
			ImageView ivSelect = (ImageView)v.findViewById(R.id.ivSelect);
			ivSelect.setImageResource(R.drawable.play_ar);
			llCategoryItem.removeAllViews();
			llCategoryItem.addView(ivSelect);
			llCategoryItem.addView(tvCategory);
		}
				
		// The tag carries the category ID so that onClick can read it back from the clicked view.
		this.setTag(categoryID);
		this.addView(v);
		this.setOnClickListener(this);
	}
	
	// Start the clips list fragment with the category ID that was selected.
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		ClipsListFragment clFragment = new ClipsListFragment();
		// The category is set before the fragment is shown. While it is still unattached,
		// setCategory only stores the ID, and setVariables uses it later.
		clFragment.setCategory((String)v.getTag());
		App.jcAds.sendAnalysis(App.jcAds.ANALYTICS_TYPE_ADVANCED, "Category Requested", "Category ID -"  + v.getTag());
		mainActivity.showFragment(clFragment,-1);
	}
}
