// Stand-in for Material's MaterialResources, which no registry here serves: only getColorStateList.
package com.google.android.material.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

public final class MaterialResources {

    private MaterialResources() {}

    /** Reads the colour state list at {@code index}, following a colour resource reference. */
    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        if (attributes.hasValue(index)) {
            int resourceId = attributes.getResourceId(index, 0);
            if (resourceId != 0) {
                // The library uses AppCompatResources here, which also reads app:alpha; this
                // platform call does not.
                ColorStateList value = context.getColorStateList(resourceId);
                if (value != null) {
                    return value;
                }
            }
        }
        return attributes.getColorStateList(index);
    }
}
