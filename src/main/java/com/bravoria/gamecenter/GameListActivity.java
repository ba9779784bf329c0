/*
 * Shows the game list layout after obtaining the GameHomeManager instance and initialising its
 * game stats. It wires no views itself.
 */
package com.bravoria.gamecenter;

import android.os.Bundle;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.BaseActivity;
import com.melnovio.theme.personalized.home.GameHomeManager;

public class GameListActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_list_layout);

        GameHomeManager.getInstance();
        GameHomeManager.initGameStats();

    }

}
