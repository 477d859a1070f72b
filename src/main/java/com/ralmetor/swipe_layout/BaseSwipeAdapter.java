/*
 * Each getView call first gives a row's SwipeLayout the open state recorded for its position, then
 * installs a listener that writes the user's swipes back into openPositions. openPositions is the
 * record, keyed by adapter position. shownLayouts keeps every SwipeLayout bound so far, so they
 * can be closed or queried directly. openItem, closeItem and setMode change the record and call
 * notifyDataSetChanged so the visible rows redraw from it.
 */
package com.ralmetor.swipe_layout;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list adapter whose rows hold a SwipeLayout (getSwipeLayoutResourceId). It keeps which rows
 * are open: in Single mode (the default) opening one row closes the others.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeItemMangerInterface, SwipeAdapterInterface {

    private Attributes.Mode mode = Attributes.Mode.Single;
    /**
     * Adapter positions recorded as open; in Single mode they are kept to at most one.
     */
    private final Set<Integer> openPositions = new HashSet<>();
    /**
     * Every SwipeLayout bound in getView, kept until removeShownLayouts. A recycled view is the
     * same object, so scrolling does not grow the set.
     */
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    /**
     * Makes a new row view for the position.
     */
    public abstract View generateView(int position, ViewGroup parent);

    /**
     * Shows the item at the position in a row view made by generateView.
     */
    public abstract void fillValues(int position, View convertView);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = generateView(position, parent);
        }
        SwipeLayout swipeLayout = view.findViewById(getSwipeLayoutResourceId(position));
        if (swipeLayout != null) {
            // a reused row first takes this position's state, then reports its own changes
            swipeLayout.setOnOpenChangedListener(null);
            if (openPositions.contains(position)) {
                // Without animation, so a recycled row appears in its final state at once.
                swipeLayout.open(false);
            } else {
                swipeLayout.close(false);
            }
            shownLayouts.add(swipeLayout);
            // The lambda captures this call's position, and a new one is installed each time the
            // view is bound, so a swipe is credited to the position the row shows now.
            swipeLayout.setOnOpenChangedListener((layout, open) -> {
                if (open) {
                    // Closing the other rows fires their own listeners, which remove their
                    // positions; the clear then drops anything left before this position is added.
                    if (mode == Attributes.Mode.Single) {
                        closeAllExcept(layout);
                        openPositions.clear();
                    }
                    openPositions.add(position);
                } else {
                    openPositions.remove(position);
                }
            });
        }
        fillValues(position, view);
        return view;
    }

    /**
     * Closes every row, then refreshes the list.
     */
    @Override
    public void notifySwipeDataSetChanged() {
        // Cleared and closed before notifying, so the rebinding finds no open position.
        openPositions.clear();
        for (SwipeLayout layout : shownLayouts) {
            layout.close(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            openPositions.clear();
        }
        openPositions.add(position);
        notifyDataSetChanged();
    }

    @Override
    public void closeItem(int position) {
        openPositions.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout shown : shownLayouts) {
            if (shown != layout) {
                shown.close(true);
            }
        }
    }

    @Override
    public List<Integer> getOpenItems() {
        // A copy, in no set order because the record is a HashSet.
        return new ArrayList<>(openPositions);
    }

    @Override
    public List<SwipeLayout> getOpenLayouts() {
        List<SwipeLayout> open = new ArrayList<>();
        for (SwipeLayout layout : shownLayouts) {
            // Asks each layout, so the list reflects what is on screen rather than openPositions.
            if (layout.isOpen()) {
                open.add(layout);
            }
        }
        return open;
    }

    @Override
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    @Override
    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    @Override
    public Attributes.Mode getMode() {
        return mode;
    }

    @Override
    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        // Switching mode forgets every open position, so no row stays open that the new mode would
        // not allow.
        openPositions.clear();
        notifyDataSetChanged();
    }
}
