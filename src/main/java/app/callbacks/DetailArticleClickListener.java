/*
 * Handles taps on the article detail screen, using an action code fixed when the listener is
 * built: 0 goes back, 1 builds and shows the credit dialog, 2 toggles text-to-speech, and any
 * other value shares the article URL. Each branch works on state kept on DetailArticleActivity,
 * such as its speech engine and flags, snackbar views and analytics handle, and on the static
 * MainActivity.selectedArticle. The credit dialog hands its close icon and source link to
 * CreditDialogClickListener. Every branch except going back counts the click through AppConfig.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.text.HtmlCompat;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailArticleActivity;
import com.galnonia.facts.activities.MainActivity;

import utils.AppConfig;
import utils.AppUtils;

public final class DetailArticleClickListener implements View.OnClickListener {
    /**
     * No range check is made, so any value other than 0, 1 or 2 reaches the share branch.
     */
    private final int action;
    private final DetailArticleActivity activity;

    public DetailArticleClickListener(DetailArticleActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final DetailArticleActivity a = activity;
        switch (action) {
            case 0:
                // Go back
                AppUtils.clickFeedback(a.context);
                a.onBackPressed();
                break;

            case 1:
                // VIEW SOURCE - Credit Button pressed
                AppUtils.tapFeedback(a.context);
                AppUtils.animateView(a.context, view);

                //show credit dialog box
                try {
                    // A new dialog is built on each tap. Any exception while building or showing
                    // it is logged, and the event and click below are still recorded.
                    final Dialog dialog_home = new Dialog(a, R.style.ThemeDialog);
                    dialog_home.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog_home.setContentView(R.layout.dialog_credit);
                    // The window is styled after setContentView and before show, so the animation
                    // and transparent background apply when the dialog first appears.
                    dialog_home.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialog_home.getWindow().setBackgroundDrawableResource(R.color.gallerytransparent);

                    //credit dialog
                    final TextView credit_author = dialog_home.findViewById(R.id.credit_author);
                    final TextView credit_link = dialog_home.findViewById(R.id.credit_link);
                    final AppCompatImageView credit_cross = dialog_home.findViewById(R.id.credit_cross);

                    //set author and Credit
                    if (MainActivity.selectedArticle.getAuthor() != null && !MainActivity.selectedArticle.getAuthor().isEmpty()) {
                        credit_author.setText("Author: " + MainActivity.selectedArticle.getAuthor().trim());
                        credit_author.setVisibility(View.VISIBLE);
                    }

                    if (MainActivity.selectedArticle.getSrc() != null && !MainActivity.selectedArticle.getSrc().isEmpty()) {
                        // The URL is wrapped in underline and italic tags and parsed as HTML.
                        // LinkMovementMethod lets links in the resulting text respond to touch.
                        credit_link.setText(HtmlCompat.fromHtml("Article Source: <u><i>" + MainActivity.selectedArticle.getSrc() + " </i></u>", HtmlCompat.FROM_HTML_MODE_LEGACY));
                        credit_link.setMovementMethod(LinkMovementMethod.getInstance());
                        credit_link.setTextColor(a.getResources().getColor(R.color.blue600));
                        credit_link.setVisibility(View.VISIBLE);
                    }

                    // The close icon gets action 0 and the link gets action 1. Both listeners
                    // share this dialog instance, so either one can close it.
                    credit_cross.setOnClickListener(new CreditDialogClickListener(a, dialog_home, 0));
                    credit_link.setOnClickListener(new CreditDialogClickListener(a, dialog_home, 1));
                    dialog_home.show();

                } catch (Exception e) {
                    AppUtils.logException(e);
                }
                // This is logged whether or not the dialog was shown.
                AppUtils.logEvent(a.analytics, a.className, "DETAIL_ARTICLE", "VIEW_SOURCE");
                AppConfig.countClick();
                break;

            case 2:
                // Toggle text-to-speech
                AppUtils.clickFeedback(a.context);

                //check No tts engine at all
                if (a.textToSpeech == null) {
                    // A null engine means speech is unavailable, so the activity reports it and
                    // ttsEnabled is left unchanged.
                    a.onTextToSpeechUnavailable();
                } else {
                    if (a.ttsEnabled) {
                        a.ttsEnabled = false;
                        // stop() is called only once the engine is ready. Turning speech off still
                        // updates the flag, icon and event even if the engine never became ready.
                        if (a.ttsReady && a.textToSpeech != null) {
                            a.textToSpeech.stop();
                        }
                        a.voiceButton.setImageResource(R.drawable.ic_voice_off);
                        AppUtils.logEvent(a.analytics, a.className, "DETAIL_ARTICLE", "TTS_OFF");
                    } else {
                        a.ttsEnabled = true;
                        // Turning speech on shows an initializing notice and asks the activity to
                        // speak. The icon switches to on right away, without waiting for speech to
                        // start.
                        AppUtils.showSnackbar(a.snackbarLayout, a.rootView, a.getString(R.string.tts_initializing), -1);
                        a.speakArticle();
                        a.voiceButton.setImageResource(R.drawable.ic_voice_on);
                        AppUtils.logEvent(a.analytics, a.className, "DETAIL_ARTICLE", "TTS_ON");
                    }
                }
                AppConfig.countClick();
                break;

            default:
                // Share article url
                AppUtils.clickFeedback(a.context);
                try {
                    AppUtils.showSnackbar(a.snackbarLayout, a.rootView, a.getString(R.string.preparing_link), -1);
                    // The shared text is the raw source URL of the selected article.
                    String url = MainActivity.selectedArticle.getSrc();
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, url);
                    // createChooser opens the system share sheet titled with share_link. If
                    // starting it throws, the catch shows the error snackbar instead.
                    a.startActivity(Intent.createChooser(shareIntent, a.getResources().getString(R.string.share_link)));
                    AppUtils.logEvent(a.analytics, a.className, "DETAIL_ARTICLE", "SHARE_CONTENT");
                } catch (Exception e) {
                    AppUtils.showSnackbar(a.snackbarLayout, a.rootView, a.getString(R.string.error_try_again_later), -1);
                    AppUtils.logException(e);
                }
                // The click is counted even when sharing failed.
                AppConfig.countClick();
                break;
        }
    }
}
