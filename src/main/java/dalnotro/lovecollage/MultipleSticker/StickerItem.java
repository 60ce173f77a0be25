/*
 * Pairs a sticker's drawable resource id, fixed at construction, with a changeable flag telling
 * whether it is currently selected.
 */
package dalnotro.lovecollage.MultipleSticker;

public class StickerItem {
    Integer id;
    boolean selected;

    public StickerItem(int id, boolean selected) {
        this.id = id;
        this.selected = selected;
    }

    public int getId() {
        return this.id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return this.selected;
    }
}
