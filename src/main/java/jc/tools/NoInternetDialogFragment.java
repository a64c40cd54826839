package jc.tools;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

/**
 * Shown while there is no connection. Retry closes it only once a connection is found. Cancelling
 * while still offline finishes the activity.
 */
public class NoInternetDialogFragment extends DialogFragment implements View.OnClickListener {

    private View noInternetDialogFragmentView;
    /**
     * Static, so it is shared by all instances. It is true from view creation until a cancel or a
     * successful retry.
     */
    static boolean visible = false;

    OnPostExcute onPostExcute;
    private FragmentActivity mainActivity;
    private JCTools jcTools;


    /**
     * @param appJCTools the jcTool Object
     * @param appMainActivity The main activity.
     * @param appOnPostExcute the OnPostExcute, whose back method will be called after internet come back.
     */
    public NoInternetDialogFragment(JCTools appJCTools, FragmentActivity appMainActivity, OnPostExcute appOnPostExcute) {
        onPostExcute = appOnPostExcute;
        jcTools = appJCTools;
        mainActivity = appMainActivity;
    }

    /**
     * Used by the framework when it recreates the dialog, with the library's last JCTools and no
     * callback to resume.
     */
    public NoInternetDialogFragment() {
        this(JCTools.jcTools, null, null);
    }

    /**
     * @param inflater  The inflater.
     * @param container The container.
     * @return the dialog view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the activity the dialog is shown on, also when the framework recreated it
        mainActivity = getActivity();
        noInternetDialogFragmentView = inflater.inflate(R.layout.no_internet_fragment, container, false);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        setVariables();
        getDialog().setTitle(R.string.internetRequired);
        visible = true;
        int iconDirection = Window.FEATURE_LEFT_ICON;
        // "5" marks a right-to-left text direction
        if (mainActivity.getString(R.string.textDirection).equals("5"))
            iconDirection = Window.FEATURE_RIGHT_ICON;
        // The window feature must be requested before the dialog content is set. DialogFragment
        // sets it after onCreateView returns, and the icon is set for the same feature.
        getDialog().requestWindowFeature(iconDirection);
        getDialog().setFeatureDrawableResource(iconDirection, R.drawable.ic_warning);
        return noInternetDialogFragmentView;
    }

    /**
     * initializing variables.
     */
    private void setVariables() {
        Button retryButton = (Button) noInternetDialogFragmentView.findViewById(R.id.bCheckInternet);
        retryButton.setOnClickListener(this);
    }

    /**
     * Call when the dialog Cancelled.
     *
     * @param dialog the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        visible = false;
        // Offline, the activity is finished; online, the tag's callback resumes it.
        if (!jcTools.checkInternetConnection(false, false, getTag(), onPostExcute))
            mainActivity.finish();
        else if (getTag() != null)
            if (onPostExcute != null)
                onPostExcute.onInternetBack(getTag());

    }

    /**
     * Call when the dialog is pressed.
     *
     * @param v dialog elements.
     */
    @Override
    public void onClick(View v) {
        // On a failed check the dialog stays open for another try.
        if (jcTools.checkInternetConnection(true, false, getTag(), onPostExcute)) {
            if (getTag() != null)
                if (onPostExcute != null)
                    onPostExcute.onInternetBack(getTag());
            visible = false;
            dismiss();
        }
    }
}
