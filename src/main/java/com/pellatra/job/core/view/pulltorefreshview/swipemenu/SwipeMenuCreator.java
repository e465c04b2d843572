/*
 * Declares a single callback, create, which receives a SwipeMenu instance; each implementer
 * supplies its body.
 */
package com.pellatra.job.core.view.pulltorefreshview.swipemenu;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
