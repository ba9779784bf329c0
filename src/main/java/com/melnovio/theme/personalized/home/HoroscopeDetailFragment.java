/*
 * Shows one zodiac sign's horoscope for a day index passed through newInstance: 0 loads today's
 * ratings, 1 fetches tomorrow's, and 2 shows the sign's static profile texts. onCreate reads the
 * arguments, onCreateView inflates one of two layouts based on the day index and binds its views,
 * and updateViews fills them. For days 0 and 1, updateViews shows the loading panel and calls
 * loadData, whose callbacks call showHoroscope with showContent, or showError. Several views and
 * expandedHeight are package-visible because LineCountLayoutListener and the Expand listeners read
 * and change them after layout.
 */
package com.melnovio.theme.personalized.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tormerio.chargingreport.views.TypefacedTextView;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class HoroscopeDetailFragment extends Fragment {
    /**
     * Argument keys: newInstance writes them and onCreate reads them.
     */
    private static final String BUNDLE_SUMMARY_SIGN_INDEX = "bundle_horoscope_index";
    private static final String BUNDLE_SUMMARY_DAY_INDEX = "bundle_day_index";
    /**
     * Collapsed line limit for the profile texts. LineCountLayoutListener shows an expand button
     * for each text laid out longer than this, and the Expand listeners switch between this value
     * and TARGET, which imposes no practical limit.
     */
    static final int HOROSCOPE_TRUNCATE_LINES_ORIGIN = 10;
    static final int HOROSCOPE_TRUNCATE_LINES_TARGET =
                Integer.MAX_VALUE;
    private static final String TAG = HoroscopeDetailFragment.class.getSimpleName();

    /**
     * Rows of five star views, bound only in the rating layout. showHoroscope fills healthStars
     * with the overall rating, loveStarsArr with love, loveStars with career, wealthStars with
     * money and healthStarsArr with health.
     */
    private ImageView[] healthStars;
    private ImageView[] loveStarsArr;
    private ImageView[] loveStars;
    private ImageView[] wealthStars;
    private ImageView[] healthStarsArr;
    private TypefacedTextView loveSubtitle;
    private ImageView loveIcon;
    private ImageView healthIcon;
    private TypefacedTextView healthSubtitle;
    private ImageView moodIcon;
    private TypefacedTextView moodSubtitle;
    private TextView summaryText;
    private TextView compatibilityText;
    private TextView relationText;
    private TextView mood;
    private TextView wealthText;
    private TextView colorText;
    private ImageView colorIconView;
    private ImageView luckyNumberIcon;
    private TextView luckyNumberText;
    /**
     * Set from the arguments in onCreate; it chooses the layout, the data source and the analytics
     * day key.
     */
    private int dayIndex;
    TypefacedTextView subtitleText;
    /**
     * Shared HoroscopeController singleton, assigned in onCreate. Today's love, career, money and
     * health ratings are read from its model.
     */
    private HoroscopeController horoscopeData;
    private RelativeLayout errorLayout;
    private RelativeLayout contentLayout;
    /**
     * Assigned only by the tomorrow path of loadData and cleared by cancelDataRequest.
     */
    private HoroscopeRequest dataRequest;
    TypefacedTextView summarySubtitle;
    TypefacedTextView mainText;
    TextView subtitleExpandButton;
    /**
     * Height of loadingLayout recorded by LineCountLayoutListener at first layout. The Expand
     * listeners use it to correct the scroll position when a text collapses.
     */
    int expandedHeight;
    private TypefacedTextView loveTitle;
    TextView summaryExpandButton;
    TextView mainExpandButton;
    private TextView colorIcon;
    private TextView compatibilityIcon;
    ScrollView scrollView;
    LinearLayout loadingLayout;
    /**
     * Sign index passed to HoroscopeInfo.fromSign and, for tomorrow, to ZodiacSign.fromIndex.
     */
    public int horoscopeIndex;
    /**
     * Set in onPause so that onResume knows to redraw today's ratings.
     */
    private boolean paused;

    /**
     * sign is the horoscope index and data is the day index. Both travel in the arguments bundle,
     * which the framework keeps when it recreates the fragment.
     */
    public static HoroscopeDetailFragment newInstance(int sign, int data) {
        HoroscopeDetailFragment fragment =
                    new HoroscopeDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_SUMMARY_DAY_INDEX, data);
        bundle.putInt(BUNDLE_SUMMARY_SIGN_INDEX, sign);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        horoscopeData = HoroscopeController.Holder.INSTANCE;
        Bundle arguments = getArguments();
        // Missing arguments mean sign 0 and day 0, which is today.
        if (arguments != null) {
            dayIndex =
                        arguments.getInt(BUNDLE_SUMMARY_DAY_INDEX, 0);
            horoscopeIndex =
                        arguments.getInt(BUNDLE_SUMMARY_SIGN_INDEX, 0);
        } else {
            dayIndex = 0;
            horoscopeIndex = 0;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View inflatedView;
        // Reset here because the new view hierarchy has not been paused yet.
        paused = false;
        // Day 2 binds only the profile text views from one layout, while other days bind the
        // rating rows, panels and retry button from the other layout. Views that are not bound
        // stay null, so code reached for one day must not touch the other day's views.
        if (dayIndex == 2) {
            inflatedView = inflater.inflate(R.layout.jr, container, false);
            scrollView =
                        (ScrollView) inflatedView.findViewById(R.id.in);
            loadingLayout =
                        (LinearLayout) inflatedView.findViewById(R.id.a_m);
            mainText =
                        (TypefacedTextView) inflatedView.findViewById(R.id.amc);
            subtitleText =
                        (TypefacedTextView) inflatedView.findViewById(R.id.ame);
            summarySubtitle =
                        (TypefacedTextView) inflatedView.findViewById(R.id.aml);
            subtitleExpandButton = (TextView) inflatedView
                        .findViewById(R.id.amf);
            summaryExpandButton = (TextView) inflatedView.findViewById(R.id.amm);
            mainExpandButton = (TextView) inflatedView
                        .findViewById(R.id.amd);
            summaryText = (TextView) inflatedView.findViewById(R.id.am7);
            compatibilityText = (TextView) inflatedView.findViewById(R.id.am8);
            relationText = (TextView) inflatedView.findViewById(R.id.am9);
            mood = (TextView) inflatedView.findViewById(R.id.am_);
            wealthText = (TextView) inflatedView.findViewById(R.id.ama);
            colorIcon = (TextView) inflatedView.findViewById(R.id.amb);
            colorText = (TextView) inflatedView.findViewById(R.id.amh);
            colorIconView = (ImageView) inflatedView.findViewById(R.id.amg);
            luckyNumberIcon = (ImageView) inflatedView.findViewById(R.id.amj);
            luckyNumberText = (TextView) inflatedView.findViewById(R.id.amk);

            // Fills the views as soon as they exist; updateViews does nothing while scrollView is
            // null.
            updateViews();
        } else {
            inflatedView = inflater.inflate(R.layout.js, container, false);
            scrollView =
                        (ScrollView) inflatedView.findViewById(R.id.in);
            healthStars =
                        new ImageView[5];
            healthStars[0] =
                        (ImageView) inflatedView.findViewById(R.id.amp);
            healthStars[1] =
                        (ImageView) inflatedView.findViewById(R.id.amq);
            healthStars[2] =
                        (ImageView) inflatedView.findViewById(R.id.amr);
            healthStars[3] =
                        (ImageView) inflatedView.findViewById(R.id.ams);
            healthStars[4] =
                        (ImageView) inflatedView.findViewById(R.id.amt);
            loveStarsArr =
                        new ImageView[5];
            loveStarsArr[0] =
                        (ImageView) inflatedView.findViewById(R.id.amu);
            loveStarsArr[1] =
                        (ImageView) inflatedView.findViewById(R.id.amv);
            loveStarsArr[2] =
                        (ImageView) inflatedView.findViewById(R.id.amw);
            loveStarsArr[3] =
                        (ImageView) inflatedView.findViewById(R.id.amx);
            loveStarsArr[4] =
                        (ImageView) inflatedView.findViewById(R.id.amy);
            loveStars =
                        new ImageView[5];
            loveStars[0] =
                        (ImageView) inflatedView.findViewById(R.id.amz);
            loveStars[1] =
                        (ImageView) inflatedView.findViewById(R.id.an0);
            loveStars[2] =
                        (ImageView) inflatedView.findViewById(R.id.an1);
            loveStars[3] =
                        (ImageView) inflatedView.findViewById(R.id.an2);
            loveStars[4] =
                        (ImageView) inflatedView.findViewById(R.id.an3);
            wealthStars = new ImageView[5];
            wealthStars[0] = (ImageView) inflatedView
                        .findViewById(R.id.an4);
            wealthStars[1] = (ImageView) inflatedView
                        .findViewById(R.id.an5);
            wealthStars[2] = (ImageView) inflatedView
                        .findViewById(R.id.an6);
            wealthStars[3] = (ImageView) inflatedView
                        .findViewById(R.id.an7);
            wealthStars[4] = (ImageView) inflatedView
                        .findViewById(R.id.an8);
            healthStarsArr =
                        new ImageView[5];
            healthStarsArr[0] =
                        (ImageView) inflatedView.findViewById(R.id.an9);
            healthStarsArr[1] =
                        (ImageView) inflatedView.findViewById(R.id.an_);
            healthStarsArr[2] =
                        (ImageView) inflatedView.findViewById(R.id.ana);
            healthStarsArr[3] =
                        (ImageView) inflatedView.findViewById(R.id.anb);
            healthStarsArr[4] =
                        (ImageView) inflatedView.findViewById(R.id.anc);
            mainText =
                        (TypefacedTextView) inflatedView.findViewById(R.id.ane);
            moodIcon =
                        (ImageView) inflatedView.findViewById(R.id.ang);
            moodSubtitle =
                        (TypefacedTextView) inflatedView.findViewById(R.id.anh);
            loveIcon =
                        (ImageView) inflatedView.findViewById(R.id.ani);
            subtitleText =
                        (TypefacedTextView) inflatedView.findViewById(R.id.ame);
            healthIcon = (ImageView) inflatedView
                        .findViewById(R.id.anj);
            healthSubtitle =
                        (TypefacedTextView) inflatedView.findViewById(R.id.ank);
            loadingLayout = (LinearLayout) inflatedView
                        .findViewById(R.id.a_m);
            errorLayout = (RelativeLayout) inflatedView
                        .findViewById(R.id.anl);
            contentLayout = (RelativeLayout) inflatedView
                        .findViewById(R.id.anm);
            loveTitle =
                        (TypefacedTextView) inflatedView.findViewById(R.id.amo);
            loveSubtitle =
                        (TypefacedTextView) inflatedView.findViewById(R.id.and);
            summarySubtitle =
                        (TypefacedTextView) inflatedView.findViewById(R.id.anf);
            // The retry button runs updateViews again, which returns the fragment to the loading
            // state and reloads.
            inflatedView.findViewById(R.id.ahi).setOnClickListener(
                        new HoroscopeRetryListener(this));
            updateViews();
        }
        return inflatedView;
    }

    /**
     * Value sent as the analytics "type". Every day index other than 0, including 2, reports
     * tomorrow.
     */
    final String getDayKey() {
        return dayIndex == 0 ? "today" : "tomorrow";
    }

    private void loadData() {
        if (dayIndex == 0) {
            HoroscopeController horoscopeController = HoroscopeController.Holder.INSTANCE;
            HoroscopeModel model = horoscopeController.model;
            // Today's data is the controller's cached model and is fetched again only when the
            // model reports that it needs a refresh. This path passes no sign index.
            boolean expired = model.needsRefresh();
            if (expired) {
                HoroscopeRequest.HoroscopeListener listener = new HoroscopeRequest.HoroscopeListener() {
                    @Override
                    public final void onHoroscope(HoroscopeData horoscopeData) {
                        HoroscopeDetailFragment.this.showHoroscope(horoscopeData);
                        HoroscopeDetailFragment.this.showContent();
                    }

                    @Override
                    public final void onError(AcbError acbError) {
                        new StringBuilder("initData() failure error: ").append(acbError.toString());
                        Analytics.logEvent("Horoscope_Detail_Error", new String[]{"type", getDayKey()});

                        showError();
                    }
                };
                // This listener goes straight to the controller and is never stored in
                // dataRequest, so cancelDataRequest does not detach it.
                horoscopeController.refresh(listener);
            } else {
                // Cached data is drawn immediately, with no request.
                showHoroscope(HoroscopeController.Holder.INSTANCE.model.todayHoroscope);
                showContent();
            }
        } else {
            // Tomorrow is exactly one day of milliseconds after the current time.
            Date tomorrowDate = new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1L));
            HoroscopeData.ZodiacSign signIndex = HoroscopeData.ZodiacSign.fromIndex(horoscopeIndex);
            HoroscopeRequest.HoroscopeListener listener = new HoroscopeRequest.HoroscopeListener() {
                @Override
                public final void onHoroscope(HoroscopeData horoscopeData) {
                    HoroscopeDetailFragment.this.showHoroscope(horoscopeData);
                    HoroscopeDetailFragment.this.showContent();
                }

                @Override
                public final void onError(AcbError acbError) {
                    new StringBuilder("initData() failure error: ").append(acbError.toString());
                    Analytics.logEvent("Horoscope_Detail_Error", new String[]{"type", getDayKey()});

                    showError();
                }
            };
            // Kept so that updateViews and onDestroy can detach its listener.
            dataRequest = new HoroscopeRequest(signIndex, tomorrowDate, listener);
            dataRequest.start();
        }

    }

    /**
     * Entry point for loading and reloading, called from onCreateView and by
     * HoroscopeRetryListener; it first resets the scroll position to the top.
     */
    public final void updateViews() {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
            switch (dayIndex) {
                case 0:
                case 1:
                    // Starts with the loading panel showing; the loadData callbacks later switch
                    // to the content or error panel.
                    loadingLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                    // Detaches any earlier tomorrow request before loadData may start a new one.
                    cancelDataRequest();
                    HoroscopeInfo sign = HoroscopeInfo.fromSign(horoscopeIndex);
                    // Each title is a string resource, a space and the sign's styled name in form
                    // 0.
                    String sSignName = sign.getStyledName(0);
                    switch (dayIndex) {
                        case 0:
                            loveTitle.setText(getString(R.string.c9o) + " " + sSignName);
                            loveSubtitle.setText(getString(R.string.c9m) + " " + sSignName);
                            summarySubtitle.setText(getString(R.string.c9n));
                            break;
                        case 1:
                            loveTitle.setText(getString(R.string.c9s) + " " + sSignName);
                            loveSubtitle.setText(getString(R.string.c9q) + " " + sSignName);
                            summarySubtitle.setText(getString(R.string.c9r));
                            break;
                    }
                    loadData();
                    break;
                default:
                    // Static profile: every text comes from the sign's HoroscopeInfo resources and
                    // no request is made.
                    HoroscopeInfo horoscopeInfo = HoroscopeInfo.fromSign(horoscopeIndex);
                    mainText.setText(horoscopeInfo.titleRes);
                    subtitleText.setText(horoscopeInfo.summaryRes);
                    summarySubtitle.setText(horoscopeInfo.healthRes);
                    // Registered before all texts are set, but it runs only after the next layout
                    // pass, when each text's line count is known.
                    mainText.getViewTreeObserver().addOnGlobalLayoutListener(new LineCountLayoutListener(this));
                    summaryText.setText(horoscopeInfo.traitsRes);
                    compatibilityText.setText(horoscopeInfo.loveRes);
                    relationText.setText(horoscopeInfo.descriptionRes);
                    mood.setText(horoscopeInfo.adviceRes);
                    wealthText.setText(horoscopeInfo.overviewRes);
                    colorIcon.setText(horoscopeInfo.careerRes);
                    colorText.setText(horoscopeInfo.getStyledName(1));
                    colorIconView.setImageResource(horoscopeInfo.shareIconRes);
                    // The last pair of views shows the opposite sign's styled name and share icon.
                    HoroscopeInfo opp = HoroscopeInfo.fromSign(horoscopeInfo.oppositeSign.index);
                    luckyNumberText.setText(opp.getStyledName(1));
                    luckyNumberIcon.setImageResource(opp.shareIconRes);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only today's fragment redraws, and only after a pause. It redraws from the shared
        // controller's cached model without a request and without changing panels.
        if (dayIndex == 0 && paused) {
            paused = false;
            HoroscopeController horoscopeController = HoroscopeController.Holder.INSTANCE;
            HoroscopeData data = horoscopeController.model.todayHoroscope;
            showHoroscope(data);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    // Today's ratings after the overall one come from the cached model, tomorrow's from the fetched data.
    private void showHoroscope(HoroscopeData horoscopeData) {
        // Null data leaves every view unchanged, although the loadData callbacks still switch to
        // the content panel.
        if (horoscopeData != null) {
            int rating;
            // The overall rating always comes from the data passed in, whatever the day.
            rating = horoscopeData.overallRating;
            // Each rating is capped at 5, the number of stars in a row.
            if (rating > 5) {
                rating = 5;
            }
            // The first rating stars are full and the rest are dimmed to 0.2 alpha with the other
            // drawable. For example, rating 3 fills indices 0 to 2 and dims 3 and 4; rating 8 is
            // capped and fills all five.
            for (int i = 0; i < rating; i++) {
                healthStars[i].setAlpha(1.0f);
                healthStars[i].setImageResource(R.drawable.tq);
            }
            for (int j = rating; j < 5; j++) {
                healthStars[j].setAlpha(0.2f);
                healthStars[j].setImageResource(R.drawable.to);
            }
            if (dayIndex == 0) {
                rating = this.horoscopeData.model.getLoveRating();
            } else {
                rating = horoscopeData.loveRating;
            }
            if (rating > 5) {
                rating = 5;
            }
            for (int i = 0; i < rating; i++) {
                loveStarsArr[i].setAlpha(1.0f);
                loveStarsArr[i].setImageResource(R.drawable.tq);
            }
            for (int j = rating; j < 5; j++) {
                loveStarsArr[j].setAlpha(0.2f);
                loveStarsArr[j].setImageResource(R.drawable.to);
            }
            if (dayIndex == 0) {
                rating = this.horoscopeData.model.getCareerRating();
            } else {
                rating = horoscopeData.careerRating;
            }
            if (rating > 5) {
                rating = 5;
            }
            for (int i = 0; i < rating; i++) {
                loveStars[i].setAlpha(1.0f);
                loveStars[i].setImageResource(R.drawable.tq);
            }
            for (int j = rating; j < 5; j++) {
                loveStars[j].setAlpha(0.2f);
                loveStars[j].setImageResource(R.drawable.to);
            }
            if (dayIndex == 0) {
                rating = this.horoscopeData.model.getMoneyRating();
            } else {
                rating = horoscopeData.moneyRating;
            }
            if (rating > 5) {
                rating = 5;
            }
            for (int i = 0; i < rating; i++) {
                wealthStars[i].setAlpha(1.0f);
                wealthStars[i].setImageResource(R.drawable.tq);
            }
            for (int j = rating; j < 5; j++) {
                wealthStars[j].setAlpha(0.2f);
                wealthStars[j].setImageResource(R.drawable.to);
            }
            if (dayIndex == 0) {
                rating = this.horoscopeData.model.getHealthRating();
            } else {
                rating = horoscopeData.healthRating;
            }
            if (rating > 5) {
                rating = 5;
            }
            for (int i = 0; i < rating; i++) {
                healthStarsArr[i].setAlpha(1.0f);
                healthStarsArr[i].setImageResource(R.drawable.tq);
            }
            for (int j = rating; j < 5; j++) {
                healthStarsArr[j].setAlpha(0.2f);
                healthStarsArr[j].setImageResource(R.drawable.to);
            }
            // The tip text comes next, then three match signs. Each match is looked up by its sign
            // index in HoroscopeInfo and shown as an icon plus a styled name.
            mainText.setText(horoscopeData.tip);
            HoroscopeInfo info = HoroscopeInfo.fromSign(horoscopeData.friendshipMatch.index);
            // friendshipMatch goes to the mood views, loveMatch to loveIcon and subtitleText, and
            // careerMatch to the health icon and subtitle.
            moodIcon.setImageResource(info.iconRes);
            moodSubtitle.setText(info.getStyledName(0));
            HoroscopeInfo loveMatch = HoroscopeInfo.fromSign(horoscopeData.loveMatch.index);
            loveIcon.setImageResource(loveMatch.iconRes);
            subtitleText.setText(loveMatch.getStyledName(0));
            HoroscopeInfo careerMatch = HoroscopeInfo.fromSign(horoscopeData.careerMatch.index);
            healthIcon.setImageResource(careerMatch.iconRes);
            healthSubtitle.setText(careerMatch.getStyledName(0));
        }
    }

    /**
     * After either of these two methods, exactly one of the three panels is visible. Both methods
     * need the rating layout's panels, which day 2 does not bind.
     */
    public final void showError() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    public final void showContent() {
        loadingLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Detaches the pending tomorrow request before the fragment is torn down.
        cancelDataRequest();
        super.onDestroy();
    }

    /**
     * Clears the request's listener field and drops the reference without calling any stop method
     * on the request. Today's refresh through the controller is not affected.
     */
    private void cancelDataRequest() {
        if (dataRequest != null) {
            dataRequest.listener = null;
            dataRequest = null;
        }
    }
}
