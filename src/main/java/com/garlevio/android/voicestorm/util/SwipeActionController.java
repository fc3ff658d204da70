/*
 * Acts as an ItemTouchHelper callback that allows only left swipes, with no dragging. While an
 * item is drawn during a swipe, it paints a red full-width background with a white label behind
 * the item. When a swipe completes, it reports the holder, direction and adapter position to the
 * listener.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeActionController extends ItemTouchHelper.SimpleCallback {

    private SwipeListener listener;
    private Context context;
    private String label;

    /**
     * The directions passed to `super` are stored by `SimpleCallback`, but the overridden
     * `getMovementFlags` decides the flags actually used.
     */
    public SwipeActionController(int dragDirs, int swipeDirs, SwipeListener listener, Context context) {
        super(dragDirs, swipeDirs);
        this.listener = listener;
        this.context = context;
    }

    private void drawBackground(Canvas c, RecyclerView.ViewHolder viewHolder) {
        View itemView = viewHolder.itemView;
        Paint paint = new Paint();
        // The rectangle spans from x = 0 to the item's right edge for the item's height. It does
        // not depend on how far the item has been swiped.
        RectF background = new RectF(0, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        paint.setColor(Color.RED);
        c.drawRect(background, paint);
        drawLabel(label, c, background, paint);
    }

    /**
     * `label` must be set through `setLabel` before any swipe is drawn, because `measureText`
     * throws on null.
     */
    private void drawLabel(String label, Canvas canvas, RectF background, Paint paint) {
        float width = Utilities.spToPx(context, 15);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setTextSize(width);
        paint.setStyle(Paint.Style.FILL);
        float textWidth = paint.measureText(label);
        // The text starts twice its width to the left of the right edge, so it ends one text width
        // from that edge. With a width of 60 px and right = 1080, the text spans x 960 to 1020.
        // The baseline sits half the text size below the vertical center.
        canvas.drawText(label, background.right - (textWidth * 2), background.centerY() + width / 2, paint);
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The first argument places both drag and swipe flags in the idle action state. Only the
        // left swipe flag is set there, and no drag flags.
        return makeMovementFlags(ItemTouchHelper.ACTION_STATE_IDLE, ItemTouchHelper.LEFT);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The background is drawn before `super` so the item view, translated by `dX`, paints over
        // it.
        drawBackground(c, viewHolder);
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Log.d("SwipeController", "Item swiped");
        // The position can be -1 when the holder is no longer bound to an adapter position.
        int position = viewHolder.getAdapterPosition();
        if (listener != null) {
            listener.onItemSwiped(viewHolder, direction, position);
        }
    }

    public interface SwipeListener {
        void onItemSwiped(RecyclerView.ViewHolder viewHolder, int direction, int position);
    }
}
