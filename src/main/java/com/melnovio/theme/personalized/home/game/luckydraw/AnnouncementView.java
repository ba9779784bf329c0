/*
 * A RecyclerView that lists masked user addresses as announcements. The constructor installs a
 * vertical LinearLayoutManager and an adapter that holds a fixed list. The adapter reports a
 * thousand copies of that list so the view can keep scrolling. Each bound row masks the address,
 * formats it into a string resource and colors the address part.
 */
package com.melnovio.theme.personalized.home.game.luckydraw;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melnovio.theme.personalized.home.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class AnnouncementView extends RecyclerView {

    /**
     * Shared with AnnouncementScrollRunnable, which posts itself repeatedly through this handler.
     */
    public Handler handler = new Handler();

    public AnnouncementView(Context context) {
        this(context, null);
    }

    public AnnouncementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnouncementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setAdapter(new AnnouncementAdapter());
    }

    final class AnnouncementAdapter extends RecyclerView.Adapter {
        private List<String> announcements;

        /**
         * The list is filled once here, and nothing in this class changes it afterward.
         */
        AnnouncementAdapter() {
            announcements = new ArrayList<>();
            announcements.add("user.alpha01@mail.example");
            announcements.add("user.bravo02@mail.example");
            announcements.add("user.charlie03@mail.example");
            announcements.add("user.delta04@mail.example");
            announcements.add("user.echo05@mail.example");
            announcements.add("user.foxtrot06@mail.example");
            announcements.add("user.golf07@mail.example");
            announcements.add("user.hotel08@mail.example");
            announcements.add("user.india09@mail.example");
            announcements.add("user.juliet10@mail.example");
            announcements.add("user.kilo11@mail.example");
            announcements.add("user.lima12@mail.example");
            announcements.add("user.mike13@mail.example");
            announcements.add("user.november14@mail.example");
            announcements.add("user.oscar15@mail.example");
            announcements.add("user.papa16@mail.example");
            announcements.add("user.quebec17@mail.example");
            announcements.add("user.romeo18@mail.example");
        }

        @Override
        public final int getItemCount() {
            // Repeats the 18 entries a thousand times, giving 18000 rows. onBindViewHolder maps
            // row i back to entry i % 18, so row 37 shows entry 1.
            return announcements.size() * 1000;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new AnnouncementViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.n0, viewGroup, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            AnnouncementViewHolder announcementViewHolder = (AnnouncementViewHolder) viewHolder;
            // Guards the modulo below against division by zero. With an empty list, getItemCount
            // is also zero.
            if (announcements.size() == 0) {
                return;
            }
            // Mask the five characters before '@'
            String email = Pattern.compile("[a-z0-9.]{5}@")
                    .matcher(announcements.get(i % announcements.size())).replaceAll("***@");
            // Only a run of five lowercase letters, digits or dots directly before '@' is replaced
            // by three asterisks. A local part with fewer such characters there is left unchanged.
            // The masked text is then substituted into the string resource.
            String tips = getResources().getString(R.string.c5k, email);
            SpannableString spanString = new SpannableString(tips);
            // The span is applied only if the formatted text contains the masked address.
            // Otherwise indexOf returns -1 and setSpan would get an invalid range.
            if (tips.indexOf(email) >= 0) {
                ForegroundColorSpan span = new ForegroundColorSpan(0xFFFF6C00);
                spanString.setSpan(span, tips.indexOf(email),
                        tips.indexOf(email) + email.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            announcementViewHolder.textView.setText(spanString);
        }
    }

    final class AnnouncementViewHolder extends RecyclerView.ViewHolder {

        public AnnouncementViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.atm);
        }

        TextView textView;
    }
}
