/*
 * Lets the user pinch-zoom the layout's first child between 1x and 4x and, once it is zoomed, drag
 * it with one finger. A ScaleGestureDetector feeds onScale, which updates scale and the dx, dy
 * offset, and onTouchEvent turns one-finger moves into offset changes. Both paths end in
 * applyTransform, which clamps the offset and writes scale and translation onto the child. While
 * zoomed, or while more than one finger is down, touches are taken from the children and the
 * parent is asked not to intercept.
 */
package com.garribex.teachers.Utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A LinearLayout whose first child can be zoomed with a pinch (1x to 4x) and dragged while zoomed.
 */
public class ZoomLinearLayout extends LinearLayout implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private final ScaleGestureDetector scaleDetector;
    /**
     * scale stays within MIN_ZOOM..MAX_ZOOM; dx, dy are the child's translation in pixels; lastX,
     * lastY are where the dragging finger was last seen.
     */
    private float scale = MIN_ZOOM;
    private float dx, dy;
    private float lastX, lastY;

    public ZoomLinearLayout(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // At 1x a single finger still reaches the children, so their taps work; a second finger or
        // an existing zoom routes the gesture here.
        return ev.getPointerCount() > 1 || scale > MIN_ZOOM;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                if (scale > MIN_ZOOM) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // When one finger lifts, the drag continues from a finger still down: index 1 if
                // index 0 lifted, otherwise index 0, so the offset does not jump.
                int remaining = ev.getActionIndex() == 0 ? 1 : 0;
                lastX = ev.getX(remaining);
                lastY = ev.getY(remaining);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress() && ev.getPointerCount() == 1 && scale > MIN_ZOOM) {
                    dx += ev.getX() - lastX;
                    dy += ev.getY() - lastY;
                    applyTransform();
                }
                // Updated even when no drag happens, so the next move is measured from the current
                // spot.
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Example: scale 3 and a pinch factor of 2 give min(4, 6) = 4, so factor = 4 / 3.
        float newScale = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale * detector.getScaleFactor()));
        float factor = newScale / scale;
        View child = getChildAt(0);
        float fx = detector.getFocusX() - (child == null ? 0 : child.getLeft());
        float fy = detector.getFocusY() - (child == null ? 0 : child.getTop());
        // keep the point under the fingers fixed while zooming
        dx = fx - (fx - dx) * factor;
        // Example at 1x with fx = 100, dx = 0 and factor 2: dx = 100 - 100 * 2 = -100, so the
        // point at 100 is scaled to 200 and shifted back to 100.
        dy = fy - (fy - dy) * factor;
        scale = newScale;
        applyTransform();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void applyTransform() {
        View child = getChildAt(0);
        if (child == null) {
            return;
        }
        // the scaled child may move only as far as its edges stay outside this layout
        float minDx = child.getWidth() - child.getWidth() * scale;
        float minDy = child.getHeight() - child.getHeight() * scale;
        dx = Math.max(minDx, Math.min(0f, dx));
        dy = Math.max(minDy, Math.min(0f, dy));
        // A top-left pivot makes scale and translation combine as the offset formulas in onScale
        // assume.
        child.setPivotX(0f);
        child.setPivotY(0f);
        child.setScaleX(scale);
        child.setScaleY(scale);
        child.setTranslationX(dx);
        child.setTranslationY(dy);
    }
}
