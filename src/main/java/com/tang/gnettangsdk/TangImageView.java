package com.tang.gnettangsdk;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Helpers to layer an ImageView over another view in the same parent.
 */
public class TangImageView {

   public static final native int init();

   // Adds a full-size ImageView on top of the given view inside its parent.
   public static ImageView createOverlayView(ImageView baseView){
        ViewGroup parent = (ViewGroup)baseView.getParent();
        // A view without a parent cannot take a sibling overlay, so null is returned.
        if (parent == null)
            return null;
        ImageView overlayView = new ImageView(baseView.getContext());

        // MATRIX scaling means the image is placed only by its matrix, not fitted to the view.
        overlayView.setScaleType(ImageView.ScaleType.MATRIX);
        overlayView.setVisibility(View.VISIBLE);

        parent.addView(overlayView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        return overlayView;
    }

    public static void destoryOverlayView(ImageView overlayView){

        // Any ViewGroup parent is accepted; a detached view is skipped.
        ViewGroup parent = (ViewGroup)overlayView.getParent();
        if(null != parent)
          parent.removeView(overlayView);
    }

}
