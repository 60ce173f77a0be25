/*
 * Holds the sticker state for the whole app in static lists: one list of drawable ids per
 * category, the stickers the user has picked, and the items the grid currently shows.
 * loadDefaultStickers fills the category lists, so it must run before loadCategory has anything to
 * show. loadCategory turns one category's ids into StickerItem objects and flags those whose id
 * matches a pick. Because every member is static, the picks survive across screens and any class
 * in the package can read or change them. The grid screen keeps them in step by editing
 * selectedStickers and the flags on visibleStickers together.
 */
package dalnotro.lovecollage.MultipleSticker;

import java.util.ArrayList;

import dalnotro.lovecollage.R;

public class StickerCatalog {

    /**
     * Stickers the user has picked, in pick order; the grid screen caps it at nine. Nothing in
     * this class clears it, so picks outlast category switches and reloads of the id lists.
     */
    public static ArrayList<StickerItem> selectedStickers = new ArrayList<>();

    /**
     * Each category list holds drawable resource ids in display order, and the grid shows them in
     * exactly this order.
     */
    public static ArrayList<Integer> stickerIds = new ArrayList<>();
    public static ArrayList<Integer> flowerCrownIds = new ArrayList<>();
    public static ArrayList<Integer> glassesIds = new ArrayList<>();
    public static ArrayList<Integer> miscStickerIds = new ArrayList<>();
    public static ArrayList<Integer> loveStickerIds = new ArrayList<>();
    public static ArrayList<Integer> loveBirdIds = new ArrayList<>();
    public static ArrayList<Integer> emojiIds = new ArrayList<>();
    public static ArrayList<Integer> comicIds = new ArrayList<>();
    public static ArrayList<Integer> accessoryIds = new ArrayList<>();

    /**
     * Items for the category on screen, rebuilt by loadCategory. The list is cleared and refilled
     * in place, so an adapter holding it sees the new contents once it redraws or is rebound.
     */
    public static ArrayList<StickerItem> visibleStickers = new ArrayList<>();

    /**
     * Scratch flag for loadCategory, reset to false after each id so that nothing carries between
     * items or calls.
     */
    public static boolean matchFound = false;

