/*
 * Hosts the hidden photo and video safe box as two tabs in a pager, or sends the user to a guide
 * screen first when no app lock password exists. onCreate builds one fragment per file type and
 * gives each a listener, so either tab can switch the shared selection mode. setSelectionMode
 * pushes that mode to every tab's adapter and views and retitles the select menu item, and it
 * reads the options menu saved by onCreateOptionsMenu. The back key and the select item both
 * toggle the mode through the same method. The pager adapter swaps restored fragments into the
 * shared tab list so the mode reaches the fragments actually shown.
 */
package com.melnovio.theme.personalized.home.safebox;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.Analytics;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import com.melnovio.theme.personalized.home.applock.AppLockProvider;
import com.melnovio.theme.personalized.home.R;
import com.melnovio.theme.personalized.home.SafeBoxDialogClickListener;
import com.melnovio.theme.personalized.home.SafeBoxFragment;
import com.melnovio.theme.personalized.home.SafeBoxHelper;

import java.util.ArrayList;
import java.util.List;

public class SafeBoxHomeActivity extends SafeBoxHelper{


    /**
     * Holds the photo tab at index 0 and the video tab at index 1; the pager adapter replaces
     * entries here, so the index order must match the pager positions.
     */
    private List<SafeBoxFragment> tabs = new ArrayList<>();
    private Menu optionsMenu;
    private boolean selectionMode;

    /**
     * Without a password the user lands on the guide screen instead of here; NEW_TASK lets the
     * intent be started from a context that is not an activity.
     */
    public static Intent createIntent(Context context) {
        Intent homeIntent;
        if (!AppLockProvider.isPasswordSet()) {
            homeIntent = new Intent(context, SafeBoxGuideActivity.class);
        } else {
            homeIntent = new Intent(context, SafeBoxHomeActivity.class);
        }
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return homeIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.da);
        Toolbar toolbar = findViewById(R.id.kb);
        setSupportActionBar(toolbar);
        tabs.add(SafeBoxFragment.newInstance("FILE_TYPE_PHOTO"));
        tabs.add(SafeBoxFragment.newInstance("FILE_TYPE_VIDEO"));
        // Listeners are set before the adapter exists, because instantiateItem copies them from
        // this list onto restored fragments.
        for (SafeBoxFragment tab : tabs) {
            tab.listener = new SafeBoxFragment.ActionStateListener() {
                @Override
                public void onModeChanged(boolean selectionMode) {
                    setSelectionMode(selectionMode);
                }
            };
        }
        ViewPager viewPager = findViewById(R.id.z3);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(adapter);
        // Items are added after setAdapter, so notifyDataSetChanged is needed for the pager to see
        // the count of two.
        adapter.items.addAll(tabs);
        adapter.notifyDataSetChanged();
        TabLayout tabLayout = findViewById(R.id.z2);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener((new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @Override
            public final void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                int position = tab.getPosition();
                if (tabs.get(position) == null) {
                }
            }
        }));
        Analytics.logEvent("HidePhotos_MainPage_Show");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.l, menu);
        // Kept so setSelectionMode can retitle the select item later.
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.bij:
                Analytics.logEvent("HidePhotos_Overflow_Click");
                break;
            case R.id.bik:
                // The same item both enters and leaves selection mode; its title flips between
                // cancel and the select label.
                setSelectionMode(!selectionMode);
                Analytics.logEvent("HidePhotos_Select_Click");
                break;
            case R.id.bil:
                Dialog mDialog = new Dialog(this, R.style.l_);
                View mDialogView = LayoutInflater.from(this).inflate(R.layout.ih, null);
                ((TextView) mDialogView.findViewById(R.id.ajk)).setText(R.string.c7x);
                mDialog.setContentView(mDialogView);
                mDialog.setCancelable(true);
                mDialog.show();
                // The dialog takes 86.7% of the screen width, for example 1080 px gives (int)
                // 936.36 = 936 px; setLayout runs after show so the window already exists.
                int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.867);
                if (mDialog.getWindow() != null) {
                    mDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                View button = mDialogView.findViewById(R.id.tz);
                if (button != null) {
                    button.setOnClickListener(new SafeBoxDialogClickListener(mDialog));
                }
                Analytics.logEvent("HidePhotos_ChangeAppIcon_Click");
                break;
            case R.id.bim:  // help
                Intent helpPage = new Intent(this, SafeBoxHelpActivity.class);
                startActivity(helpPage);
                Analytics.logEvent("HidePhotos_Help_Page_Click");
                Analytics.logEvent("HidePhotos_Help_Page_Show", new String[]{"type", "ActionBtn"});
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // While selecting, the first back press only leaves selection mode, and a second press
        // closes the screen.
        if (selectionMode) {
            setSelectionMode(false);
        } else {
            super.onBackPressed();
        }
    }

    private void setSelectionMode(boolean selection) {
        selectionMode = selection;
        // Every tab is updated, not just the visible one; fragments whose adapter or views are
        // still null are skipped for that part.
        for (SafeBoxFragment fragment : tabs) {
            if (fragment.adapter != null) {
                fragment.adapter.setSelectionMode(selection);
            }
            if (null != fragment.addButton && null != fragment.selectionBar) {
                if (selection) {
                    fragment.selectionBar.setVisibility(View.VISIBLE);
                    fragment.addButton.setVisibility(View.GONE);
                } else {
                    fragment.selectionBar.setVisibility(View.GONE);
                    fragment.addButton.setVisibility(View.VISIBLE);
                }
            }
        }
        MenuItem selectMenu = optionsMenu.findItem(R.id.bik);
        selectMenu.setTitle(selection ? android.R.string.cancel : R.string.a66);
    }

    final class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Titles come from the context, and the items list starts empty until onCreate fills it.
         */
        TabPagerAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
        }

        private Context context;

        List<SafeBoxFragment> items = new ArrayList<>();

        @Override
        public final Fragment getItem(int position) {
            return items.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the fragment manager may return a restored fragment instead of the
            // one from getItem, so keep the lists and the listener on the fragment actually shown.
            SafeBoxFragment fragment = (SafeBoxFragment) super.instantiateItem(container, position);
            fragment.listener = tabs.get(position).listener;
            tabs.set(position, fragment);
            items.set(position, fragment);
            return fragment;
        }

        @Override
        public final int getCount() {
            return items.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // Position 0 gets the photo tab title; any other position gets the second title.
            return context.getString(position == 0 ? R.string.a62 : R.string.a6b);
        }
    }

    /**
     * Dialog.cancel runs any cancel listener and then dismisses the dialog.
     */
    public static final void dismissDialog(Dialog dialog) {
        dialog.cancel();
    }
}
