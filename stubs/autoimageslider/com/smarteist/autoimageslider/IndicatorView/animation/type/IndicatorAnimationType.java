// A small stand-in for the com.smarteist.autoimageslider library, which is not served by any
// registry. Written from the app's callers.
package com.smarteist.autoimageslider.IndicatorView.animation.type;

/**
 * Page indicator animation styles. The stand-in slider accepts the value but draws no indicator.
 */
public enum IndicatorAnimationType {
    WORM
}
