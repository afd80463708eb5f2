/*
 * Stand-in for the Facebook Android SDK 3.x com.facebook.widget.FacebookDialog, written from the
 * project's call sites. There is no Facebook app to present a dialog, so it is never presentable.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.facebook.model.OpenGraphAction;

public class FacebookDialog {

    public interface DialogFeature {
    }

    public enum OpenGraphActionDialogFeature implements DialogFeature {
        OG_ACTION_DIALOG
    }

    public static class PendingCall {
    }

    /**
     * Always false; the SDK checks whether an installed Facebook app supports the features.
     */
    public static boolean canPresentOpenGraphActionDialog(Context context, OpenGraphActionDialogFeature... features) {
        return false;
    }

    public PendingCall present() {
        Log.i("FacebookDialog", "nothing to present");
        return new PendingCall();
    }

    public static class OpenGraphActionDialogBuilder {

        public OpenGraphActionDialogBuilder(Activity activity, OpenGraphAction action, String actionType,
                                            String previewPropertyName) {
        }

        public FacebookDialog build() {
            return new FacebookDialog();
        }
    }
}
