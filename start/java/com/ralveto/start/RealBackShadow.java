package com.ralveto.start;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Robolectric's activity shadow finishes the activity on a back press; a phone first pops the
 * fragment back stack. This shadow runs the platform's own onBackPressed, as the phone does.
 */
@Implements(Activity.class)
public class RealBackShadow extends ShadowActivity {

    @Implementation
    protected void onBackPressed() {
        // Counted before the real call, which pops an entry when there is one; counted afterwards,
        // a stack that just lost its last entry would look empty and the activity would be
        // finished.
        boolean nothingToPop = realActivity.getFragmentManager().getBackStackEntryCount() == 0;
        // With @Direct the call runs Activity's own code rather than coming back into this method.
        reflector(ActivityReflector.class, realActivity).onBackPressed();
        // The platform's last step asks the system server, which Robolectric does not play, to
        // finish the activity: with nothing left to pop, it is finished here, as a phone does.
        if (nothingToPop && !realActivity.isFinishing()) {
            realActivity.finish();
        }
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onBackPressed();
    }
}
