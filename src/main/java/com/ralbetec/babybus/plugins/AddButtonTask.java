/*
 * Builds an image button from raw image bytes and lays it over the Unity activity's window at a
 * given size and pixel offset. run() touches views, so it has to run on the UI thread. Each button
 * gets its own RelativeLayout wrapper, is added to PluginButtonView.list, is tagged with
 * PluginButtonView.rCode, and gets a ButtonClickListener that carries the Unity object and method
 * names.
 */
package com.ralbetec.babybus.plugins;

import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

class AddButtonTask implements Runnable{
    private final int width;
    private final int height;
    private final int x;
    private final int y;
    private final byte[] imageBytes;
    private final String obj;
    private final String func;

    AddButtonTask(int width,int height,int x, int y,byte[] imageBytes,
            final String obj, final String func) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.imageBytes = imageBytes;
        this.obj = obj;
        this.func = func;
    }
    public void run(){
        ViewGroup viewGroup = (ViewGroup) UnityPlayer.currentActivity.getWindow().getDecorView();
        RelativeLayout wrapper = new RelativeLayout(viewGroup.getContext());
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(width, height);
        // x and y become the left and top margins inside the wrapper, so x=100 and y=40 put the
        // button 100 px right and 40 px down.
        buttonParams.leftMargin = x;
        buttonParams.topMargin = y;

        ImageButton button = new ImageButton(viewGroup.getContext());
        PluginButtonView.list.add(button);


        wrapper.addView(button, buttonParams);
        // decodeByteArray returns null when the bytes are not a decodable image, which leaves the
        // button blank; a null array throws here on length.
        button.setImageBitmap(BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length));
        viewGroup.addView(wrapper);

        button.setTag( PluginButtonView.rCode );

        System.out.println(" AddButtonView  : "+button.hashCode());
        button.setOnClickListener(new ButtonClickListener(this,obj,func));
    }
}
