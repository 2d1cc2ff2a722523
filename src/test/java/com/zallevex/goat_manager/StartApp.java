/*
 * Boots HomeActivity under Robolectric with native graphics on a 400 by 700 dp screen, prints each
 * visible text on it and writes a picture of it to target/home.png. start builds the activity,
 * then hands its decor view first to printTexts, which walks the view tree depth first, and then
 * to screenshot, which draws the same view into a bitmap. The screenshot depends on the layout
 * that setup has already done, because it sizes the bitmap from the view's width and height.
 */
package com.zallevex.goat_manager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevex.goat_manager.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: boots the real WalletApplication and the launcher under Robolectric, prints the texts
 * on screen and saves target/home.png. Run with the README's start command; not part of mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h700dp")
public class StartApp {

    static void printTexts(View view, String indent) {
        // A view that is not VISIBLE ends the walk of its whole subtree, so children of a hidden
        // parent are never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof android.widget.Toolbar) {
            System.out.println(indent + "[toolbar] " + ((android.widget.Toolbar) view).getTitle());
        }
        // A list prints its adapter's items by toString instead of its child rows and returns, so
        // items outside the visible area still appear and none print twice.
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println(indent + "- " + list.getAdapter().getItem(i));
            return;
        }
        if (view instanceof ViewGroup) {
            // Each level of depth adds two spaces to the indent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

    static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the root must already be measured and
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target must already exist.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }

    @Test
    public void start() throws Exception {
        // setup runs create, start, post-create, resume and visible, so the views are attached and
        // laid out before they are read.
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        System.out.println("=== " + home.getClass().getSimpleName());
        printTexts(home.getWindow().getDecorView(), "");
        screenshot(home, "home.png");
    }
}
