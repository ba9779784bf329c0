package com.melnovio.theme.personalized.home.customize.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.BaseViewActivity;
import com.melnovio.theme.personalized.home.ErrorLogger;
import com.melnovio.theme.personalized.home.LoadingDialog;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.UploadClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The user's wallpaper upload: a picture chosen from the device is shown, and Upload (enabled once
 * one is chosen) keeps it among the user's wallpapers.
 */
public class UploadWallpaperActivity extends BaseViewActivity {
    private static final int REQUEST_PICK = 1;

    public boolean canUpload;
    public File pendingFile;
    public LoadingDialog loadingDialog;
    private ImageView preview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upload_wallpaper);
        preview = (ImageView) findViewById(R.id.upload_preview);
        preview.setOnClickListener(view -> pick());
        findViewById(R.id.upload_button).setOnClickListener(new UploadClickListener(this));
        if (savedInstanceState == null) {
            pick();
        } else {
            canUpload = savedInstanceState.getBoolean("canUpload");
            String path = savedInstanceState.getString("pendingFile");
            if (path != null) {
                pendingFile = new File(path);
                preview.setImageBitmap(BitmapFactory.decodeFile(path));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("canUpload", canUpload);
        if (pendingFile != null) {
            outState.putString("pendingFile", pendingFile.getAbsolutePath());
        }
    }

    private void pick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    /** The chosen picture is copied into the cache, shown, and upload is allowed. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File file = new File(getCacheDir(), "upload_wallpaper.png");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            return;
        }
        pendingFile = file;
        canUpload = true;
        preview.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
    }
}
