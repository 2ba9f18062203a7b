/*
 * Resolves the app's launcher activity through the package manager, as the home screen would, and
 * starts it with that intent. It runs under Robolectric's native graphics on a 360 by 640 dp xhdpi
 * screen. Then it draws the window's decor view into a bitmap, writes it out as a PNG, and prints
 * which class started.
 */
package com.melvotro.fullscreencallerid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start in its host: opens the launcher activity the way Android does and writes a
 * picture of its screen to target/screen.png. Run with mvn -q test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Asks for MAIN and LAUNCHER within this package only; the result is null if the manifest
        // declares no launcher activity, and the next line then fails.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(context, launcher.activityInfo.name);
        // The class comes from the manifest's launcher entry, so the test follows whichever
        // activity is marked as launcher.
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The view's size comes from setup's layout pass; at xhdpi's density of 2, 360 dp gives
        // 720 px of width.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder has to exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + cls.getName() + "; its screen is in target/screen.png");
    }
}
