package com.rsa.rsagroceryshop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rsa.rsagroceryshop.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the screens under Robolectric against the running stub API server (stubs/api_server.py)
 * and saves what each shows in target/. Run: mvn -B test -Dtest=ScreenLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ScreenLauncher {

    @Test
    public void weeklyAd() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeeklyAdActivity.class).putExtra("WithoutLogin", true);
        save(Robolectric.buildActivity(WeeklyAdActivity.class, intent).setup().get(), "weekly-ad");
    }

    /** The stub user Anna's reward tiers, then with her first tier tapped. */
    @Test
    public void redeem() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences(PrefUtils.PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString("UserToken", "token-anna").commit();
        Activity activity = Robolectric.buildActivity(RedeemActivity.class).setup().get();
        save(activity, "redeem");
        RecyclerView list = activity.findViewById(R.id.recyclerRedeem);
        list.getChildAt(0).performClick();
        save(activity, "redeem-tapped");
    }

    /** Lets the request and the images arrive, then saves the window as target/NAME.png. */
    static void save(Activity activity, String name) throws Exception {
        for (int i = 0; i < 60; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/" + name + ".png");
    }
}
