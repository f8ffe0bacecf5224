package fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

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
    public FrameLayout adContainer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_exit_ad, container, false);
        try {
            adContainer = root.findViewById(R.id.exit_ad_container);
            TextView headline = root.findViewById(R.id.exit_ad_headline);
            AdLifecycle ad = AppConfig.exitAd;
            if (ad instanceof View) {
                View adView = (View) ad;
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
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).hasShownExitAd = true;
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }
        return root;
    }

    @Override
    public final void onClick(View view) {
        FragmentActivity activity = getActivity();
        dismissAllowingStateLoss();
        if (activity == null) {
            return;
        }
        boolean exit = view.getId() == R.id.exit_ad_exit;
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            AppUtils.logEvent(main.analytics, main.screenName, "EXIT_AD", exit ? "EXIT_YES" : "EXIT_NO");
        }
        if (exit) {
            activity.finish();
        }
    }
}
