/*
 * Two-step rating dialog. A rating of one to three stars is stored and the dialog closes. A rating
 * above three is stored, the stars are hidden, and the text changes to invite a store review; the
 * next rate press opens the app link. Each outcome is reported to package analytics, and the
 * rating is saved under the spRate preference. Returning from the opened link counts as a Google
 * rating and closes the dialog.
 */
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
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

public class RateDialogFragment extends DialogFragment implements View.OnClickListener {

    private JCTools jcTools;
    private FragmentActivity mainActivity;
    private View rateDialogFragmentView;
    private RatingBar rbApp;
    private TextView tvRateMessage, tvRateTitel;
    boolean firstGoogleRate = true;
    DefaultSettings defaultSettings;
    /**
     * @param appJCTools the jcTool Object
     * @param appMainActivity The main activity.
     * @param appDefaultSettings The default Settings.
     */
    public RateDialogFragment(JCTools appJCTools, FragmentActivity appMainActivity, DefaultSettings appDefaultSettings) {
        jcTools = appJCTools;
        // The language is applied at construction, before onCreateView inflates any text.
        jcTools.setLanguage();
        mainActivity = appMainActivity;
        defaultSettings = appDefaultSettings;

    }

    /**
     * Used by the framework when it recreates the dialog, with the library's last JCTools.
     */
    public RateDialogFragment() {
        // JCTools.jcTools must already be set, or reading its defaultSettings throws
        // NullPointerException during recreation.
        this(JCTools.jcTools, null, JCTools.jcTools.defaultSettings);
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
        rateDialogFragmentView = inflater.inflate(R.layout.rate_dialog_fragment, container, false);
        setVariables();
        getDialog().setTitle(R.string.rateTitel);
        int iconDirection = Window.FEATURE_LEFT_ICON;
        // "5" marks a right-to-left text direction
        if (mainActivity.getString(R.string.textDirection).equals("5"))
            iconDirection = Window.FEATURE_RIGHT_ICON;
        getDialog().requestWindowFeature(iconDirection);
        getDialog().setFeatureDrawableResource(iconDirection, R.drawable.ic_warning);
        return rateDialogFragmentView;
    }

    /**
     * initializing variables.
     */
    private void setVariables() {
        Button bRate = (Button) rateDialogFragmentView.findViewById(R.id.bRate);
        bRate.setOnClickListener(this);
        Button bCancel = (Button) rateDialogFragmentView.findViewById(R.id.bCancel);
        bCancel.setOnClickListener(this);
        rbApp = (RatingBar) rateDialogFragmentView.findViewById(R.id.rbApp);
        tvRateMessage = (TextView) rateDialogFragmentView.findViewById(R.id.tvRateMessage);
        tvRateTitel = (TextView) rateDialogFragmentView.findViewById(R.id.tvRateTitel);
    }

    /**
     * Call when the dialog Cancelled.
     *
     * @param dialog the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or outside-touch cancels are reported with the same label as the cancel button.
        Toast.makeText(mainActivity, R.string.noRate, Toast.LENGTH_SHORT).show();
        jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Rate", "Rated - canceld " );
        super.onCancel(dialog);
    }

    /**
     * Call when the dialog is pressed.
     *
     * @param v dialog elements.
     */
    @Override
    public void onClick(View v) {
        // Buttons are told apart by looking them up again in the dialog view, not by id.
        if (v.equals(rateDialogFragmentView.findViewById(R.id.bCancel))) {
            jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Rate", "Rated - canceld " );
            dismiss();
        } else if (v.equals(rateDialogFragmentView.findViewById(R.id.bRate)) && jcTools.checkInternetConnection(false, true , "", null)) {
            // Casting to int drops half stars, so 3.5 becomes 3 and takes the store-and-close
            // branch instead of the review prompt.
            float rate = (int) rbApp.getRating();
            if (rate <1) {
                Toast.makeText(mainActivity, R.string.noRate, Toast.LENGTH_SHORT).show();
            }else if (rbApp.getVisibility() == View.VISIBLE && rate > 3) {
                rbApp.setVisibility(View.GONE);
                tvRateTitel.setText(R.string.rateTitelShare);
                tvRateMessage.setText(R.string.rateOnGoogle);
                // commit writes synchronously, so the rating is saved before the user leaves for
                // the store.
                jcTools.editor.putInt(getString(R.string.spRate), (int) rate).commit();
                jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Rate", "Rated - Internal - " + rate );
            } else if (rbApp.getVisibility() == View.GONE) {
                try {
                    // The link stored under spApplink wins over defaultSettings.appLink. A failed
                    // parse or a missing viewer throws, and the dialog just closes.
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(jcTools.sharedPreferences.getString(getString(R.string.spApplink), defaultSettings.appLink)));
                    startActivityForResult(myIntent, 1);
                } catch (Exception e) {
                    dismiss();
                }

            } else {
                jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Rate", "Rated - Internal - " + rate );
                Toast.makeText(mainActivity, getString(R.string.rateDone), Toast.LENGTH_LONG).show();
                jcTools.editor.putInt(getString(R.string.spRate), (int) rate).commit();
                dismiss();

            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        jcTools.sendAnalysis(jcTools.ANALYTICS_TYPE_PACKAGE, "Rate", "Rated - Google");
        Toast.makeText(mainActivity, getString(R.string.rateDone), Toast.LENGTH_LONG).show();
        dismiss();
    }

}
