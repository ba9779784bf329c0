package com.melnovio.theme.personalized.home.applock.intruderselfie;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.BaseActivity2;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;

import java.util.List;

/**
 * Shown after an unlock when an intruder picture was taken since: the newest picture and the app
 * it was taken at, with a way into the gallery.
 */
public class IntruderSelfiePopActivity extends BaseActivity2 {
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intruder_selfie_pop);
        AppLockProvider.setIntruderCheckPending(false);
        imageView = findViewById(R.id.intruder_pop_image);
        List<IntruderSelfieActivity.IntruderAdapter.IntruderRecord> records = IntruderSelfieActivity.loadRecords(this);
        if (records.isEmpty()) {
            finish();
            return;
        }
        IntruderSelfieActivity.IntruderAdapter.IntruderRecord record = records.get(0);
        imageView.setImageBitmap(BitmapFactory.decodeFile(record.imagePath));
        CharSequence label = record.packageName;
        try {
            label = getPackageManager().getApplicationLabel(getPackageManager().getApplicationInfo(record.packageName, 0));
        } catch (PackageManager.NameNotFoundException ignored) {
            // shows the package name
        }
        ((TextView) findViewById(R.id.intruder_pop_text)).setText(getString(R.string.intruder_selfie_record, label, record.time));
        findViewById(R.id.intruder_pop_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(IntruderSelfiePopActivity.this, IntruderSelfieActivity.class));
                finish();
            }
        });
        findViewById(R.id.intruder_pop_close).setOnClickListener(new IntruderSelfiePopActivity$6(this));
    }

    /** Lets go of the picture shown. */
    public static void releaseCamera(IntruderSelfiePopActivity activity) {
        activity.imageView.setImageDrawable(null);
    }
}
