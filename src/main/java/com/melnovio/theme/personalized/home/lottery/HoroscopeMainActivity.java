package com.melnovio.theme.personalized.home.lottery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melnovio.theme.personalized.home.HoroscopeLotteryView;

/**
 * The horoscope stars screen (route /horoscope/LotteryActivity): the daily star ratings and their
 * spin wheel, full screen. Extra intent_source says where it was opened (1 desktop icon, 2 the
 * horoscope detail page, 3 the greeting button, 4 elsewhere).
 */
public class HoroscopeMainActivity extends Activity {

    public static void startHoroscope(Context context) {
        Intent intent = new Intent(context, HoroscopeMainActivity.class);
        intent.putExtra("intent_source", 2);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HoroscopeLotteryView lotteryView = new HoroscopeLotteryView(this);
        setContentView(lotteryView);
        lotteryView.showHoroscope(getIntent().getIntExtra("intent_source", 4), 2);
    }
}
