// Stand-in for the store's in-app review manager: the review flow finishes at once, as the store's does
// when it chooses not to show the form.
package Y2;

import android.app.Activity;

public class b_2 {

    public x2.h_2 b() {
        return new x2.h_2(new a_2());
    }

    public x2.h_2 a(Activity activity, a_2 reviewInfo) {
        return new x2.h_2(null);
    }
}
