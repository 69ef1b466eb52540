/*
 * Launches the app under Robolectric from the launcher activity that the package manager reports
 * for the package. It prints that screen's title and then walks its content view, printing one
 * line for each visible leaf. start resolves and builds the screen; print recurses through view
 * groups depth first and skips hidden branches.
 */
package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Starts the app under Robolectric as Android does, from
 * the manifest's launcher activity, and prints what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent names the class only as a string, so the class is loaded and narrowed
        // to Activity for buildActivity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("== " + launcher.getSimpleName() + ": " + screen.getTitle());
        print(screen.findViewById(android.R.id.content));
    }

    private static void print(View view) {
        // A view that is not VISIBLE hides everything below it as well, so its whole branch is
        // left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is printed only when the text is empty, a CompoundButton also gets its
            // ticked state, and disabled views are marked.
            System.out.println(view.getClass().getSimpleName() + " \"" + text.getText() + "\""
                    + (text.getText().length() == 0 && text.getHint() != null ? " hint \"" + text.getHint() + "\"" : "")
                    + (view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? " ticked" : " not ticked") : "")
                    + (view.isEnabled() ? "" : " disabled"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            System.out.println(view.getClass().getSimpleName());
        }
    }
}
