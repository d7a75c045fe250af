// Stand-in for the store's in-app update manager: asking for an update opens the app's store page
// for a result with the caller's request code.
package U2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

public class b_2 {

    public x2.h_2 a() {
        return new x2.h_2(new a_2(c_2.updateAvailability));
    }

    public boolean b(a_2 info, int updateType, Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())), requestCode);
        return true;
    }
}
