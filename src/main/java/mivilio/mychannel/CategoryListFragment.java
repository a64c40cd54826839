package mivilio.mychannel;

import android.content.ContentValues;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import jc.tools.OnPostExcute;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class CategoryListFragment shows the categorys list to the user
 * 
 */
public class CategoryListFragment extends Fragment implements OnPostExcute{
	private View categoryListView;
	private LinearLayout llCategoryList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		categoryListView = inflater.inflate(R.layout.category_list_fragment, container,false);
		// If offline, onInternetBack matches this tag and runs setVariables once the connection
		// returns.
		if(App.jcAds.checkInternetConnection(false, true, "CategoryListFragment.setVariables", this)){
			setVariables();
		}
		return categoryListView;
	}
	
	/**
	 * Sets the variables.of the fragment.
	 */
	void setVariables(){
		llCategoryList =  (LinearLayout)categoryListView.findViewById(R.id.llCategoryList);
		ContentValues cv = new ContentValues();
		cv.put("request_type", "categories");
		cv.put("database_password", "android");
		App.jcAds.getAppDataFromPHP(MyChannelDefaultSettings.clipListPhpURL + "get_clips.php", cv, this, "get categoty list");
		// Paints the saved or default categories at once. A successful server response repaints
		// them afterwards.
		paintCategoryList();
		// get app settings from server
		App.jcAds.getAppSettingsFromPHP(null, this);
		
	}
	
	/**
	 * Builds the category list from the shared preferences
	 * The list was saved there in the this.onPostgetAppDataFromPHP method
	 */
	void paintCategoryList(){
		llCategoryList =  (LinearLayout)categoryListView.findViewById(R.id.llCategoryList);
		// The stored format is "name__id--name__id--". split drops the trailing empty piece, so
		// each entry yields [name, id]. Every entry must contain "__", or category[1] is out of
		// range.
		String [] categories = App.jcAds.sharedPreferences.getString(getString(R.string.spCategories), MyChannelDefaultSettings.catigories).split("--");
		llCategoryList.removeAllViews();
		for(int i = 0; i < categories.length; i++){
			String [] category = categories[i].split("__");
			CategoryItem ci = new CategoryItem((MainScreenActivity)this.getActivity(), category[0], category[1]);
			llCategoryList.addView(ci);
		}
	}
	
	// application settings request back from the server
	/* (non-Javadoc)
	 * @see jc.tools.OnPostExcute#onPostgetAppSettingsFromPHP(org.json.JSONArray)
	 */
	@Override
	public void onPostgetAppSettingsFromPHP(JSONArray jsonData) {
		// show application notifications if they exist
		App.jcAds.showApplicationNotifications(getActivity(), false);
	}
	
	// application data request back from the server
	/* (non-Javadoc)
	 * @see jc.tools.OnPostExcute#onPostgetAppDataFromPHP(org.json.JSONArray, java.lang.String, int)
	 */
	@Override
	public void onPostgetAppDataFromPHP(JSONArray jsonData, String tag,	int statusCode) {
		// Return if the activity is not available
		if(getActivity() == null || getActivity().isFinishing()){
			return;
		}
		if(statusCode != 200 || jsonData == null || jsonData.length() <= 0){
			return;
		}
		// Parsing and extracting the received json data
		try {
			// Element 0 holds only the links count. Category objects start at index 1.
			JSONObject responcejsonObject  = jsonData.getJSONObject(0);
			
			// read the links count from the first element, if it grew since the last time
			// an alert with the number of new links will be displayed to the user using showAlert method
			int currentPhpLinksCount = responcejsonObject.getInt(getString(R.string.spLinksCount));
			int savedLinksCount = App.jcAds.sharedPreferences.getInt(getString(R.string.spLinksCount), -1);
			// -1 means no count was stored yet, so the first run records it without an alert.
			if(savedLinksCount == -1){
				App.jcAds.editor.putInt(getString(R.string.spLinksCount), currentPhpLinksCount);
			}else if(savedLinksCount < currentPhpLinksCount){
				App.jcAds.editor.putInt(getString(R.string.spLinksCount), currentPhpLinksCount);
				// Example: saved 10, server 13, so the alert reports 3 new links.
				App.jcAds.showAlert(getActivity(), getString(R.string.newLinks), (currentPhpLinksCount - savedLinksCount) + " " + getString(R.string.newLinksMessage) + " " + getString(R.string.app_name),false);
			}
			
			// get the categories from the php request
			// the request returned json array of json objects each json object will have 2 elements 
			// category name, category id
			// So I will be extracting them, combine thme like "the_cat_name__the_cat_id--" to be able to anylse them later using string.split method
			if(jsonData.length() == 1){
				// Only the count came back, so the saved category list is kept as it is.
				return;
			}
			String categories = "";
			for(int i = 1; i < jsonData.length(); i++){
				JSONObject jsonClip = jsonData.getJSONObject(i);
				// Builds a string such as "News__4--Sports__7--". A name or ID containing "__" or
				// "--" would split wrongly when painted.
				categories+=jsonClip.getString(getString(R.string.dbCategoryName)) + "__" + jsonClip.getString(getString(R.string.dbCategoryId)) + "--";
			}
			// save categories to the shared preferences ro be loaded later
			// if nothing was saved the default categories from the MyChannelDefaultSettings file are used
			App.jcAds.editor.putString(getString(R.string.spCategories), categories).commit();
			paintCategoryList();
		} catch (JSONException e) {
		}
	}

	/* (non-Javadoc)
	 * @see jc.tools.OnPostExcute#onInternetBack(java.lang.String)
	 */
	@Override
	public void onInternetBack(String tag) {
		if(getActivity() == null || getActivity().isFinishing()){
			return;
		}
		// Only the tag given to checkInternetConnection in onCreateView resumes the setup.
		if(tag.equals("CategoryListFragment.setVariables")){
			setVariables();
		}
	}
}
