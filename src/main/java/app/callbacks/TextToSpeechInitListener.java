/*
 * Finishes text-to-speech setup for the article detail screen once the engine reports its init
 * status. On success it sets the language from the application's configured locale, falling back
 * to Locale.getDefault(). If that language is unusable, it marks the engine not ready and reports
 * the problem. Otherwise it applies the rate and pitch saved in preferences. On failure it marks
 * the engine not ready and logs an event. The callback reads a.textToSpeech, so the activity must
 * hold the engine before this runs.
 */
package app.callbacks;

import android.speech.tts.TextToSpeech;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.DetailArticleActivity;

import java.util.Locale;

import utils.AppUtils;

public final class TextToSpeechInitListener implements TextToSpeech.OnInitListener {
    private final DetailArticleActivity activity;

    public TextToSpeechInitListener(DetailArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInit(int status) {
        final DetailArticleActivity a = activity;
        if (status == TextToSpeech.SUCCESS) {
            Locale locale;
            int result;
            locale = a.context.getApplicationContext().getResources().getConfiguration().locale;
            if (locale != null) {
                // check for the language included in the device
                a.textToSpeech.isLanguageAvailable(locale);

                locale.getVariant();
                locale.toString();
                locale.getCountry();
                locale.getDisplayName();
            }

            // set the language
            result = a.textToSpeech.setLanguage(locale != null ? locale : Locale.getDefault());
            // Missing data and an unsupported language both count as unusable. Any other result
            // goes to the else branch, which leaves ttsReady unchanged.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                AppUtils.showSnackbar(a.snackbarLayout, a.rootView, "Sorry, no text-to-speech language available (" + locale.getDisplayName() + ")", -1);
                AppUtils.logEvent(a.analytics, a.className, "DETAIL_ARTICLE", "TTS_ERROR_" + locale.getCountry());
                a.ttsReady = false;
            } else {
                // apply the saved speech rate and pitch
                float ttsRate = 1;
                float ttsPitch = 1;
                try {
                    // Both values are stored as integers with a default of 100. Each is turned
                    // into a string by AppUtils.toDecimalString and then parsed as a float.
                    int rate = a.preferences.getInt(a.getString(R.string.key_tts_rate), 100);
                    int pitch = a.preferences.getInt(a.getString(R.string.key_tts_pitch), 100);
                    ttsRate = Float.parseFloat(AppUtils.toDecimalString(rate));
                    ttsPitch = Float.parseFloat(AppUtils.toDecimalString(pitch));
                } catch (Exception e) {
                    AppUtils.logException(e);
                    // Any failure, including a string that Float.parseFloat rejects, resets both
                    // values to 1, the engine's normal rate and pitch.
                    ttsRate = 1;
                    ttsPitch = 1;
                }
                a.textToSpeech.setSpeechRate(ttsRate);
                a.textToSpeech.setPitch(ttsPitch);
            }
        } else {
            // A failed init keeps the engine object on the activity but marks it not ready.
            a.ttsReady = false;
            AppUtils.logEvent(a.analytics, a.className, "DETAIL_ARTICLE", "TTS_INIT_FAILED");
        }
    }
}
