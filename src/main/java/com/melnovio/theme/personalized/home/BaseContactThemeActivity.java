/*
 * Base screen that lists contacts with checkboxes and passes them to a subclass when the user
 * confirms. onCreate asks for READ_CONTACTS when needed, wires the navigation, list and confirm
 * button, and lets the subclass style the button and header text. Once the permission is granted,
 * the manager reloads and showContacts sorts the list and builds a new adapter and section
 * decoration over it. Confirming calls onConfirmSelection directly, or, without overlay
 * permission, opens the permission screen and waits for the overlay_all_permission_grant event.
 * applyBottomVisibility keeps the bottom bar, the navigation views and the adapter's selection
 * mode in step.
 */
package com.melnovio.theme.personalized.home;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.percent.PercentFrameLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravoria.call.activity.RequestPermissionsActivity;
import com.daltator.color.phone.activity.ContactsSelectActivity;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseContactThemeActivity extends BaseActivity implements EventListener {
    /**
     * Replaced on each showContacts call and null until the first one, which is why
     * applyBottomVisibility checks it.
     */
    public ContactsAdapter contactAdapter;
    public ContactTitleHolder sectionDecoration;
    protected RelativeLayout rootView;
    protected PercentFrameLayout bottomActionLayout;
    /**
     * Starts true, matching the adapter's default selectionEnabled, so the first toggle hides the
     * bar and turns selection off.
     */
    protected boolean bottomVisible = true;

    private RecyclerView recyclerView;
    private TextView actionBarTextView;
    private Button confirmButton;

    private RequestPermissionsActivity.PermissionTracker permissionController;
    /**
     * One list shared by reference with the adapter and the decoration; showContacts refills it in
     * place instead of replacing it.
     */
    private List<ContactItem> contacts = new ArrayList<>();

    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator(1.5f);
    private Interpolator accelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * The back button and title, which slide sideways opposite to the bottom bar.
     */
    private List<View> navViews = new ArrayList<>(2);
    private int headerOffset;
    private int footerOffset;
    /**
     * Negative, so the navigation views move 56dp toward the left edge while the bottom bar is
     * shown.
     */
    private int hiddenOffset = -DisplayUtils2.dpToPx(56.0f);

    /**
     * 设置联系人界面
     */
    public static void start(Context context, ContactTheme contactTheme, int position) {
        // Opens the concrete selection screen, not this abstract class, and carries the theme and
        // its list position as extras.
        Intent intent = new Intent(context, ContactsSelectActivity.class);
        intent.putExtra("contact_theme", contactTheme);
        intent.putExtra("contact_theme_position", position);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passed on to the adapter and decoration in showContacts; footerOffset is also how far
        // down the bottom bar slides when hidden.
        footerOffset = getResources().getDimensionPixelOffset(AppResources2.dimen.acb_phone_contact_item_footer_offset);
        headerOffset = getResources().getDimensionPixelOffset(AppResources2.dimen.acb_phone_contact_item_header_offset);
        setContentView(AppResources2.layout.acb_phone_activity_contacts);

        permissionController = ScreenFlashManager.getInstance().getConfig().getPermissionListener();

        // 检查所需权限
        int status = PermissionHelper.checkPermission(this, Manifest.permission.READ_CONTACTS);
        // Asks only when the permission is not granted and the check did not return -2; the 422
        // code must match the check in onRequestPermissionsResult.
        if (status != PackageManager.PERMISSION_GRANTED && status != -2) {
            PermissionHelper.requestPermissions(this,
                    new String[]{Manifest.permission.READ_CONTACTS},
                    422);
            // Lets the permission tracker know that a system request is now pending.
            permissionController.onRequestSent();
        }

        // nav bar
        View navBack = findViewById(AppResources2.id.nav_back);
        navBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView navTitle = (TextView) findViewById(AppResources2.id.nav_title);
        navTitle.setText(AppResources2.string.acb_phone_contact_theme);
        rootView = (RelativeLayout) findViewById(AppResources2.id.contacts_root_view);

        // 需要faded out的 actionBar view
        navViews.add(navBack);
        navViews.add(navTitle);

        // contact recycler view

        recyclerView = (RecyclerView) findViewById(AppResources2.id.recycler_view);
        recyclerView.setItemAnimator(new SlideItemAnimator(accelerateInterpolator));
        int dimensionPixelSize = getResources().getDimensionPixelSize(AppResources2.dimen.acb_phone_recycler_section_header_Margin);
        // Puts the section margin on the start side: right in right-to-left layouts, left
        // otherwise.
        if (DisplayUtils2.isRtl()) {
            recyclerView.setPadding(0, 0, dimensionPixelSize, 0);
        } else {
            recyclerView.setPadding(dimensionPixelSize, 0, 0, 0);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // bottom bar
        bottomActionLayout = (PercentFrameLayout) findViewById(AppResources2.id.bottom_action_layout);
        confirmButton = (Button) findViewById(AppResources2.id.contact_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenFlashManager manager = ScreenFlashManager.getInstance();
                // Closes any open flash window before the selection is saved or the permission
                // screen opens.
                if (manager.flashWindow != null) {
                    manager.flashWindow.dismiss();
                }
                // Without overlay permission nothing is saved here; onEvent saves the selection
                // once the grant event arrives.
                if (!OverlayPermissionChecker.isGranted(BaseContactThemeActivity.this)) {
                    RequestPermissionsActivity.start(BaseContactThemeActivity.this, RequestPermissionsActivity.EventSource.ContactsSet);
                } else {
                    // 保存通话管理设置的联系人
                    onConfirmSelection(contacts);
                }
            }
        });
        // Registration is undone in onDestroy.
        EventBus.register("overlay_all_permission_grant", this);

        actionBarTextView = (TextView) findViewById(AppResources2.id.action_bar_op);
        // The subclass hooks run only after every view is found; actionBarTextView must be set
        // before showContacts, because setEmptyState uses it.
        styleConfirmButton(confirmButton);
        styleActionBarText(actionBarTextView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleResult(this, permissions, grantResults);

        // Only the READ_CONTACTS request sent from onCreate is handled; other request codes are
        // left to the helper and the superclass.
        if (requestCode == 422) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The contacts are shown inside the callback, so the list is built only after the
                // manager has finished reloading.
                ThemeContactManager.instance.reload(new Runnable() {
                    @Override
                    public void run() {
                        showContacts(ThemeContactManager.instance.getContacts(false));
                        permissionController.onContactsGranted();
                    }
                });
                ScreenFlashManager.getInstance().getConfig().getAnalytics().logGranted();
            } else {
                ScreenFlashManager.getInstance().getConfig().getAnalytics().logDenied();
            }
        }
    }

    @Override
    public final void onEvent(String event, Event data) {
        if ("overlay_all_permission_grant".equals(event)) {
            // 保存通话管理设置的联系人
            onConfirmSelection(contacts);
        }
    }

    public abstract void styleConfirmButton(Button confirmButton);

    public abstract void styleActionBarText(TextView actionBarTextView);

    /**
     * Gets the whole list; each item carries its own checked flag, so the subclass must pick out
     * the selected ones.
     */
    public abstract void onConfirmSelection(List<ContactItem> contactItems);

    public final void showContacts(final List<ContactItem> contactList) {
        // An empty list shows the empty view and hides the action text, but an adapter is still
        // built.
        setEmptyState(contactList.isEmpty());
        contacts.clear();
        contacts.addAll(contactList);
        // Sorts by section key: keys starting with a letter or digit go first, then the Collator
        // orders them. For example, "B" sorts before "#". Names in one section are not compared,
        // and Collections.sort is stable, so they keep their input order.
        Collections.sort(contacts, new Comparator<ContactItem>() {
                    @Override
                    public int compare(final ContactItem object1, final ContactItem object2) {
                        String key1 = ContactIndex.Indexer.INSTANCE.sectionFor(object1.name);
                        String key2 = ContactIndex.Indexer.INSTANCE.sectionFor(object2.name);

                        final boolean contain1 = key1.length() > 0 && Character.isLetterOrDigit(key1.codePointAt(0));
                        final boolean contain2 = key2.length() > 0 && Character.isLetterOrDigit(key2.codePointAt(0));
                        if (contain1 && !contain2) {
                            return -1;
                        } else if (!contain1 && contain2) {
                            return 1;
                        } else {
                            return Collator.getInstance().compare(
                                    key1,
                                    key2
                            );
                        }
                    }
                }
        );
        // A new decoration and adapter are built on each call, and both read the same sorted
        // contacts list.
        sectionDecoration = new ContactTitleHolder(getResources(), contacts);
        sectionDecoration.headerOffset = headerOffset;
        sectionDecoration.footerOffset = footerOffset;
        contactAdapter = new ContactsAdapter(getLayoutInflater(), contacts, AppResources2.layout.acb_phone_recycler_contact_row);
        contactAdapter.listener = new ContactsAdapter.SelectionListener() {
            @Override
            public void onSelectedCountChanged(int selectedCount) {
                // The adapter reports only changes between zero and one selected, so the button is
                // enabled exactly when at least one contact is checked.
                boolean enabled = selectedCount > 0;
                confirmButton.setEnabled(enabled);
            }
        };
        contactAdapter.headerOffset = headerOffset;
        contactAdapter.footerOffset = footerOffset;
        contactAdapter.itemHeight = getResources().getDimensionPixelOffset(AppResources2.dimen.acb_phone_contact_item_height);
        ContactsAdapter.legacyInit();
        recyclerView.addItemDecoration(sectionDecoration);
        recyclerView.setAdapter(contactAdapter);
    }

    protected final void setEmptyState(boolean empty) {
        if (empty) {
            findViewById(AppResources2.id.empty_view).setVisibility(View.VISIBLE);
            actionBarTextView.setVisibility(View.GONE);
        } else {
            findViewById(AppResources2.id.empty_view).setVisibility(View.GONE);
            actionBarTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Toggling animates over 300ms, while setBottomVisible below applies the state at once with a
     * zero duration.
     */
    public final void toggleBottomBar() {
        applyBottomVisibility(!bottomVisible, true);
    }

    public final void setBottomVisible(boolean visible) {
        applyBottomVisibility(visible, false);
    }

    public void applyBottomVisibility(final boolean visible, boolean animated) {
        // Selection mode follows bar visibility; the full rebind shows or hides the checkbox on
        // every row.
        if (contactAdapter != null && contactAdapter.selectionEnabled != visible) {
            contactAdapter.selectionEnabled = visible;
            contactAdapter.notifyDataSetChanged();
        }

        // Does nothing when the bar is already in the requested state, so repeated calls don't
        // restart the animations.
        if (bottomVisible != visible) {
            bottomVisible = visible;
            // A hidden bar moves down by footerOffset; showing it uses the overshoot interpolator
            // so it springs back into place.
            bottomActionLayout.animate()
                    .translationY(visible ? 0 : footerOffset)
                    .setDuration(animated ? 300 : 0)
                    .setInterpolator(visible ? overshootInterpolator : accelerateInterpolator)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Clickability changes only when the animation ends, so during the
                            // slide the button keeps its previous state.
                            confirmButton.setClickable(visible);
                        }
                    }).start();
            // The navigation views move the other way: shifted by hiddenOffset while the bar is
            // visible, back to zero when it is hidden.
            for (View view : navViews) {
                view.animate()
                        .translationX(visible ? hiddenOffset : 0)
                        .setDuration(animated ? 300 : 0)
                        .setInterpolator(visible ? accelerateInterpolator : overshootInterpolator)
                        .start();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Resets the checked flag that the adapter writes onto items, across the manager's full
        // allContacts list.
        for (ContactItem ci : ThemeContactManager.instance.allContacts) {
            ci.checked = false;
        }
        EventBus.unregister(this);
    }

}
