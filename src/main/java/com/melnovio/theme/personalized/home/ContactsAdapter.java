/*
 * Binds the sorted contacts to rows that show a name, the name of the assigned theme, an avatar
 * and a checkbox, and counts how many rows are checked. The checked state is kept on each
 * ContactItem rather than in the views, so recycled rows are restored from it when bound. The
 * checkbox listener updates the item and the count, and notifies the SelectionListener only when
 * the count moves between zero and one. The adapter also gives the fast scroller section names and
 * row pixel offsets, and selectionEnabled switches rows between selectable and read-only.
 */
package com.melnovio.theme.personalized.home;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.daltator.color.phone.contact.RoundedLetterView;
import com.daltator.color.phone.fastscroller.FastScrollRecyclerView;

import java.util.List;

public final class ContactsAdapter extends RecyclerView.Adapter
        implements FastScrollRecyclerView.SectionNameProvider, FastScrollRecyclerView.ItemOffsetProvider {

    /**
     * Interface to be implemented by a class interested in events related
     * to the selection of contacts.
     */
    public static interface SelectionListener {
        void onSelectedCountChanged(int selectedCount);
    }

    /**
     * Held by reference, so the caller's list and the adapter always see the same items and
     * checked flags.
     */
    final List<ContactItem> contacts;
    public int headerOffset;
    public int footerOffset;
    public boolean selectionEnabled = true;
    private final int itemLayoutRes;

    public int itemHeight;
    public ContactsAdapter.SelectionListener listener;
    /**
     * Starts at zero and changes only through the checkbox listener below.
     */
    int selectedCount = 0;
    private final LayoutInflater inflater;
    private boolean showSectionTitles = true;
    private List<ThemeItem2> themes;
    /**
     * Six avatar background colours; each row picks one from a hash of the contact's number.
     */
    private static int[] avatarColors = {
            -12417548,
            -9079435,
            -37120,
            -15884968,
            -12561994,
            -16607320,
    };

    public ContactsAdapter(LayoutInflater inflater, List<ContactItem> contacts, int
            itemLayoutRes) {
        this.contacts = contacts;
        this.inflater = inflater;
        this.itemLayoutRes = itemLayoutRes;
        // Themes are loaded once, when the adapter is built, and used to turn a contact's themeId
        // into a name.
        themes = ThemeItem2.getAll();
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public String getSectionName(int position) {
        // The same section key feeds the fast scroller bubble and the letter shown on avatars
        // without a photo.
        final String name = contacts.get(position).name;
        return ContactIndex.Indexer.INSTANCE.sectionFor(name);
    }

    @Override
    public int getItemOffset(int position) {
        // The first row adds the header offset and the last row adds the footer offset. For
        // example, itemHeight 72 and headerOffset 16 give 88 for row 0. A single row gets only the
        // header offset.
        int offset = itemHeight;
        if (position == 0) offset += headerOffset;
        else if (position == getItemCount() - 1) offset += footerOffset;
        return offset;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int
            viewType) {
        View convertView = inflater.inflate(itemLayoutRes, parent, false);
        final ContactsAdapter.ContactViewHolder holder = new ContactsAdapter.ContactViewHolder(convertView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap only flips the checkbox, and the checkbox listener then updates the
                // item and the count; taps are ignored while selection is off.
                if (selectionEnabled) {
                    boolean checked = !holder.checkBox.isChecked();
                    holder.checkBox.setChecked(checked);
                }
            }
        });
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = holder.getAdapterPosition();
                // binding a recycled row only restores the stored state and must not change the count
                if (position == RecyclerView.NO_POSITION || contacts.get(position).checked == isChecked) {
                    return;
                }
                contacts.get(position).checked = isChecked;
                int oldSelected = selectedCount;
                if (isChecked) {
                    selectedCount++;
                } else {
                    --selectedCount;
                }
                // The sum is at most 1 only for 0→1 or 1→0; for example, 1→2 gives 3 and is
                // skipped.
                if (oldSelected + selectedCount <= 1) {// was changed from=1 to 0 or 0 to =1
                    if (listener != null) {
                        listener.onSelectedCountChanged(selectedCount);
                    }
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rowHolder, int position) {
        final ContactViewHolder holder = (ContactViewHolder) rowHolder;
        //设置名称
        final ContactItem contact = contacts.get(position);
        holder.nameView.setText(contact.name);
        if (showSectionTitles) {
            // Finds the theme by a linear search; a negative themeId or an id with no match leaves
            // the text empty.
            String sectionName = "";
            int contactThemeId = contact.themeId;
            if (contactThemeId >= 0) {
                for (ThemeItem2 item : themes) {
                    if (item.id == contactThemeId) {
                        sectionName = item.name;
                        break;
                    }
                }
            }
            holder.themeNameView.setText(sectionName);
        } else {
            holder.themeNameView.setText("");
        }

        // In read-only mode the checkbox is INVISIBLE rather than GONE, so it keeps its space and
        // the row layout does not shift.
        if (selectionEnabled) {
            holder.itemView.setClickable(true);
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setEnabled(true);
        } else {
            holder.itemView.setClickable(false);
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.checkBox.setEnabled(false);
        }
        // Restores the stored state; since it equals the item's flag, the checked-change listener
        // returns without counting.
        holder.checkBox.setChecked(contact.checked);

        //设置头像内容
        String photo_uri = contact.photoUri;
        if (!TextUtils.isEmpty(photo_uri)) {
            RequestOptions options = new RequestOptions()
                    .placeholder(AppResources2.drawable.acb_phone_contact_defualt_photo);

            // Loads the contact photo as a bitmap, showing the default photo while it loads.
            Glide.with(holder.avatarView)
                    .asBitmap()
                    .apply(options)
                    .load(photo_uri)
                    .into(holder.avatarView);
        } else {
            // Cancels any earlier load on this recycled view so an old photo cannot appear on this
            // row.
            Glide.with(holder.avatarView).clear(holder.avatarView);
            String sectionName = getSectionName(position);
            // Placeholder section keys get the default photo; any other key is drawn as a letter
            // with no image.
            if ("...".equals(sectionName)
                    || "#".equals(sectionName)
                    || ContactIndex.Indexer.INSTANCE.defaultSection.equals(sectionName)
                    ) {
                holder.avatarView.setTitleText("");
                holder.avatarView.setImageResource(AppResources2.drawable.acb_phone_contact_defualt_photo);
            } else {
                holder.avatarView.setTitleText(getSectionName(position));
                holder.avatarView.setImageDrawable(null);
            }
        }

        // For example, an absolute hash of 13 gives index 13 % 6 = 1, the second colour, so a
        // number always maps to the same colour.
        int color = Math.abs(contact.number.hashCode());
        int bgColor = avatarColors[color % avatarColors.length];
        holder.avatarView.setBackgroundColor(bgColor);
    }

    @Deprecated
    public static void legacyInit() {
    }

    /**
     * A view holder for the contact details.
     */
    public static final class ContactViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private RoundedLetterView avatarView;
        CheckBox checkBox;
        private TextView themeNameView;

        /**
         * Looks up the row's views once, so binding does not search the layout again.
         */
        public ContactViewHolder(View v) {
            super(v);
            nameView = (TextView) v.findViewById(AppResources2.id.contact_name);
            avatarView = (RoundedLetterView) v.findViewById(AppResources2.id.contact_avatar);
            checkBox = (CheckBox) v.findViewById(AppResources2.id.contact_select_box);
            themeNameView = (TextView) v.findViewById(AppResources2.id.theme_name);
        }
    }

}
