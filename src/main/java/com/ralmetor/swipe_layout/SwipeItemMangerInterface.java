/*
 * Declares how items are opened and closed by position, how all but one layout are closed, how
 * open positions and layouts are listed, how a shown layout is removed, and how the mode is
 * switched between Single and Multiple.
 */
package com.ralmetor.swipe_layout;

import java.util.List;

public interface SwipeItemMangerInterface {

    public void openItem(int position);

    public void closeItem(int position);

    public void closeAllExcept(SwipeLayout layout);

    public List<Integer> getOpenItems();

    public List<SwipeLayout> getOpenLayouts();

    public void removeShownLayouts(SwipeLayout layout);

    public boolean isOpen(int position);

    public Attributes.Mode getMode();

    public void setMode(Attributes.Mode mode);

}
