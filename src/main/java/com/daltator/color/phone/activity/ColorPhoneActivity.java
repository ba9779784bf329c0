package com.daltator.color.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.ContactTheme;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.ScreenFlashManager;
import com.melnovio.theme.personalized.home.ScreenFlashPrefs;

import java.util.ArrayList;
import java.util.List;

/**
 * The call themes: a grid of thumbnails with names, the one in use marked. A tap previews the
 * theme; the toolbar's contacts item opens the contacts that have their own theme.
 */
public class ColorPhoneActivity extends AppCompatActivity {
    private final List<ContactTheme> themes = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_phone_activity);
        Toolbar toolbar = findViewById(R.id.color_phone_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.call_theme_title);
        RecyclerView list = findViewById(R.id.color_phone_list);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(ColorPhoneActivity.this)
                        .inflate(R.layout.color_phone_theme_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ContactTheme theme = themes.get(position);
                ImageView thumbnail = holder.itemView.findViewById(R.id.color_phone_theme_thumbnail);
                // The theme's sample picture, unless its loader shows another.
                thumbnail.setImageResource(theme.avatarRes);
                ScreenFlashManager.getInstance().getImageLoader().load(theme, theme.previewImage,
                        theme.avatarRes, thumbnail);
                ((TextView) holder.itemView.findViewById(R.id.color_phone_theme_name)).setText(theme.name);
                boolean inUse = ScreenFlashPrefs.isScreenFlashEnabled()
                        && ScreenFlashPrefs.getPrefInt("PREFS_SCREEN_FLASH_SELECTOR_INDEX", -1) == theme.id;
                holder.itemView.findViewById(R.id.color_phone_theme_selected).setVisibility(inUse ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ThemePreviewActivity.start(ColorPhoneActivity.this, position);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return themes.size();
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        themes.clear();
        themes.addAll(ContactTheme.getThemes());
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.color_phone, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.color_phone_menu_contacts) {
            startActivity(new Intent(this, ContactsEditActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
