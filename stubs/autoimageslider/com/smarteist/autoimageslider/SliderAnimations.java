// A small stand-in for the com.smarteist.autoimageslider library, which is not served by any
// registry. Written from the app's callers.
package com.smarteist.autoimageslider;

/**
 * Transition styles between slides. The stand-in slider accepts the value but does not animate.
 */
public enum SliderAnimations {
    SIMPLETRANSFORMATION
}