    /**
     * Rebuilds all nine category lists. The clears come first, so repeated calls, such as one each
     * time the grid screen opens, leave one copy of every id instead of growing the lists.
     */
    public static void loadDefaultStickers() {
        stickerIds.clear();
        flowerCrownIds.clear();
        glassesIds.clear();
        miscStickerIds.clear();
        loveStickerIds.clear();
        loveBirdIds.clear();
        emojiIds.clear();
        comicIds.clear();
        accessoryIds.clear();

        // Default category, shown first and under the drawer's first item; 22 ids.
        stickerIds.add(R.drawable.sticker_1);
        stickerIds.add(R.drawable.sticker_2);
        stickerIds.add(R.drawable.sticker_3);
        stickerIds.add(R.drawable.sticker_4);
        stickerIds.add(R.drawable.sticker_5);
        stickerIds.add(R.drawable.sticker_6);
        stickerIds.add(R.drawable.sticker_7);
        stickerIds.add(R.drawable.sticker_8);
        stickerIds.add(R.drawable.sticker_9);
        stickerIds.add(R.drawable.sticker_10);
        stickerIds.add(R.drawable.sticker_11);
        stickerIds.add(R.drawable.sticker_12);
        stickerIds.add(R.drawable.sticker_13);
        stickerIds.add(R.drawable.sticker_14);
        stickerIds.add(R.drawable.sticker_15);
        stickerIds.add(R.drawable.sticker_16);
        stickerIds.add(R.drawable.sticker_17);
        stickerIds.add(R.drawable.sticker_19);
        stickerIds.add(R.drawable.sticker_20);
        stickerIds.add(R.drawable.sticker_21);
        stickerIds.add(R.drawable.sticker_22);
        stickerIds.add(R.drawable.sticker_23);

        // Drawer's second category; 25 ids, numbered from 0.
        flowerCrownIds.add(R.drawable.snap_flower_crown_0);
        flowerCrownIds.add(R.drawable.snap_flower_crown_1);
        flowerCrownIds.add(R.drawable.snap_flower_crown_2);
        flowerCrownIds.add(R.drawable.snap_flower_crown_3);
        flowerCrownIds.add(R.drawable.snap_flower_crown_4);
        flowerCrownIds.add(R.drawable.snap_flower_crown_5);
        flowerCrownIds.add(R.drawable.snap_flower_crown_6);
        flowerCrownIds.add(R.drawable.snap_flower_crown_7);
        flowerCrownIds.add(R.drawable.snap_flower_crown_8);
        flowerCrownIds.add(R.drawable.snap_flower_crown_9);
        flowerCrownIds.add(R.drawable.snap_flower_crown_10);
        flowerCrownIds.add(R.drawable.snap_flower_crown_11);
        flowerCrownIds.add(R.drawable.snap_flower_crown_12);
        flowerCrownIds.add(R.drawable.snap_flower_crown_13);
        flowerCrownIds.add(R.drawable.snap_flower_crown_14);
        flowerCrownIds.add(R.drawable.snap_flower_crown_15);
        flowerCrownIds.add(R.drawable.snap_flower_crown_16);
        flowerCrownIds.add(R.drawable.snap_flower_crown_17);
        flowerCrownIds.add(R.drawable.snap_flower_crown_18);
        flowerCrownIds.add(R.drawable.snap_flower_crown_19);
        flowerCrownIds.add(R.drawable.snap_flower_crown_20);
        flowerCrownIds.add(R.drawable.snap_flower_crown_21);
        flowerCrownIds.add(R.drawable.snap_flower_crown_22);
        flowerCrownIds.add(R.drawable.snap_flower_crown_23);
        flowerCrownIds.add(R.drawable.snap_flower_crown_24);

        // Drawer's third category; 24 ids.
        glassesIds.add(R.drawable.glasses_01);
        glassesIds.add(R.drawable.glasses_02);
        glassesIds.add(R.drawable.glasses_03);
        glassesIds.add(R.drawable.glasses_04);
        glassesIds.add(R.drawable.glasses_05);
        glassesIds.add(R.drawable.glasses_06);
        glassesIds.add(R.drawable.glasses_07);
        glassesIds.add(R.drawable.glasses_08);
        glassesIds.add(R.drawable.glasses_09);
        glassesIds.add(R.drawable.glasses_10);
        glassesIds.add(R.drawable.glasses_11);
        glassesIds.add(R.drawable.glasses_12);
        glassesIds.add(R.drawable.glasses_13);
        glassesIds.add(R.drawable.glasses_14);
        glassesIds.add(R.drawable.glasses_15);
        glassesIds.add(R.drawable.glasses_16);
        glassesIds.add(R.drawable.glasses_17);
        glassesIds.add(R.drawable.glasses_18);
        glassesIds.add(R.drawable.glasses_19);
        glassesIds.add(R.drawable.glasses_20);
        glassesIds.add(R.drawable.glasses_21);
        glassesIds.add(R.drawable.glasses_22);
        glassesIds.add(R.drawable.glasses_23);
        glassesIds.add(R.drawable.glasses_24);

        // Drawer's fourth category; 13 ids.
        miscStickerIds.add(R.drawable.h1);
        miscStickerIds.add(R.drawable.h2);
        miscStickerIds.add(R.drawable.h3);
        miscStickerIds.add(R.drawable.h4);
        miscStickerIds.add(R.drawable.h5);
        miscStickerIds.add(R.drawable.h6);
        miscStickerIds.add(R.drawable.h7);
        miscStickerIds.add(R.drawable.h8);
        miscStickerIds.add(R.drawable.h9);
        miscStickerIds.add(R.drawable.h10);
        miscStickerIds.add(R.drawable.h11);
        miscStickerIds.add(R.drawable.h12);
        miscStickerIds.add(R.drawable.h13);

        // Drawer's fifth category; 30 ids.
        loveStickerIds.add(R.drawable.love_01);
        loveStickerIds.add(R.drawable.love_02);
        loveStickerIds.add(R.drawable.love_03);
        loveStickerIds.add(R.drawable.love_04);
        loveStickerIds.add(R.drawable.love_05);
        loveStickerIds.add(R.drawable.love_06);
        loveStickerIds.add(R.drawable.love_07);
        loveStickerIds.add(R.drawable.love_08);
        loveStickerIds.add(R.drawable.love_09);
        loveStickerIds.add(R.drawable.love_10);
        loveStickerIds.add(R.drawable.love_11);
        loveStickerIds.add(R.drawable.love_12);
        loveStickerIds.add(R.drawable.love_13);
        loveStickerIds.add(R.drawable.love_14);
        loveStickerIds.add(R.drawable.love_15);
        loveStickerIds.add(R.drawable.love_16);
        loveStickerIds.add(R.drawable.love_17);
        loveStickerIds.add(R.drawable.love_18);
        loveStickerIds.add(R.drawable.love_19);
        loveStickerIds.add(R.drawable.love_20);
        loveStickerIds.add(R.drawable.love_21);
        loveStickerIds.add(R.drawable.love_22);
        loveStickerIds.add(R.drawable.love_23);
        loveStickerIds.add(R.drawable.love_24);
        loveStickerIds.add(R.drawable.love_25);
        loveStickerIds.add(R.drawable.love_26);
        loveStickerIds.add(R.drawable.love_27);
        loveStickerIds.add(R.drawable.love_28);
        loveStickerIds.add(R.drawable.love_29);
        loveStickerIds.add(R.drawable.love_30);

        // Drawer's sixth category; 9 ids.
        loveBirdIds.add(R.drawable.love_bird_01);
        loveBirdIds.add(R.drawable.love_bird_02);
        loveBirdIds.add(R.drawable.love_bird_03);
        loveBirdIds.add(R.drawable.love_bird_04);
        loveBirdIds.add(R.drawable.love_bird_05);
        loveBirdIds.add(R.drawable.love_bird_06);
        loveBirdIds.add(R.drawable.love_bird_07);
        loveBirdIds.add(R.drawable.love_bird_08);
        loveBirdIds.add(R.drawable.love_bird_09);

        // Drawer's seventh category; 31 ids.
        emojiIds.add(R.drawable.emoji_001);
        emojiIds.add(R.drawable.emoji_002);
        emojiIds.add(R.drawable.emoji_003);
        emojiIds.add(R.drawable.emoji_004);
        emojiIds.add(R.drawable.emoji_005);
        emojiIds.add(R.drawable.emoji_006);
        emojiIds.add(R.drawable.emoji_007);
        emojiIds.add(R.drawable.emoji_008);
        emojiIds.add(R.drawable.emoji_009);
        emojiIds.add(R.drawable.emoji_010);
        emojiIds.add(R.drawable.emoji_011);
        emojiIds.add(R.drawable.emoji_012);
        emojiIds.add(R.drawable.emoji_013);
        emojiIds.add(R.drawable.emoji_014);
        emojiIds.add(R.drawable.emoji_015);
        emojiIds.add(R.drawable.emoji_016);
        emojiIds.add(R.drawable.emoji_017);
        emojiIds.add(R.drawable.emoji_018);
        emojiIds.add(R.drawable.emoji_019);
        emojiIds.add(R.drawable.emoji_020);
        emojiIds.add(R.drawable.emoji_021);
        emojiIds.add(R.drawable.emoji_022);
        emojiIds.add(R.drawable.emoji_023);
        emojiIds.add(R.drawable.emoji_024);
        emojiIds.add(R.drawable.emoji_025);
        emojiIds.add(R.drawable.emoji_026);
        emojiIds.add(R.drawable.emoji_027);
        emojiIds.add(R.drawable.emoji_028);
        emojiIds.add(R.drawable.emoji_029);
        emojiIds.add(R.drawable.emoji_030);
        emojiIds.add(R.drawable.emoji_031);

        // Drawer's eighth category; 28 ids.
        comicIds.add(R.drawable.comic_01);
        comicIds.add(R.drawable.comic_02);
        comicIds.add(R.drawable.comic_03);
        comicIds.add(R.drawable.comic_04);
        comicIds.add(R.drawable.comic_05);
        comicIds.add(R.drawable.comic_06);
        comicIds.add(R.drawable.comic_07);
        comicIds.add(R.drawable.comic_08);
        comicIds.add(R.drawable.comic_09);
        comicIds.add(R.drawable.comic_10);
        comicIds.add(R.drawable.comic_11);
        comicIds.add(R.drawable.comic_12);
        comicIds.add(R.drawable.comic_13);
        comicIds.add(R.drawable.comic_14);
        comicIds.add(R.drawable.comic_15);
        comicIds.add(R.drawable.comic_16);
        comicIds.add(R.drawable.comic_17);
        comicIds.add(R.drawable.comic_18);
        comicIds.add(R.drawable.comic_19);
        comicIds.add(R.drawable.comic_20);
        comicIds.add(R.drawable.comic_21);
        comicIds.add(R.drawable.comic_22);
        comicIds.add(R.drawable.comic_23);
        comicIds.add(R.drawable.comic_24);
        comicIds.add(R.drawable.comic_25);
        comicIds.add(R.drawable.comic_26);
        comicIds.add(R.drawable.comic_27);
        comicIds.add(R.drawable.comic_28);

        // Drawer's ninth category; 24 ids.
        accessoryIds.add(R.drawable.accessory_01);
        accessoryIds.add(R.drawable.accessory_02);
        accessoryIds.add(R.drawable.accessory_03);
        accessoryIds.add(R.drawable.accessory_04);
        accessoryIds.add(R.drawable.accessory_05);
        accessoryIds.add(R.drawable.accessory_06);
        accessoryIds.add(R.drawable.accessory_07);
        accessoryIds.add(R.drawable.accessory_08);
        accessoryIds.add(R.drawable.accessory_09);
        accessoryIds.add(R.drawable.accessory_10);
        accessoryIds.add(R.drawable.accessory_11);
        accessoryIds.add(R.drawable.accessory_12);
        accessoryIds.add(R.drawable.accessory_13);
        accessoryIds.add(R.drawable.accessory_14);
        accessoryIds.add(R.drawable.accessory_15);
        accessoryIds.add(R.drawable.accessory_16);
        accessoryIds.add(R.drawable.accessory_17);
        accessoryIds.add(R.drawable.accessory_18);
        accessoryIds.add(R.drawable.accessory_19);
        accessoryIds.add(R.drawable.accessory_20);
        accessoryIds.add(R.drawable.accessory_21);
        accessoryIds.add(R.drawable.accessory_22);
        accessoryIds.add(R.drawable.accessory_23);
        accessoryIds.add(R.drawable.accessory_24);


    }

    /**
     * Replaces visibleStickers with one StickerItem per id in the given list, selected when that
     * id is already in selectedStickers. The work is the list length times the number of picks,
     * and picks stay at nine or fewer under the grid screen's cap. An empty list leaves
     * visibleStickers empty. Example: with sticker_3 picked and the default list passed, 22 items
     * come out and only the one at index 2 is flagged.
     */
    public static void loadCategory(ArrayList<Integer> stickers) {
        // Clearing first makes the result hold only the requested category instead of adding to
        // the previous one.
        visibleStickers.clear();
        for(int i = 0; i < stickers.size(); i++) {
            // Scans every pick with no early exit; a second match only sets the flag again.
            for(int j = 0; j < selectedStickers.size(); j++) {
                StickerItem item = selectedStickers.get(j);
                // The left side is an Integer and the right an int boxed to Integer, so equals
                // compares values, not object identity.
                if(stickers.get(i).equals(item.getId()))
                    matchFound = true;
            }
            // A new object is made on every call, so flags changed on earlier items do not carry
            // over; the selection is rebuilt from selectedStickers alone.
            visibleStickers.add(new StickerItem(stickers.get(i), matchFound));
            // Resets the flag so a match for one id does not mark the next.
            matchFound = false;
        }
    }
}
