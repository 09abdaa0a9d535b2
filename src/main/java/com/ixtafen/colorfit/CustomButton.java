/*
 * Button that loads its typeface from an asset path given by the Custom styleable, falling back to
 * a default path string, and by default also applies the app's text color and a pixel text size.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Button;

import com.ew.coloring.flowers.R;

public class CustomButton extends Button {

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Custom);
        String fontPath = typedArray.getString(0);
        if (TextUtils.isEmpty(fontPath)) {
            fontPath = getResources().getString(R.string.default_font_path);
        }
        setTypeface(Typeface.createFromAsset(context.getAssets(), fontPath));

        // Index 1 defaults to true, so the styling applies unless a layout turns it off.
        boolean useDefStyle = typedArray.getBoolean(1, true);
        typedArray.recycle();

        if (useDefStyle) {
            setTextColor(getResources().getColor(R.color.text));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.content_text_size));
        }
    }
}
