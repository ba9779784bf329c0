package com.melnovio.theme.personalized.home.applock.intruderselfie;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melnovio.theme.personalized.home.BaseActivity2;
import com.melnovio.theme.personalized.home.R;

import java.util.ArrayList;
import java.util.List;

/** Pages through the intruder pictures, starting at the one tapped. */
public class IntruderImageActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intruder_image);
        List<String> images = getIntent().getStringArrayListExtra("INTENT_EXTRA_IMAGE_LIST");
        final List<String> paths = images == null ? new ArrayList<String>() : images;
        ViewPager pager = findViewById(R.id.intruder_image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(position)));
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(getIntent().getIntExtra("INTENT_EXTRA_IMAGE_INDEX", 0));
    }
}
