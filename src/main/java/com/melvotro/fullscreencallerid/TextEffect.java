/*
 * A TextView whose three constructors all finish by applying the RegularFont.ttf asset as its
 * typeface, read anew from assets on each loadFont call.
 */
package com.melvotro.fullscreencallerid;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextEffect extends TextView {
    public TextEffect ( Context context ) {
        super( context );applyFont();
    }

    public TextEffect ( Context context, AttributeSet attrs ) {
        super( context, attrs );applyFont();
    }

    public TextEffect ( Context context, AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );applyFont();
    }
    public static Typeface loadFont ( Context context ) {
        return Typeface.createFromAsset( context.getAssets(), "RegularFont.ttf" );
    }
    public void applyFont () {
        // Skipped in the layout editor's preview, where isInEditMode() is true and the asset is
        // not loaded.
        if ( isInEditMode() == false ) {
            setTypeface(TextEffect.loadFont(this.getContext()));
        }
    }
}
