package dalnotro.lovecollage.sticker;

/**
 * Lets the editor take every sticker out of edit.
 */
public interface StickerEditCallback {
    void clearEdit();
}
