package com.lordario.callsmsbackup.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A fast scroller beside a RecyclerView. Dragging its handle scrolls the list to the same share of
 * its rows, and a bubble shows the adapter's text for the row reached.
 */
public class RecyclerViewCustomScrol extends LinearLayout {
    public TextView bubble;
    public View handle;
    public RecyclerView recyclerView;

    /**
     * Implemented by an adapter to give the bubble's text for a row.
     */
    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }

    public RecyclerViewCustomScrol(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    /**
     * Inflates the layout holding the bubble and the handle into this view.
     */
    public void setViewsToUse(int layoutId, int bubbleId, int handleId) {
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        bubble = findViewById(bubbleId);
        bubble.setVisibility(INVISIBLE);
        handle = findViewById(handleId);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView list, int dx, int dy) {
                // While the handle is dragged it follows the finger instead.
                if (handle == null || handle.isSelected()) {
                    return;
                }
                int range = list.computeVerticalScrollRange() - list.computeVerticalScrollExtent();
                float share = range > 0 ? list.computeVerticalScrollOffset() / (float) range : 0;
                moveTo(share * getHeight());
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the handle's strip starts a drag; the hidden bubble's area is left to the
                // list.
                if (event.getX() < handle.getX()) {
                    return false;
                }
                handle.setSelected(true);
                bubble.setVisibility(VISIBLE);
                // fall through: the press itself already moves the list
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getY());
                scrollListTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                bubble.setVisibility(INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Scrolls to the row at the same share of the list as y is of this view's height.
     */
    public void scrollListTo(float y) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int count = adapter.getItemCount();
        int position = Math.max(0, Math.min(count - 1, (int) (y / getHeight() * count)));
        recyclerView.scrollToPosition(position);
        if (adapter instanceof BubbleTextGetter) {
            bubble.setText(((BubbleTextGetter) adapter).getTextToShowInBubble(position));
        }
    }

    /**
     * Puts the handle's centre and the bubble's bottom at y, kept inside this view.
     */
    public void moveTo(float y) {
        int height = getHeight();
        handle.setY(Math.max(0, Math.min(height - handle.getHeight(), y - handle.getHeight() / 2f)));
        bubble.setY(Math.max(0, Math.min(height - bubble.getHeight(), y - bubble.getHeight())));
    }
}
