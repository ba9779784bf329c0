package com.melnovio.theme.personalized.home.customize.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.Cc0AgreeClickListener;
import com.melnovio.theme.personalized.home.CheckToggleListener;
import com.melnovio.theme.personalized.home.R;

/**
 * The CC0 consent shown before the first wallpaper upload: the check box toggles agreement, and
 * Agree (enabled only while agreed) saves it and opens the upload screen.
 */
public class Cc0ProtocolActivity extends BaseViewActivity {
    public boolean agreed;
    public ImageView checkBox;
    public View agreeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc0_protocol);
        checkBox = (ImageView) findViewById(R.id.cc0_check);
        agreeButton = findViewById(R.id.cc0_agree);
        checkBox.setOnClickListener(new CheckToggleListener(this));
        agreeButton.setOnClickListener(new Cc0AgreeClickListener(this));
        agreeButton.setEnabled(false);
    }
}
