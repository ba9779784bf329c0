package com.melnovio.theme.personalized.home.safebox;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SafeBoxHelper;

import java.io.File;

/** Shows one hidden photo, or plays one hidden video. */
public class SafeBoxCompleteShowActivity extends SafeBoxHelper {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safe_box_complete_show);
        Toolbar toolbar = findViewById(R.id.kb);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getBundleExtra("INTENT_EXTRA_KEY_BUNDLE");
        FileInfo fileInfo = bundle == null ? null : (FileInfo) bundle.getParcelable("BUNDLE_EXTRA_KEY_A_FILE_INFO");
        if (fileInfo == null) {
            finish();
            return;
        }
        getSupportActionBar().setTitle(new File(fileInfo.originalPath).getName());
        ImageView imageView = findViewById(R.id.safe_box_show_image);
        VideoView videoView = findViewById(R.id.safe_box_show_video);
        if (TextUtils.equals(getIntent().getStringExtra("INTENT_EXTRA_KEY_FILE_TYPE"), "FILE_TYPE_VIDEO")) {
            imageView.setVisibility(View.GONE);
            videoView.setVideoPath(fileInfo.path);
            videoView.start();
        } else {
            videoView.setVisibility(View.GONE);
            imageView.setImageBitmap(BitmapFactory.decodeFile(fileInfo.path));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
