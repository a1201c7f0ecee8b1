/*
 * Reports whether a view can currently be pulled down or up.
 */
package com.welsara.ssenterprise.ui.widget;

public interface Pullable
{
    boolean canPullDown();

    boolean canPullUp();
}
