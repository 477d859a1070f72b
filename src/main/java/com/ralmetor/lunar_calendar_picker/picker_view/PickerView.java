package com.ralmetor.lunar_calendar_picker.picker_view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A wheel of text items: the selected item in the middle, a few more above and below it. A
 * vertical drag scrolls it and it settles on the item nearest the middle.
 */
public class PickerView extends View {

    public interface PickerItem {
        String getText();
    }

    /**
     * The item count is read on every use, so a count that depends on other state stays current.
     */
    public abstract static class Adapter<T extends PickerItem> {
        public abstract int getItemCount();

        public abstract T getItem(int position);
    }

    public interface OnSelectedItemChangedListener {
        void onSelectedItemChanged(PickerView pickerView, int oldPosition, int newPosition);
    }

    /**
     * Items shown on each side of the selected one.
     */
    private static final int OFFSET_ITEM_COUNT = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private Adapter<? extends PickerItem> adapter;
    private OnSelectedItemChangedListener onSelectedItemChangedListener;
    private int selectedItemPosition;
    /**
     * How far the items are dragged down from their places, in pixels.
     */
    private float dragOffset;
    private float lastY;

    public PickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = (int) (36 * density);
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public <T extends PickerItem> void setAdapter(Adapter<T> adapter) {
        this.adapter = adapter;
        notifyDataSetChanged();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setOnSelectedItemChangedListener(OnSelectedItemChangedListener listener) {
        this.onSelectedItemChangedListener = listener;
    }

    private int getItemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * Keeps the position within the items; the listener hears of it at once when it changed.
     */
    public void setSelectedItemPosition(int position) {
        int oldPosition = selectedItemPosition;
        selectedItemPosition = Math.max(0, Math.min(position, getItemCount() - 1));
        invalidate();
        if (oldPosition != selectedItemPosition && onSelectedItemChangedListener != null) {
            onSelectedItemChangedListener.onSelectedItemChanged(this, oldPosition, selectedItemPosition);
        }
    }

    /**
     * Reads the item count again and keeps the selection within it.
     */
    public void notifyDataSetChanged() {
        setSelectedItemPosition(selectedItemPosition);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * (2 * OFFSET_ITEM_COUNT + 1), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemCount();
        float textCenter = (paint.descent() + paint.ascent()) / 2;
        for (int i = -OFFSET_ITEM_COUNT - 1; i <= OFFSET_ITEM_COUNT + 1; i++) {
            int position = selectedItemPosition - Math.round(dragOffset / itemHeight) + i;
            if (position < 0 || position >= count) {
                continue;
            }
            float y = getHeight() / 2f + (position - selectedItemPosition) * itemHeight + dragOffset;
            boolean selected = Math.abs(y - getHeight() / 2f) < itemHeight / 2f;
            paint.setColor(selected ? Color.rgb(0x33, 0x33, 0x33) : Color.rgb(0xb0, 0xb0, 0xb0));
            paint.setFakeBoldText(selected);
            canvas.drawText(adapter.getItem(position).getText(), getWidth() / 2f, y - textCenter, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int moved = Math.round(dragOffset / itemHeight);
                dragOffset = 0;
                setSelectedItemPosition(selectedItemPosition - moved);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
