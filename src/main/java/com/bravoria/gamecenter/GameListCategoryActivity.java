/*
 * Shows one category's games in a three-column staggered grid. The caller passes a bundle under
 * "bundle_key" that holds a parcelable Game list and the category name. Without a bundle, or with
 * an empty list, the activity finishes at once. The home menu item closes the screen.
 */
package com.bravoria.gamecenter;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.DisplayUtils2;
import com.melnovio.theme.personalized.home.FontManager;
import com.melnovio.theme.personalized.home.GameBackgroundDecoration;
import com.melnovio.theme.personalized.home.HomeAdapter;
import com.melnovio.theme.personalized.home.HomeItem3;
import com.melnovio.theme.personalized.home.ToolbarStyler;

import java.util.ArrayList;
import java.util.List;

public class GameListCategoryActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private HomeAdapter adapter;
    private RelativeLayout rootLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list_category);
        List<Game> games = null;
        String tagName = "";
        Bundle bundle = getIntent().getBundleExtra("bundle_key");
        if(bundle != null){
            games = bundle.getParcelableArrayList("bundle_key_game_data");
            tagName = bundle.getString("bundle_key_category_name");
        }
        if(games == null || games.size() == 0){
            finish();
            // The return stops onCreate after finish, so setupList never runs with a null or empty
            // list.
            return;
        }

        // The toolbar title is the category name, a space and the games string. Without a bundle,
        // the name would be the initial "".
        ToolbarStyler.setToolbarTitle(GameListCategoryActivity.this, tagName +" "+ getString(R.string.games), FontManager.getTypeface(FontManager.FontType.ROBOTO_MEDIUM));
        setupList(games);
    }

    private void setupList(List<Game> games) {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        rootLayout = (RelativeLayout) findViewById(R.id.root_view);
        // The status-bar padding is applied only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            rootLayout.setPadding(0, DisplayUtils2.getStatusBarHeight(this), 0, 0);
        }

        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new GameBackgroundDecoration(false));

        adapter = new HomeAdapter();
        recyclerView.setAdapter(adapter);
        List<HomeItem3> datas = new ArrayList<>();
        // The list starts with one item of type 7 and an empty payload, then adds one item of type
        // 4 per game, so 5 games give 6 items.
        datas.add(new HomeItem3(7, ""));
        for(Game g : games) {
            datas.add(new HomeItem3(4, g));
        }
        adapter.setItems(datas);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
