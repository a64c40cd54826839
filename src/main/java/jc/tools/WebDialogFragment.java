package jc.tools;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

public class WebDialogFragment extends DialogFragment implements View.OnClickListener{

	private ProgressBar pbWedDialogLoading;

	private JCTools jcTools;//JC Activity Tools.
	private String url,//URL to load when Open.
	okUrl,//URL to load when Press Ok.
	analysisAction,//Action name for analysis register.
	title;//Dialog title if any.
	private FragmentActivity mainActivity;
	private WebView wvWebContent;
	private Button bMessageOk,bMessageCancel;
	private int type,//Type of Dialog (1-Information).
	buttonsType,//Buttons to show.
	cancelActionType;//(3-Close App, any other-Close Dialog)
	private View webDialogFragmentView;
	private boolean loadingError=false;
	private int loadErrorCount=0;

	/**
	 * 
	 * @param jcTools Class with basic Activity tools.
	 * @param dialogUrl URL of the Dialog data if any.
	 * @param dialogTitle Title of the Dialog if any.
	 * @param dialogOkUrl URL to load on Press Ok if any.
	 * @param dialogAnalysisAction Action to register in Analysis if any.
	 * @param cancelActionType 3-Close App. Any other value-Close Dialog.
	 * @param dialogButtonsType 1-Show Only Ok Button.2-Show only Cancel Button.3-Show both Ok and Cancel.4-No Buttons
	 * @param dilogType 1-Information.Any other value-Warning.
	 */
	public WebDialogFragment(JCTools jcTools,String dialogUrl,String dialogTitle,String dialogOkUrl,String dialogAnalysisAction,int cancelActionType,int dialogButtonsType,int dilogType){
		url=dialogUrl;
		okUrl=dialogOkUrl;
		buttonsType=dialogButtonsType;
		this.jcTools=jcTools;
		title=dialogTitle;
		this.cancelActionType=cancelActionType;
		analysisAction=dialogAnalysisAction;
		type=dilogType;
	}

