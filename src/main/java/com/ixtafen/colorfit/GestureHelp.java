package com.ixtafen.colorfit;

/**
 * The gesture hints shown once each; the constant names are the preference keys.
 */
public enum GestureHelp {
    ZOOM, PAN, UP_DOWN
}
