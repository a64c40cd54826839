package mivilio.mychannel;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.MotionEventCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import jc.tools.OnPostExcute;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ClipsListFragment shows a list of clips
 * 
 */


public class ClipsListFragment extends ScroolingFragment implements OnTouchListener, OnItemSelectedListener, OnPostExcute{
	
	/** The clips list fragment view.*/
	private View clipsListFragmentView;
	
	/** The linear layout that will contain the Clips. */
	private LinearLayout llClips;
	
	/** The over scroll view containing the clips list.*/
	private OverScrollView overScrollView;
	
	/** The "s groups" spinner that will contain the groups of the selected category*/
	private Spinner sGroups;

	/** The current scroll value hold the value of the Y behavior to update the clip list while scroling up*/
	int currentScroll = 0;
	
	/** The last clip id, this will be used while refreshing the list with newer clips.*/
	int lastClipId = 0;
	
	/** The first clip id, this will be used while continue loading older clips.*/
	int firstClipId = 0;
	
	/** The current group id if the selected category has groups.*/
	int currentGroupID = 0;
	
	/** The category id, if no group is selected the category ID will be used in the php request to get the list.*/
	private String categoryId = "0";
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// set the first and last clip id to zero
		lastClipId = 0;
		// A recreated view starts with an empty list, so both bounds restart from 0. Otherwise
		// refresh and continue requests would use IDs from the old list.
		firstClipId = 0;
		clipsListFragmentView = inflater.inflate(R.layout.clips_list_fragment, container,false);
		// If offline, onInternetBack matches this tag and runs setVariables when the connection
		// returns.
		if(App.jcAds.checkInternetConnection(false, true, "ClipsListFragment.setVariables", this)){
			setVariables();
		}
		return clipsListFragmentView;
	}

	/**Sets the variables of the fragment*/
	void setVariables(){
		
		// getting and setting the OverScrollView
		overScrollView = (OverScrollView)clipsListFragmentView.findViewById(R.id.svClipsList);
		overScrollView.setFragment(this);
		overScrollView.setOnTouchListener(this);
		
		// getting three needed controls from the xml layout
		pbRefresh =  (ProgressBar)clipsListFragmentView.findViewById(R.id.pbClipsRefresh);
		// pbRefresh and pbContinue come from ScroolingFragment. getClips uses their visibility as
		// its in-flight marker, so they must be assigned before getClips(0).
		pbContinue =  (ProgressBar)clipsListFragmentView.findViewById(R.id.pbClipsContinue);
		llClips =  (LinearLayout)clipsListFragmentView.findViewById(R.id.llClips);
		
		// load groups spinner according to category ID
		loadGroupsSpinner(categoryId);
		// lading the clip list items
		getClips(0);
	}
	
	/**
	 * Sets the category, while opening the activity category ID will be assigned and used in the php requests for laoding groups and clips list
	 *
	 * @param category the  The category ID
	 */
	void setCategory(String category){
		categoryId = category;
		// Before the fragment is attached, getActivity() is null and loadGroupsSpinner cannot read
		// the resource string. The ID is then only stored, and setVariables loads the groups.
		if(getActivity() != null){
			loadGroupsSpinner(category);
		}
	}
	
	/**
	 * Sends a PHP request to load groups spinner
	 *
	 * @param category the Category ID
	 */
	void loadGroupsSpinner(String category){
		// PHP Request to load the groups according to the category id
		ContentValues cv = new ContentValues();
		cv.put("request_type", "groups");
		cv.put("database_password", "android");
		// Needs an attached activity; the request result is handled under the tag "get groups
		// list".
		cv.put(getActivity().getString(R.string.dbCategoryId), category);
		App.jcAds.getAppDataFromPHP(MyChannelDefaultSettings.clipListPhpURL + "get_clips.php", cv, this, "get groups list");
	}
	
	/**
	 * Paint groups spinner wth the recieved groups list returned from the PHP request
	 *
	 * @param jsonData all the needed groups items represented in json array with elements of json objects each json object has 2 elements, the group name and the group ID
	 */
	void paintGroupsSpinner(JSONArray jsonData){
		sGroups = (Spinner)clipsListFragmentView.findViewById(R.id.sGroups);
		// if there are no groups then hide the spinner
		if(jsonData.length() == 0){
			// No groups for this category, so the spinner is hidden and clips are filtered by
			// category only.
			sGroups.setVisibility(View.GONE);
		}else{
			sGroups.setVisibility(View.VISIBLE);
			ArrayList<String> spinnerArray = new ArrayList<String>();
			// Holds one slot more than there are groups, because position 0 is the "All" entry.
			// tags[i] lines up with spinner position i. Example: 2 groups give 3 items and tags
			// {"0", id1, id2}.
			String [] groupTags =  new String[jsonData.length() + 1];
			// add "All" group to the group spinner list, the "All" is set in the good language according to the string file in the values folder
			spinnerArray.add(getString(R.string.all));
			groupTags[0] =  "0";// the group ID of the all is always = 0
			// get the group names from the recived json data elements, json objects
			try {
				for(int i = 0; i < jsonData.length(); i++){
					spinnerArray.add(jsonData.getJSONObject(i).getString(getString(R.string.dbGroupName)));
					// add the group ID to a new array of tags
					groupTags[i + 1] =  jsonData.getJSONObject(i).getString(getString(R.string.dbGroupId));
				}
				if(jsonData.length() > 1){
					sGroups.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				// if an error happened don't show the groups spinner
				sGroups.setVisibility(View.GONE);
			}
			// creating a new spinner adapter, the custom spinner adapter adds the "tags" to the spinner items, so the selected group ID can be read from the selected view
			GroupsArrayAdapter groupsAdapter = new GroupsArrayAdapter(getActivity(), spinnerArray,groupTags);
			sGroups.setAdapter(groupsAdapter);
			sGroups.setOnItemSelectedListener(this);
		}
	}
	
	/**
	 * Initiate a PHP request to get clips list.
	 *
	 * @param type the type of request -- 0 => first order of clips, 1 => going up to load newer clips, 2 => going down to load older clips
	 */
	@Override
	void getClips(int type){
		// If offline, onInternetBack later retries with getClips(0), so any pending refresh or
		// continue becomes a full reload.
		if(!App.jcAds.checkInternetConnection(false, true, "ClipsListFragment.getClips", this)){
			return;
		}
		// if there is already a pending request return
		if(pbRefresh.getVisibility() == View.VISIBLE || pbContinue.getVisibility() == View.VISIBLE) return;
		
		// show the right loading progress bar according to the request type
		switch(type){
			// A visible progress bar is the only marker of a pending request. Both bars are hidden
			// again when a clip response is painted.
			case 0: // refresh request with no previous order
				pbRefresh.setVisibility(View.VISIBLE);
			break;
			case 1: // refresh request loading newer clips, update from the server
				pbRefresh.setVisibility(View.VISIBLE);
			break;
			case 2: // continue loading older clips
				pbContinue.setVisibility(View.VISIBLE);
			break;
		}
		// send analysis request to jc analysis account 
		App.jcAds.sendAnalysis(App.jcAds.ANALYTICS_TYPE_ADVANCED, "Clip List Fragment", "Load Clip List type - " + type);
		// create a new request
		ContentValues cv = new ContentValues();
		cv.put("request_type", "clipList");
		cv.put("database_password", "android");
		// set first and last clip ids
		// if the requset is a refresh request for uplading new clips the first clip id will be set to 0
		// if the request is for continue loading clips, the last clip will be set to the biggest posiable number so the server can make the right decession 
		if(type == 1){ // clips refresh => update newer clips
			// Newer clips: the server gets the highest ID seen so far, with 0 as the first ID.
			cv.put(getString(R.string.dbLastClipID), ""+ lastClipId);
			cv.put(getString(R.string.dbFirstClipID), "0");
		}else if(type == 2){
			// Older clips: the lowest ID seen goes with a fixed upper bound that exceeds any value
			// an int lastClipId can hold.
			cv.put(getString(R.string.dbLastClipID), "9999999999");
			cv.put(getString(R.string.dbFirstClipID), ""+ firstClipId);
		}else{
			// Full reload: both bounds are cleared so the response sets them again.
			firstClipId = 0;
			lastClipId = 0;
			cv.put(getString(R.string.dbLastClipID), "0");
			cv.put(getString(R.string.dbFirstClipID), "0");
		}
		
		// if there is a group to be selected it will be used in the request
		// Or the main category will be used if it is set
		if(currentGroupID != 0){
			// A selected group takes precedence over the category. With neither set, no filter is
			// sent.
			cv.put(getString(R.string.dbVideoGroupId), currentGroupID + "");
		}else if(!categoryId.equals("0")){
			cv.put(getString(R.string.dbCategoryId), categoryId);
		}
		
		// starting the request using jc ads library PHP request
		App.jcAds.getAppDataFromPHP(MyChannelDefaultSettings.clipListPhpURL + "get_clips.php", cv, this, type + " get clips");
	}
	
	/** Update video list while the user is scrolling when reaching the top (most updated) element of the list
	 */
	/* (non-Javadoc)
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = MotionEventCompat.getActionMasked(event);
		// postion 0 is treated as the top of the list. currentScroll 0 means no start point has
		// been recorded, so a touch at exactly Y 0 is not recorded either.
		if(overScrollView.postion == 0){
			if(currentScroll == 0){
				currentScroll = (int) event.getY();
			}else if(pbRefresh.getVisibility() == View.GONE){
				// Example: a touch starting at Y 200 triggers a refresh once the finger passes
				// below Y 300.
				if(currentScroll + 100 < event.getY()){
					// Releoad videos if the user scrolled 100 pixels from the moment he touched the list
					getClips(1);
					// Cleared so the same drag does not fire again. The next move records a new
					// start point.
					currentScroll = 0;
				}
			}
		}else{
			currentScroll = 0;
		}
		if(action == MotionEvent.ACTION_UP){
			currentScroll = 0;
		}
		// Returns false so the scroll view still receives the touch and scrolls.
		return false;
	}
	
	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onItemSelected(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// color the selected spinner item with blue
		((TextView)parent.getChildAt(0)).setTextColor(Color.BLUE);
		// update the current group id  and reload the clip list
		if(view != null && currentGroupID != Integer.parseInt((String)view.getTag())){
			// Tags come from GroupsArrayAdapter and must be numeric strings for parseInt. Only a
			// change of group reloads the list, so reselecting the current group does nothing.
			App.jcAds.sendAnalysis(App.jcAds.ANALYTICS_TYPE_ADVANCED, "Groups Spenner", "Group ID - "  + view.getTag());
			currentGroupID = Integer.parseInt((String)view.getTag());
			// Type 0 clears the list and resets both ID bounds for the new group.
			getClips(0);
		}		
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	/* (non-Javadoc)
	 * @see jc.tools.OnPostExcute#onPostgetAppSettingsFromPHP(org.json.JSONArray)
	 */
	@Override
	public void onPostgetAppSettingsFromPHP(JSONArray jsonData) {

	}	
	
	// application data request back from the server
	/* (non-Javadoc)
	 * @see jc.tools.OnPostExcute#onPostgetAppDataFromPHP(org.json.JSONArray, java.lang.String, int)
	 */
	@Override
	public void onPostgetAppDataFromPHP(JSONArray jsonData, String tag, int statusCode) {
		
		// Return if the activity is not available
		if(getActivity() == null || getActivity().isFinishing()){
			return;
		}
		
		// do the action defined by "tag"
		if(statusCode != 200 || jsonData == null){
			// error from the server
			App.jcAds.showAlert(getActivity(), getString(R.string.error), getString(R.string.errorMessage), true);
			// This alert covers both group and clip requests. A clip request is over, so its bar
			// is hidden and later loads can start.
			if(tag.endsWith("get clips")){
				pbRefresh.setVisibility(View.GONE);
				pbContinue.setVisibility(View.GONE);
			}
			return;
		} 
			
		// tag labled with "get groups list" => paint the spinner
		if(tag.equals("get groups list")){
			// A groups response is only painted; the clip handling below requires a tag ending in
			// "get clips".
			paintGroupsSpinner(jsonData);
		}
		
		// tag lapled with "get clips" => paint the clips list
		// the tag will be "0 get clips", "1 get clips" or "2 get clips" depending on the request type
		// Clips loaded by the tag will be added to existing list or no
		if(tag.endsWith("get clips")){
			// The tag is "<type> get clips", and only its first character is parsed. This holds
			// only while request types stay single digits.
			int loadingType = Integer.parseInt(tag.substring(0, 1));
			if(jsonData.length() == 0){
				// An empty full reload clears the old list. An empty refresh or continue keeps the
				// current list and just hides the bars.
				if(loadingType == 0){
					App.jcAds.showAlert(getActivity(), getString(R.string.error), getString(R.string.noVideos), false);
					llClips.removeAllViews();
				}
				pbRefresh.setVisibility(View.GONE);
				pbContinue.setVisibility(View.GONE);
				return;
			}
			if(jsonData.length() == 0 && loadingType == 0){
				App.jcAds.showAlert(getActivity(), getString(R.string.error), getString(R.string.errorMessage), true);
				return;
			}
			// first order request => remove all existing clips list
			if(loadingType == 0){
				llClips.removeAllViews();
			}
			try {
				for(int i = 0; i < jsonData.length(); i++){
					JSONObject jsonClip = jsonData.getJSONObject(i);
					ClipLayout clipLayout = new ClipLayout(jsonClip, getActivity());
					if(i == (jsonData.length() - 1)){
						// Only the last clip of each batch gets bottom padding.
						clipLayout.setPadding(0,0,0,10);
					}
					// get the smallest and biggest clip IDs
					int currentClipId = Integer.parseInt(jsonClip.getString(getString(R.string.dbClipId)));
					// 0 means unset, so the first clip seeds both bounds. Example: a batch with
					// IDs 15, 12, 18 gives a first ID of 12 and a last ID of 18.
					if(currentClipId < firstClipId || firstClipId == 0){
						firstClipId = currentClipId;
					}
					if(currentClipId > lastClipId || lastClipId == 0){
						lastClipId = currentClipId;
					}
					// update or refresh
					if(loadingType != 1){
						llClips.addView(clipLayout);
					}else{
						// Newer clips are inserted at the top. Using index i keeps them in the
						// order the server sent.
						llClips.addView(clipLayout, i);
					}
				}
				// hide progress bars
				pbRefresh.setVisibility(View.GONE);
				pbContinue.setVisibility(View.GONE);
			} catch (JSONException | NumberFormatException e) {
				// a clip the server sent wrong: the error alert, and the bars are hidden so later
				// loads can start
				App.jcAds.showAlert(getActivity(), getString(R.string.error), getString(R.string.errorMessage), true);
				pbRefresh.setVisibility(View.GONE);
				pbContinue.setVisibility(View.GONE);
				return;
			}			
		}
		return;
	}
	
	/* (non-Javadoc)
	 * @see jc.tools.OnPostExcute#onInternetBack(java.lang.String)
	 */
	@Override
	public void onInternetBack(String tag) {
		if(getActivity() == null || getActivity().isFinishing()){
			return;
		}
		// Each tag resumes the step that found no connection. getClips always restarts as a full
		// reload.
		if(tag.equals("ClipsListFragment.setVariables")){
			setVariables();
		}else if(tag.equals("ClipsListFragment.getClips")){
			getClips(0);
		}		
	}	
}
