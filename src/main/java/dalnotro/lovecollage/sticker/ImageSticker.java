/*
 * Binds StickerView's self type to ImageSticker, so listeners receive ImageSticker instances, and
 * loads the sticker's bitmap from a drawable resource through BitmapFactory.
 */
package dalnotro.lovecollage.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * A sticker drawn from a drawable.
 */
public class ImageSticker extends StickerView<ImageSticker> {

    public interface OperationListener extends StickerView.OperationListener<ImageSticker> {
    }

    public ImageSticker(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }
}
