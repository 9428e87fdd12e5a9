/* Stand-in for swipe-button's OnActiveListener (not served): told when a SwipeButton is swiped to its end. */
package com.ebanx.swipebtn;

public interface OnActiveListener {
    void onActive();
}
