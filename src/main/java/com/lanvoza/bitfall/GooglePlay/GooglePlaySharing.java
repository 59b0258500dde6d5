/*
 * Builds outgoing intents for three targets: the website from a string resource, the game's Play
 * Store page, and a plain-text share message that includes the score when there is one. Each
 * method catches any exception from building or starting its intent, for example when no app can
 * handle it, and shows its own failure toast.
 */
package com.lanvoza.bitfall.GooglePlay;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lanvoza.bitfall.MainActivity;
import com.lanvoza.bitfall.R;
import com.lanvoza.bitfall.Utilities.Utility;

public class GooglePlaySharing
{
    public static void LinkToWebPage(final MainActivity activity)
    {
        try
        {
            Uri uri = Uri.parse(activity.getString(R.string.website_url));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        }
        catch(Exception e)
        {
            Utility.Toast(activity, activity.getString(R.string.share_webpage_failed), Toast.LENGTH_SHORT);
        }
    }

    public static void LinkToStorePage(final MainActivity activity)
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The store address is formed from the running app's package name, so the link follows
            // the installed app's id.
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName()));
            // Restricts the intent to the Play Store app; if that app is absent, startActivity
            // throws ActivityNotFoundException and the catch shows the rating failure toast.
            intent.setPackage("com.android.vending");
            activity.startActivity(intent);
        }
        catch(Exception e)
        {
            Utility.Toast(activity, activity.getString(R.string.share_rating_failed), Toast.LENGTH_SHORT);
        }
    }

    public static void ShareOnSocialMedia(final MainActivity activity, int score)
    {
        try
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            String messageText;
            // Only a positive score is quoted: 42 gives the first game-over text, 42, the second
            // text and the store URL joined by single spaces, while 0 falls back to the title-menu
            // text followed by the URL.
            if(score > 0)
            {
                messageText = activity.getString(R.string.share_message_gameovermenu1) + " " + score + " " + activity.getString(R.string.share_message_gameovermenu2) + " " + activity.getString(R.string.play_store_url);
            }
            else
            {
                messageText = activity.getString(R.string.share_message_title_menu) + " " +activity.getString(R.string.play_store_url);
            }

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Bit:Run ");
            shareIntent.putExtra(Intent.EXTRA_TEXT, messageText);
            // The chooser lets the user pick the target app each time instead of using a
            // remembered default.
            activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
        }
        catch(Exception e)
        {
            Utility.Toast(activity, activity.getString(R.string.share_message_failed), Toast.LENGTH_SHORT);
        }
    }
}
