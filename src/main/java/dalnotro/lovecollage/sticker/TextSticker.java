package dalnotro.lovecollage.sticker;

import android.content.Context;

/**
 * A sticker holding a bitmap of drawn text.
 */
public class TextSticker extends StickerView<TextSticker> {

    public interface OperationListener extends StickerView.OperationListener<TextSticker> {
    }

    public TextSticker(Context context) {
        super(context);
    }
}
