/*
 * Clickable text span drawn in a fixed blue that opens ProtocolActivity when tapped.
 */
package com.dravodor.BroadBandEast.User.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dravodor.BroadBandEast.User.login.activity.ProtocolActivity;

public class ProtocolSpan extends ClickableSpan {
    String string;
    Context context;
    public ProtocolSpan(String string,Context context){
        this.string=string;
        this.context=context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Skipping the superclass call means only the colour is set, so the span gets no link
        // underline.
        ds.setColor(0xff2397F3);
    }

    @Override
    public void onClick(View widget) {
        ProtocolActivity.Start(context,null);
    }
}
