/*
 * Adds two image buttons with different rCode values, then checks that both sit in a layout on the
 * decor view, keep their own size and margins, and each send their own tag to their own object and
 * function when clicked.
 */
package com.ralbetec.babybus.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class PluginButtonViewTest extends UnityTestBase {
    @Test
    public void buttonsAreAddedOverTheGameAndClickToTheirOwnObject() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // list is static and keeps buttons from other tests, so it is cleared for indexes 0 and 1
        // to match these two.
        PluginButtonView.list.clear();
        PluginButtonView.rCode = "play";
        PluginButtonView.addButtonView(120, 60, 10, 20, png.toByteArray(), "Menu", "onPlay");
        // rCode changes between adds, and each button keeps the value it had when added, as the
        // clicks below show.
        PluginButtonView.rCode = "shop";
        PluginButtonView.addButtonView(80, 40, 5, 300, png.toByteArray(), "Shop", "onOpen");

        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        assertEquals(2, PluginButtonView.list.size());
        for (ImageButton button : PluginButtonView.list) {
            // The button's parent is a container that is itself attached to the decor view.
            assertSame(decor, button.getParent().getParent());
        }
        RelativeLayout.LayoutParams shop = (RelativeLayout.LayoutParams) PluginButtonView.list.get(1).getLayoutParams();
        assertEquals(Arrays.asList(80, 40, 5, 300), Arrays.asList(shop.width, shop.height, shop.leftMargin, shop.topMargin));
        PluginButtonView.list.get(1).performClick();
        PluginButtonView.list.get(0).performClick();
        assertEquals(Arrays.asList("Shop.onOpen(shop)", "Menu.onPlay(play)"), unity());
    }
}
