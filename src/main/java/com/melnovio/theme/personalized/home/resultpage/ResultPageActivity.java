package com.melnovio.theme.personalized.home.resultpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.BaseResultCard;
import com.melnovio.theme.personalized.home.BatteryDoneCard;
import com.melnovio.theme.personalized.home.CleanDoneCard;
import com.melnovio.theme.personalized.home.CpuCoolerDoneCard;
import com.melnovio.theme.personalized.home.JunkCleaner;
import com.melnovio.theme.personalized.home.OptimalResultCard;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.RefreshTask;
import com.melnovio.theme.personalized.home.ResultCardController;
import com.melnovio.theme.personalized.home.ResultCardItem;

import java.util.ArrayList;

/**
 * The page shown after a clean: what was cleaned (or the battery time won) and the follow-up card.
 */
public class ResultPageActivity extends Activity {

    static final String EXTRA_KEY_FROM_BATTERY = "EXTRA_KEY_FROM_BATTERY";
    static final String EXTRA_KEY_CLEANED = "EXTRA_KEY_CLEANED";
    static final String EXTRA_KEY_EXTEND_MINUTES = "EXTRA_KEY_EXTEND_MINUTES";
    static final String EXTRA_KEY_CARD_TYPE = "EXTRA_KEY_CARD_TYPE";

    /** The done-card types: 2 after a clean, 3 after the CPU cooler. */
    public static final int CARD_CLEAN = 2;
    public static final int CARD_CPU_COOLER = 3;

    ResultCardController cardController;
    public BaseResultCard doneCard;

    public static void start(Context context, int cleaned) {
        start(context, cleaned, false);
    }

    public static void start(Context context, int cleaned, boolean fromBattery) {
        start(context, fromBattery, cleaned, 0);
    }

    public static void start(Context context, boolean fromBattery, int cleaned, int extendMinutes) {
        start(context, fromBattery, cleaned, extendMinutes, CARD_CLEAN);
    }

    public static void start(Context context, int cleaned, int cardType) {
        start(context, false, cleaned, 0, cardType);
    }

    static void start(Context context, boolean fromBattery, int cleaned, int extendMinutes, int cardType) {
        Intent intent = new Intent(context, ResultPageActivity.class);
        intent.putExtra(EXTRA_KEY_CARD_TYPE, cardType);
        intent.putExtra(EXTRA_KEY_FROM_BATTERY, fromBattery);
        intent.putExtra(EXTRA_KEY_CLEANED, cleaned);
        intent.putExtra(EXTRA_KEY_EXTEND_MINUTES, extendMinutes);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_page);
        Intent intent = getIntent();
        int cleaned = intent.getIntExtra(EXTRA_KEY_CLEANED, 0);
        TextView title = (TextView) findViewById(R.id.result_title);
        if (intent.getBooleanExtra(EXTRA_KEY_FROM_BATTERY, false)) {
            int extendMinutes = intent.getIntExtra(EXTRA_KEY_EXTEND_MINUTES, 0);
            title.setText(getString(R.string.result_battery_extended, extendMinutes));
            // The compact card, with no counts, when nothing was stopped.
            doneCard = new BatteryDoneCard(this, cleaned <= 0, cleaned, extendMinutes,
                    BaseResultCard.PageStyle.CARD_VIEW, null, null, null, new ArrayList<ResultCardItem>());
            doneCard.show((ViewGroup) findViewById(R.id.result_done_card));
        } else if (cleaned > 0) {
            title.setText(getString(R.string.result_cleaned, cleaned));
            doneCard = intent.getIntExtra(EXTRA_KEY_CARD_TYPE, CARD_CLEAN) == CARD_CPU_COOLER
                    ? new CpuCoolerDoneCard(this, BaseResultCard.PageStyle.CARD_VIEW, null, null, null, new ArrayList<ResultCardItem>())
                    : new CleanDoneCard(this, BaseResultCard.PageStyle.CARD_VIEW, null, null, null, new ArrayList<ResultCardItem>());
            doneCard.show((ViewGroup) findViewById(R.id.result_done_card));
        } else {
            title.setText(R.string.result_optimal);
            findViewById(R.id.result_done_card).setVisibility(View.GONE);
            ((ViewGroup) findViewById(R.id.result_card)).addView(new OptimalResultCard(this, cleaned), 0);
        }
        if (doneCard != null) {
            // The count, the suggestions and Done are the done card's footer: they show when its
            // intro ends and move up with its result.
            View panel = findViewById(R.id.result_panel);
            ((ViewGroup) panel.getParent()).removeView(panel);
            ((ViewGroup) findViewById(R.id.b97)).addView(panel);
        }
        // The suggestion cards for the other tools; each card's own check leaves out the tool
        // just used. The boost card comes last: its app count arrives later.
        ViewGroup resultCard = (ViewGroup) findViewById(R.id.result_card);
        ResultEmptyView suggestions = (ResultEmptyView) getLayoutInflater().inflate(R.layout.result_empty, resultCard, false);
        resultCard.addView(suggestions);
        suggestions.setMemoryCache(JunkCleaner.getInstance().getTotalSize());
        for (int type : new int[]{1, 2, 3, 4, 0}) {
            // The battery card offers the battery clean: not right after it.
            if (type != 2 || !intent.getBooleanExtra(EXTRA_KEY_FROM_BATTERY, false)) {
                suggestions.addItem(type);
            }
        }
        new RefreshTask(suggestions).run();
        cardController = new ResultCardController(this, findViewById(R.id.result_card));
        findViewById(R.id.result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeResultPage();
            }
        });
    }

    public void closeResultPage() {
        finish();
    }
}
