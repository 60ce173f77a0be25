/*
 * Renders one bitmap under a Matrix that maps the bitmap's pixel coordinates to the view, and
 * changes that matrix in response to touches. Once the view has a size, onDraw and onTouchEvent
 * both lay out the bitmap lazily with place(), then work out the four mapped corners each time;
 * the handles sit on the first and third corners. A down event picks a mode, which the following
 * move events apply until up or cancel. lastX and lastY keep the previous pointer position between
 * events. The listener must be set before any touch, because down events call it without a null
 * check.
 */
package dalnotro.lovecollage.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view over the whole frame that draws its bitmap where the user puts it. Dragging the bitmap
 * moves it, the bottom-right handle resizes and rotates it, the top-left handle deletes it and a
 * tap selects it. In edit the frame and handles show. Touches outside the bitmap and its handles
 * go to the views below.
 */
public abstract class StickerView<S extends StickerView<S>> extends View {

    /**
     * Callbacks for the editor: delete fires when the top-left handle is pressed, and select plus
     * bring-to-front fire when the bitmap itself is pressed.
     */
    public interface OperationListener<S> {
        void onDelete();

        void onSelected(S sticker);

        void onBringToFront(S sticker);
    }

    /**
     * NONE holds between gestures, DRAG moves the matrix by the pointer's movement, and RESIZE
     * scales and turns it around the centre.
     */
    private static final int NONE = 0, DRAG = 1, RESIZE = 2;

    private final Matrix matrix = new Matrix();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 16 dp, so the handles have the same physical size at any screen density. It serves as both
     * the drawn radius and the hit radius in near().
     */
    private final float handleRadius;
    private Bitmap bitmap;
    private OperationListener<S> listener;
    private boolean inEdit;
    private boolean placed;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        handleRadius = 16 * getResources().getDisplayMetrics().density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Resetting placed makes the next draw or touch recentre the new bitmap, which discards
        // any earlier move, scale or turn.
        placed = false;
        invalidate();
    }

    public void setOperationListener(OperationListener<S> listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    /** The bitmap's corners on the view: left-top, right-top, right-bottom, left-bottom. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        // mapPoints transforms the array in place, so it ends up holding view coordinates that
        // include any rotation; the sides need not be axis-aligned.
        matrix.mapPoints(points);
        return points;
    }

    /** Puts a new bitmap in the middle, at most half the view's shorter side. */
    private void place() {
        // Example: a 1080 by 1920 view and a 1000 by 500 bitmap give min(1, 540 / 1000) = 0.54. A
        // 200-pixel bitmap would give 2.7, which is capped at 1, so small bitmaps are never
        // enlarged.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap. With the numbers above, that is (1080 - 540) / 2 = 270 across
        // and (1920 - 270) / 2 = 825 down.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no bitmap there is nothing to draw. A zero width means the view has not been laid
        // out yet, and placing the bitmap now would centre it in a size of 0.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        if (!placed) {
            place();
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // Joins each corner to the next and wraps the fourth back to the first with % 8,
                // so the frame follows any rotation.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], framePaint);
            }
            handlePaint.setColor(Color.RED);
            // Red marks the delete handle at the top-left and blue the resize handle at the
            // bottom-right, matching the hit tests in onTouchEvent.
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        }
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius;
    }

    private boolean onBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap pixels, so the bounds test stays correct for a scaled or
        // rotated bitmap.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Returning false when there is no bitmap lets the touch pass to the views below.
            return false;
        }
        // The bitmap is placed here too, because a touch can arrive before the first draw.
        if (!placed) {
            place();
        }
        float x = event.getX(), y = event.getY();
        // The corners come from the matrix as it was before this event, so a resize uses the
        // centre from before the move.
        float[] c = corners();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete handle is tested first, so it takes priority over the resize handle
                // and the bitmap body when they overlap. Removing the sticker is left to the
                // listener.
                if (inEdit && near(x, y, c[0], c[1])) {
                    listener.onDelete();
                    return true;
                }
                if (inEdit && near(x, y, c[4], c[5])) {
                    mode = RESIZE;
                } else if (onBitmap(x, y)) {
                    mode = DRAG;
                    listener.onSelected((S) this);
                    listener.onBringToFront((S) this);
                    // The listener is told first; then bringToFront reorders this view within its
                    // parent so that it draws on top.
                    bringToFront();
                } else {
                    // Returning false on a down event means this view receives none of the
                    // gesture's later events, so the touch goes to the views below.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    // Adds the pointer's movement since the last event. For example, going from
                    // (100, 100) to (110, 95) moves the bitmap by (10, -5).
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // The centre stays put: the handle's distance from it gives the scale, its
                    // turn around it the rotation.
                    float cx = (c[0] + c[4]) / 2, cy = (c[1] + c[5]) / 2;
                    // Example: with the centre at (500, 500), a handle moving from (600, 500) to
                    // (650, 500) gives 150 / 100 = 1.5. A move that keeps the distance but swings
                    // 90 degrees around the centre gives scale 1 and a 90-degree turn.
                    float scale = (float) (Math.hypot(x - cx, y - cy) / Math.hypot(lastX - cx, lastY - cy));
                    double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                    matrix.postScale(scale, scale, cx, cy);
                    matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up or cancel clears the mode, so stray moves without a new down change nothing.
                mode = NONE;
                break;
        }
        // Stored after every handled event, including the down, so the first move's change is
        // measured from where the finger landed.
        lastX = x;
        lastY = y;
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
