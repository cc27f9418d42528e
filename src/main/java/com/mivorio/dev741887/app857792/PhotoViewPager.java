/*
 * A ViewPager with no added behaviour. The two constructors let it be built in code or inflated
 * from XML.
 */
package com.mivorio.dev741887.app857792;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
