/*
 * TextView that takes its font asset path from the Custom styleable, or a default path string when
 * none is set, and unless switched off applies the shared text color and a pixel text size.
 */
package com.ixtafen.colorfit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.ew.coloring.flowers.R;

public class CustomTextView extends TextView {
    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Custom);
        String pathName = typedArray.getString(0);
        if (TextUtils.isEmpty(pathName))
            pathName = getResources().getString(R.string.default_font_path);
        setTypeface(Typeface.createFromAsset(context.getAssets(), pathName));

        // Missing means true, so text is styled by default; the array is recycled right after this
        // last read.
        boolean useDefStyle = typedArray.getBoolean(1, true);
        typedArray.recycle();

        if (useDefStyle) {
            setTextColor(getResources().getColor(R.color.text));
            setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.content_text_size));
        }
    }
}
