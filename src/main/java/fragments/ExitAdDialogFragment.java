/*
 * Builds the exit dialog from dialog_exit_ad and fills its slot from AppConfig.exitAd: an ad that
 * is a View is moved into the container, and an AdItem only supplies a headline. Both buttons
 * share one onClick, which closes the dialog, logs the choice and finishes MainActivity only for
 * Exit. Building the view marks the activity's hasShownExitAd; a failure while filling is logged
 * and the bare layout is still returned.
 */
package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.MainActivity;

import ads.AdItem;
import ads.AdLifecycle;
import utils.AppConfig;
import utils.AppUtils;

/**
 * The dashboard's exit dialog carrying AppConfig.exitAd: Exit closes the app, Cancel only the
 * dialog.
 */
public final class ExitAdDialogFragment extends DialogFragment implements View.OnClickListener {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_exit_ad, container, false);
        try {
            FrameLayout adContainer = root.findViewById(R.id.exit_ad_container);
            TextView headline = root.findViewById(R.id.exit_ad_headline);
            AdLifecycle ad = AppConfig.exitAd;
            // An ad that is neither a View nor an AdItem, including null, leaves the slot empty
            // and the headline hidden.
            if (ad instanceof View) {
                View adView = (View) ad;
                // A View can have only one parent, so an ad still attached to an earlier dialog is
                // detached first; addView would throw otherwise.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                adContainer.addView(adView);
            } else if (ad instanceof AdItem) {
                headline.setText(((AdItem) ad).headline);
                headline.setVisibility(View.VISIBLE);
            }
            root.findViewById(R.id.exit_ad_exit).setOnClickListener(this);
            root.findViewById(R.id.exit_ad_cancel).setOnClickListener(this);
            ((MainActivity) requireActivity()).hasShownExitAd = true;
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return root;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = (MainActivity) requireActivity();
        // Allowing state loss lets the dialog close even after the activity has saved its state,
        // where a plain dismiss would throw.
        dismissAllowingStateLoss();
        // Any view other than the Exit button counts as Cancel.
        boolean exit = view.getId() == R.id.exit_ad_exit;
        AppUtils.logEvent(activity.analytics, activity.screenName, "EXIT_AD", exit ? "EXIT_YES" : "EXIT_NO");
        if (exit) {
            activity.finish();
        }
    }
}
