package mivilio.mychannel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ClipLayout is representing a single clip entry in the list
 * 
 */
public class ClipLayout extends LinearLayout implements OnClickListener{
	
	/** The tv clip title.*/
	TextView tvClipTitle;
	
	/** The clip json data.*/
	JSONObject clipJSON;
	
	/** The fragment activity, used to get the application string resources*/
	private FragmentActivity mainActivity;
	
	/** The clip url.*/
	String clipURL;
	
	/** The clip ID.*/
	int clipID;
	
	/**
	 * Instantiates a new clip layout.
	 *
	 * @param jsonClip the json data of the clip coming from the server
	 * @param appMainActivity the application main activity
	 */
	public ClipLayout(JSONObject jsonClip, FragmentActivity appMainActivity) {
		super(appMainActivity);
		clipJSON = jsonClip;
		mainActivity = appMainActivity;
		try{
			// extracting the data from the json data
			clipURL = jsonClip.getString(mainActivity.getString(R.string.dbClipUrl));
			clipID = jsonClip.getInt(mainActivity.getString(R.string.dbClipId));
			LayoutInflater inflater = (LayoutInflater)mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View clipView = inflater.inflate(R.layout.clip_layout, null);
			clipView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
			this.addView(clipView);
			tvClipTitle = (TextView)this.findViewById(R.id.tvClipTitle);
			tvClipTitle.setText(jsonClip.getString(mainActivity.getString(R.string.dbClipTitle)));
			tvClipTitle.setOnClickListener(this);
			// if the clips was viewed by the user, the title will be colored with the visited link color otherwise it will be in blue
			if(App.jcAds.sharedPreferences.getString(mainActivity.getString(R.string.spEvalutedClips), "").contains("#" + jsonClip.getString(mainActivity.getString(R.string.dbClipId)) + "#")){
				tvClipTitle.setTextColor(mainActivity.getResources().getColor(R.color.vLink));
			}else{
				tvClipTitle.setTextColor(mainActivity.getResources().getColor( R.color.com_facebook_blue));
			}
			TextView tvClipDescription = (TextView)this.findViewById(R.id.tvClipDescription);
			tvClipDescription.setText(jsonClip.getString(mainActivity.getString(R.string.dbClipDescription)));
			TextView tvDateAdded = (TextView)this.findViewById(R.id.tvDateAdded);
			tvDateAdded.setText(mainActivity.getString(R.string.addedOn).replace("xx", jsonClip.getString(mainActivity.getString(R.string.dbDateAdded))));
			tvDateAdded.setTextColor(mainActivity.getResources().getColor(R.color.com_facebook_blue));
			
			ImageView ivThumbnail = (ImageView)clipView.findViewById(R.id.ivThumbnail);
			ivThumbnail.setOnClickListener(this);
			
			// right to left layout
			if(mainActivity.getString(R.string.textDirection).equals("3")){
				// With textDirection "3", the data block is added before the image, so the
				// thumbnail ends up on the right.
				LinearLayout lClipAll =  (LinearLayout)clipView.findViewById(R.id.llClipAll);
				LinearLayout llClipImage =  (LinearLayout)clipView.findViewById(R.id.llClipImage);
				LinearLayout llClipData =  (LinearLayout)clipView.findViewById(R.id.llClipData);
				lClipAll.removeAllViews();
				lClipAll.addView(llClipData);
				lClipAll.addView(llClipImage);				
			}
			
		}catch(JSONException e){
			App.jcAds.sendAnalysis(App.jcAds.ANALYTICS_TYPE_ADVANCED, "Clip Layout - Exception", e.toString());
		}
		
	}
	
	// Opening the clip url with a view intent
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View view) {
		// clipURL stays null when parsing failed. In that case only the full screen ad runs.
		if(clipURL != null){
			try {
				mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(clipURL)));
				// Once opened, recolors at once with the same visited color the constructor uses
				// when the list is rebuilt.
				tvClipTitle.setTextColor(mainActivity.getResources().getColor(R.color.vLink));
				App.jcAds.sendAnalysis(App.jcAds.ANALYTICS_TYPE_ADVANCED, "Video Reqested", "Video Reqested - " + clipID);
				App.jcAds.sendAnalysis(App.jcAds.ANALYTICS_TYPE_ADVANCED, "Video Reqested", "Video Reqested - Name " + tvClipTitle.getText().toString());
				// Each click appends "#id#" again, so an ID can occur several times. The contains
				// check in the constructor still matches.
				App.jcAds.editor.putString(mainActivity.getString(R.string.spEvalutedClips), App.jcAds.sharedPreferences.getString(mainActivity.getString(R.string.spEvalutedClips), "") + "#" + clipID + "#").commit();
			} catch (Exception e) {
				App.jcAds.sendAnalysis(App.jcAds.ANALYTICS_TYPE_ADVANCED, "Video Reqested", "Excpetion Stating Video - " + clipURL + " - " +  e.toString());
			}
		}
		// Runs on every click, whether or not a URL was parsed.
		App.jcFullScreenAd.showFullScreenAd(App.jcFullScreenAd.AD_TYPE_IN_APP_FUNCTIONAL, false);
	}
}
