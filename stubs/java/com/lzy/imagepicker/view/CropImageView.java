/*
 * Stand-in for the image picker library: of its crop view only the crop frame shapes are named.
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    /** Shape of the crop frame. */
    public enum Style {
        RECTANGLE
    }
}
