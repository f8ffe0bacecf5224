/*
 * Posts one notification for a fact on the "daily_facts" channel, creating the channel first where
 * the platform has channels and it is missing. showNotification takes an id from the current time,
 * builds a MainActivity intent carrying the fact, wraps it in a PendingIntent keyed by that id,
 * and shows the fact's HTML description as plain text under the type tag. Any failure is logged
 * and nothing is posted.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.text.HtmlCompat;

import com.galnonia.facts.R;
import com.galnonia.facts.activities.MainActivity;
import com.galnonia.facts.models.QuoteModel;

import utils.AppUtils;

/**
 * Posts a fact as a notification on the daily facts channel. A tap opens MainActivity with the
 * fact in the STORY_* extras and the notification's id in NOT_ID.
 */
public final class NotificationHelper {
    public static final String CHANNEL_ID = "daily_facts";
    public static final String CHANNEL_NAME = "Daily facts";

    /**
     * type names the source ("LOCAL" for a fact from the local database) and tags the
     * notification; a non-empty title replaces the default "Fact of the Day".
     */
    public static void showNotification(Context context, QuoteModel story, String type, String title) {
        try {
            createChannel(context);
            // The remainder always fits in an int; a time of 4,294,967,300 ms gives 4,294,967,300
            // − 2 × 2,147,483,647 = 6. Two posts in the same millisecond with the same type share
            // tag and id, so the later replaces the earlier.
            int notificationId = (int) (System.currentTimeMillis() % Integer.MAX_VALUE);

            Intent intent = new Intent(context, MainActivity.class);
            // NEW_TASK is needed when context is not an activity; CLEAR_TOP with SINGLE_TOP reuses
            // an existing MainActivity at the top instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("STORY_POS", 0);
            intent.putExtra("STORY_DESCRIPTION", story.getDescription());
            intent.putExtra("STORY_ID", String.valueOf(story.getId()));
            intent.putExtra("STORY_READ", story.getRead());
            intent.putExtra("STORY_FAVOURITE", story.getFavourite());
            intent.putExtra("NOT_ID", notificationId);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // FLAG_IMMUTABLE exists from API 23; newer platforms refuse a PendingIntent that names
            // no mutability.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= PendingIntent.FLAG_IMMUTABLE;
            }
            // The notification id doubles as request code, so each notification keeps its own
            // PendingIntent; with a shared code, FLAG_UPDATE_CURRENT would overwrite the extras of
            // earlier ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, flags);

            // Strips the HTML markup so the text shows plainly; a null description throws and is
            // caught below.
            String text = HtmlCompat.fromHtml(story.getDescription(), HtmlCompat.FROM_HTML_MODE_LEGACY).toString();
            // A null or empty title falls back to the today_quote string.
            String contentTitle = title != null && !title.isEmpty() ? title : context.getString(R.string.today_quote);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification_on)
                    .setContentTitle(contentTitle)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true);

            NotificationManagerCompat.from(context).notify(type, notificationId, builder.build());
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    public static void createChannel(Context context) {
        // Channels exist only from API 26; below that the builder's channel id is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Checked first so repeated calls create the channel only once.
            if (manager != null && manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
