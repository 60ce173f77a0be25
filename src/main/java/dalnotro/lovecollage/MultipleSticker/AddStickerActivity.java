/*
 * Lets the user pick up to nine stickers from categorised grids and keeps the picks in
 * StickerCatalog's static lists, so they outlive this screen. onCreate sets up the counter and the
 * done button. initGrid then loads every category list and shows the first one, and initDrawer
 * wires the side menu, whose items swap the visible category. Each category switch rebuilds
 * StickerCatalog.visibleStickers and binds a new StickerGridAdapter over it. A grid tap toggles
 * the selection on that list and on StickerCatalog.selectedStickers together, then refreshes the
 * counter and the grid.
 */
package dalnotro.lovecollage.MultipleSticker;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dalnotro.lovecollage.R;

public class AddStickerActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
{

    private GridView gridView;
    private RelativeLayout drawerOpenButton;
    private DrawerLayout drawerLayout;
    private StickerGridAdapter adapter;

    private TextView stickerCountText;
    private ImageView doneButton;

    private void initDrawer() {
        drawerOpenButton = (RelativeLayout) findViewById(R.id.iv_Drawer_Open);
        drawerOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // drawerLayout is assigned only a few lines below; this works because the field is
                // read at click time, after initDrawer has finished.
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Initialise Drawer
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        //To show icons in Drawer List
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
    }


    /**
     * The click handler indexes StickerCatalog.visibleStickers by grid position, which matches the
     * adapter only because the adapter is built over that same list.
     */
    private void initGrid() {
        StickerCatalog.loadDefaultStickers();
        // Flags any sticker already in selectedStickers, so picks from an earlier visit show their
        // check mark.
        StickerCatalog.loadCategory(StickerCatalog.stickerIds);
        gridView = (GridView) findViewById(R.id.gridStickerList);

        bindAdapter();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StickerItem currentItem = StickerCatalog.visibleStickers.get(position);
                // Deselection is tested before the limit, so a chosen sticker can still be
                // released when nine are picked. For example, at 9/9, tapping a chosen sticker
                // brings the count to 8/9, while tapping an unchosen one only shows the toast.
                if(currentItem.isSelected()) {
                    currentItem.setSelected(false);
                    // Items are rebuilt on every category load, so match the selection by drawable id
                    for (int i = 0; i < StickerCatalog.selectedStickers.size(); i++) {
                        if (StickerCatalog.selectedStickers.get(i).getId() == currentItem.getId()) {
                            StickerCatalog.selectedStickers.remove(i);
                            break;
                        }
                    }
                } else if (StickerCatalog.selectedStickers.size() == 9) {
                    Toast.makeText(AddStickerActivity.this, "Can't select more then 9 stickers", Toast.LENGTH_SHORT).show();
                } else {
                    currentItem.setSelected(true);
                    StickerCatalog.selectedStickers.add(currentItem);
                }
                stickerCountText.setText(StickerCatalog.selectedStickers.size() + "/9 Stickers Selected");
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void bindAdapter() {
        // A fresh adapter is made after every loadCategory, although the list object is the same
        // one cleared and refilled in place.
        adapter = new StickerGridAdapter(this, StickerCatalog.visibleStickers);
        gridView.setAdapter(adapter);
    }


    /**
     * Each drawer item maps to one category list in StickerCatalog. An unmatched id leaves the
     * grid as it was, but the drawer still closes and the event counts as handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.category1) {
            StickerCatalog.loadCategory(StickerCatalog.stickerIds);
            bindAdapter();
        } else if (item.getItemId() == R.id.category2) {
            StickerCatalog.loadCategory(StickerCatalog.flowerCrownIds);
            bindAdapter();
        } else if (item.getItemId() == R.id.category3) {
            StickerCatalog.loadCategory(StickerCatalog.glassesIds);
            bindAdapter();
        } else if (item.getItemId() == R.id.category4) {
            StickerCatalog.loadCategory(StickerCatalog.miscStickerIds);
            bindAdapter();
        } else if (item.getItemId() == R.id.category5) {
            StickerCatalog.loadCategory(StickerCatalog.loveStickerIds);
            bindAdapter();
        } else if (item.getItemId() == R.id.category6) {
            StickerCatalog.loadCategory(StickerCatalog.loveBirdIds);
            bindAdapter();
        } else if (item.getItemId() == R.id.category7) {
            StickerCatalog.loadCategory(StickerCatalog.emojiIds);
            bindAdapter();
        } else if (item.getItemId() == R.id.category8) {
            StickerCatalog.loadCategory(StickerCatalog.comicIds);
            bindAdapter();
        } else if (item.getItemId() == R.id.category9) {
            StickerCatalog.loadCategory(StickerCatalog.accessoryIds);
            bindAdapter();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and leaves the screen only when the drawer is already
        // shut.
        if(drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_add_sticker);

        stickerCountText = (TextView) findViewById(R.id.tv_Stickers);
        // Picks live in a static list, so a reopened screen starts from the earlier count rather
        // than from zero.
        stickerCountText.setText(StickerCatalog.selectedStickers.size() + "/9 Stickers Selected");

        doneButton = (ImageView) findViewById(R.id.iv_Done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The selection stays in StickerCatalog.selectedStickers; nothing is passed back
                // through an intent here.
                finish();
            }
        });

        initGrid();
        // initDrawer assigns drawerLayout, so it has to run before the openDrawer call below,
        // which would otherwise hit a null field.
        initDrawer();
        drawerLayout.openDrawer(Gravity.LEFT);
    }

}
