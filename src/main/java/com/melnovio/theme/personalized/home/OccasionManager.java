/*
 * Gathers popup candidates from any thread and, half a second after the first of a batch arrives,
 * shows at most one of them on the main thread. addOccasion appends to the shared list and posts a
 * delayed check unless one is pending. OccasionHandler then picks the valid candidate with the
 * smallest priority number, shows it and empties the list. Both sides lock on the list itself.
 */
package com.melnovio.theme.personalized.home;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class OccasionManager {
    private static final String TAG = OccasionManager.class.getSimpleName();
    /**
     * volatile together with the second null check inside the lock means one instance is built,
     * even when threads race on first use.
     */
    private static volatile OccasionManager instance = null;

    // 存放每个occasion,在它们之间进行比较
    private List<PopupOccasion> occasions = new ArrayList<>(4);

    // 为false时不再接收occasion
    public boolean enabled = true;

    public static OccasionManager getInstance() {
        if (instance == null) {
            synchronized (OccasionManager.class) {
                if (instance == null) {
                    instance = new OccasionManager();
                }

            }
        }
        return instance;

    }

    private OccasionManager() {

    }

    public final void addOccasion(PopupOccasion occasion) {
        if (!enabled) {
            return;
        }
        synchronized (occasions) {
            occasions.add(occasion);
        }

        // Only the first add of a batch posts the check. Later adds within the 500 ms ride on it,
        // so all of them are compared together.
        if (!handler.hasMessages(OccasionHandler.WHAT_CHECK_OCCASION)) {
            handler.sendEmptyMessageDelayed(OccasionHandler.WHAT_CHECK_OCCASION, 500);
        }

    }

    @SuppressLint("HandlerLeak")
    static final class OccasionHandler extends Handler {
        static final int WHAT_CHECK_OCCASION = 199999;

        OccasionHandler() {
            // The main looper is passed explicitly, so the handler is bound to the main thread
            // whichever thread first builds the manager, and show runs there.
            super(Looper.getMainLooper());
        }

        @Override
        // 依次检查每个occasion,只show最符合的
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_CHECK_OCCASION:

                    OccasionManager manager = OccasionManager.getInstance();
                    // The lock is held through show and clear, so an addOccasion from another
                    // thread waits until the batch is done.
                    synchronized (manager.occasions) {

                        if (manager.occasions.size() > 0) {
                            PopupOccasion validOccasion = manager.occasions.get(0);

                            for (PopupOccasion occasion : manager.occasions) {
                                // Switches to a valid candidate when the current pick has a larger
                                // priority number or is invalid; on a tie the earlier one stays.
                                // Example: [50 valid, 20 valid, 10 invalid] ends on 20.
                                if (validOccasion.getPriority() > occasion.getPriority() || !validOccasion.isValid()) {
                                    if (occasion.isValid()) {
                                        validOccasion = occasion;
                                    }

                                }
                            }
                            boolean popupValid = validOccasion.isValid();
                            for(PopupOccasion occasion : manager.occasions) {
                                if (occasion != validOccasion) {
                                    if (occasion.isValid()) {
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("occasion: ");
                                        sb.append(OccasionNames.occasionNames.get(occasion.getPriority()));
                                        sb.append(" does not show according to occasion");
                                        sb.append(popupValid ? ": " + OccasionNames.occasionNames.get(validOccasion.getPriority()) : " is not valid");
                                    }
                                }
                            }
                            // 展示最合适的
                            if (popupValid) {
                                validOccasion.show();
                                StringBuilder sb = new StringBuilder();
                                sb.append("Launcher_Popup_Show_");
                                sb.append(OccasionNames.occasionNames.get(validOccasion.getPriority()));
                            }
                            // Every entry is cleared whether shown or not, so skipped occasions
                            // are not kept for the next check.
                            manager.occasions.clear();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private final OccasionHandler handler = new OccasionHandler();
}