	/**
	 * Used by the framework when it recreates the dialog, with the library's last JCTools; onCreate
	 * takes the dialog's values back from the saved state.
	 */
	public WebDialogFragment(){
		this(JCTools.jcTools,null,null,null,null,0,0,0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This is set here so that onCreateView and the callbacks can use it: the activity the
		// dialog is shown on, also when the framework recreated it.
		mainActivity=getActivity();
		if(savedInstanceState!=null){
			String[] texts=savedInstanceState.getStringArray("texts");
			url=texts[0];
			okUrl=texts[1];
			analysisAction=texts[2];
			title=texts[3];
			int[] types=savedInstanceState.getIntArray("types");
			cancelActionType=types[0];
			buttonsType=types[1];
			type=types[2];
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putStringArray("texts",new String[]{url,okUrl,analysisAction,title});
		outState.putIntArray("types",new int[]{cancelActionType,buttonsType,type});
	}
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){


		webDialogFragmentView=inflater.inflate(R.layout.web_dialog_fragment,container,false);

		setVariables();
		load(url);

		int iconDirection;
		// A textDirection value of "3" puts the icon on the left. Any other value puts it on the
		// right.
		if(mainActivity.getString(R.string.textDirection).equals("3")){
			iconDirection=Window.FEATURE_LEFT_ICON;
		}else{
			iconDirection=Window.FEATURE_RIGHT_ICON;
		}
		// Window features must be requested before the dialog's content is set, which
		// DialogFragment does after this method returns.
		getDialog().requestWindowFeature(iconDirection);

		if(type==1){

			getDialog().setFeatureDrawableResource(
					iconDirection, R.drawable.ic_info);
		}else{
			getDialog().setFeatureDrawableResource(
					iconDirection, R.drawable.ic_warning);
		}

		return webDialogFragmentView;

	}

	private void setVariables() {
		//Buttons
		bMessageOk=(Button) webDialogFragmentView.findViewById(R.id.bMessageOk);
		bMessageOk.setOnClickListener(this);

		bMessageCancel=(Button) webDialogFragmentView.findViewById(R.id.bMessageCancel);
		bMessageCancel.setOnClickListener(this);


		//Loading Progress bar
		pbWedDialogLoading= (ProgressBar) webDialogFragmentView.findViewById(R.id.pbWedMessageLoading);

		//Showed message view
		wvWebContent= (WebView) webDialogFragmentView.findViewById(R.id.wvWebMessage);

		wvWebContent.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String requestedUrl) {
				// onReceivedError runs before onPageFinished for the same load, so the flag is
				// already set here. It is cleared for each retry, so a retry that loads shows the
				// page. A failing URL is requested at most 7 times (the first load plus 6 retries)
				// before the dialog closes.
				if(loadingError){
					//Retries loading up to 6 times.
					if(loadErrorCount<6){
						loadErrorCount++;
						loadingError=false;
						load(requestedUrl);
					}else{
						dismiss();
					}

				}else{
					// Views are only changed while the activity is still alive.
					if(mainActivity!=null && !mainActivity.isFinishing()){
						//Hide Loading Progress bar
						super.onPageFinished(view,url);
						pbWedDialogLoading.setVisibility(View.GONE);
						wvWebContent.setVisibility(View.VISIBLE);

						// Any other value leaves both buttons as the layout defines them.
						switch(buttonsType){
						case 1://Shows only Ok button.
							bMessageOk.setVisibility(View.VISIBLE);
							bMessageCancel.setVisibility(View.GONE);
							break;
						case 2://Shows only Cancel button.
							bMessageOk.setVisibility(View.GONE);
							bMessageCancel.setVisibility(View.VISIBLE);
							break;
						case 3://Shows both Cancel and Ok.
							bMessageOk.setVisibility(View.VISIBLE);
							bMessageCancel.setVisibility(View.VISIBLE);
							break;
						case 4://Shows neither Cancel, nor Ok.
							bMessageOk.setVisibility(View.GONE);
							bMessageCancel.setVisibility(View.GONE);
							break;
						}

						//Setting analysis label and title
						if(title!=null){
							getDialog().setTitle(title);
						}
						jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Web Dialog Shown", analysisAction);
					}
				}
			}

			@Override
			public void onReceivedError(WebView view,int errorCode,String description,String failingUrl){
				super.onReceivedError(view,errorCode,description,failingUrl);
				loadingError=true;
				// The count is logged before the retry increments it, so the first error reports
				// 0.
				jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Web Dialog Error", "Loading Error - "+loadErrorCount);
			}


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){

				if(url.contains("samplevendor.example")){
					super.shouldOverrideUrlLoading(view, url);
					jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Web Dialog Link", "Internal -"+url);
					// the WebView opens the vendor's own links itself
					return false;
				}else{

					if(url.contains("facebook.com/samplevendor")){
						try{
							// getPackageInfo throws when the Facebook app is missing, so the link
							// falls through to the external viewer below.
							mainActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
							mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("fb://page/100000000000000")));
							jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Web Dialog Link", "facebook app");
							return true;
						}catch(Exception e){
						}
					}
					jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Web Dialog Link", "External -"+url);
					Intent i=new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);

				}

				// Returning true for every other link keeps the WebView from navigating by itself.
				return true;
			}

		});

	}

	@Override
	public void onCancel(DialogInterface dialog){
		// Back or an outside touch ends the whole activity when the cancel type is 3.
		if(cancelActionType==3){
			mainActivity.finish();
		}
	}

	@Override
	public void dismiss(){
		super.dismiss();
	}


	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.bMessageCancel){

			if(cancelActionType==3){
				mainActivity.finish();
			}else{
				dismiss();
			}
		}else if(v.getId()==R.id.bMessageOk){

			// The value "no" is treated the same as having no Ok URL.
			if(okUrl==null || okUrl.equals("no")){
				if(cancelActionType==3){
					mainActivity.finish();
				}else{
					dismiss();
				}
			}else{

				if(okUrl.contains("samplevendor.example")){
					load(okUrl);
					jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Web Dialog Link", "Load on OK - Internal -"+okUrl);
				}else{

					if(okUrl.contains("facebook.com/samplevendor")){
						try{
							mainActivity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
							mainActivity.startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("fb://page/100000000000000")));
							jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Web Dialog Link", "Load on OK - facebook app");

						}catch(Exception e){
							jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Web Dialog Link", "Load on OK -External -"+okUrl);
							Intent i=new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(okUrl));
							startActivity(i);
						}
					}else{

						jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Web Dialog Link", "Load on OK -External -"+okUrl);
						Intent i=new Intent(Intent.ACTION_VIEW);
						i.setData(Uri.parse(okUrl));
						startActivity(i);
					}
				}

				// After the link is handled, the dialog closes the same way Cancel would.
				if(cancelActionType==3){
					mainActivity.finish();
				}else{
					dismiss();
				}
			}
			
			
		}
		
	}
	private void load(String url) {
		if(jcTools.checkInternetConnection(true, false, null, null)){
			// This checks the dialog's own url field, not the argument, so nothing loads at all
			// when the dialog was built without a URL.
			if(this.url!=null){
				pbWedDialogLoading.setVisibility(View.VISIBLE);
				wvWebContent.setVisibility(View.GONE);
				wvWebContent.loadUrl(url);
			}
		}else{
			// With no connection the dialog closes instead of showing an empty page.
			dismiss();
		}
	}

}
