/*
 * Keeps a process-wide snapshot of battery state. The first call to InstanceHolder.getInstance
 * builds the single instance, and its constructor registers a receiver that rewrites level, scale,
 * voltage, temperature, technology and levelPercent on every battery-changed broadcast. capacity
 * is read once, by reflection on the platform's internal power profile. getFullChargeRatio divides
 * the kernel's reported full charge by that capacity.
 */
package com.melnovio.theme.personalized.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public final class BatteryInfo {
   /**
    * Field initializers run before the constructor body, so capacity is settled before the
    * receiver exists; it is 0 whenever the reflective read fails.
    */
   public int capacity = readDesignCapacity();
   /**
    * Stays at 100 until a broadcast arrives with level >= 0 and scale > 0.
    */
   public float levelPercent = 100f;

   /**
    * -1 means no broadcast has arrived yet or the extra was absent, matching the getIntExtra
    * defaults below.
    */
   int level = -1;
   int scale = -1;
   int voltage = -1;
   int temperature = -1;
   String technology = "Unknown";

   private BatteryInfo() {
      IntentFilter filter = new IntentFilter();
      filter.addAction("android.intent.action.BATTERY_CHANGED");
      // Registering without a handler runs onReceive on the main thread. BATTERY_CHANGED is
      // sticky, so the current state is delivered right after registration. No reference to the
      // receiver is kept.
      AppContext.getAppContext().registerReceiver(new BroadcastReceiver() {
         @Override
         public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) && action.equals("android.intent.action.BATTERY_CHANGED")) {
               level = intent.getIntExtra("level", -1);
               scale = intent.getIntExtra("scale", -1);
               voltage = intent.getIntExtra("voltage", -1);
               temperature = intent.getIntExtra("temperature", -1);
               // Can become null if the broadcast carries no technology extra, replacing
               // "Unknown".
               technology = intent.getStringExtra("technology");
               if (level >= 0 && scale > 0) {
                  // The int is cast to float before dividing, so fractions survive; e.g. level 45
                  // and scale 60 give 4500f / 60 = 75.0.
                  levelPercent = (float) (level * 100) / scale;
               }
            }
         }
      }, filter);
   }

   /**
    * Asks the internal PowerProfile for its "battery.capacity" value. Any reflective failure, such
    * as a missing class, method or access, leaves mCapacity at 0.
    */
   private static int readDesignCapacity() {
      double mCapacity = 0;
      try {
         Object powerProfile = Class.forName("com.android.internal.os.PowerProfile")
                 .getConstructor(Context.class)
                 .newInstance(AppContext.getAppContext());
         mCapacity = ((Double) Class.forName("com.android.internal.os.PowerProfile")
                 .getMethod("getAveragePower", String.class)
                 .invoke(powerProfile, "battery.capacity")).doubleValue();
      } catch (Exception e) {
         ErrorLogger.report(e);
         new StringBuilder("e:")
                 .append(e.getMessage());
      }
      // intValue truncates toward zero, so 3000.7 becomes 3000.
      return Double.valueOf(mCapacity).intValue();
   }

   /**
    * Returns 1 unless both the sysfs charge_full value and capacity are positive. An unreadable or
    * missing file, unparsable text, or a zero capacity all fall back to 1.
    */
   public float getFullChargeRatio() {
      float fullChargeRatio = 1f;
      File file = new File("/sys/class/power_supply/battery/charge_full");
      String charge_full = null;
      if (file.exists()) {
         BufferedReader br = null;
         try {
            br = new BufferedReader(new FileReader(file));
            charge_full = br.readLine();
         } catch (Exception e) {
         } finally {
            if (br != null) {
               try {
                  br.close();
               } catch (Exception e) {
               }
            }
         }

         if (charge_full != null) {
            long charge_full_int = 0;
            try {
               // sysfs power_supply charge values are in microamp-hours, so dividing by 1000 gives
               // mAh to compare with capacity; e.g. "2850000" gives 2850, and with capacity 3000
               // the ratio is 0.95.
               charge_full_int = Long.parseLong(charge_full) / 1000;
            } catch (NumberFormatException e) {
            }

            if (charge_full_int > 0 && capacity > 0) {
               fullChargeRatio = charge_full_int / (float)(capacity);
            }
         }
      }

      if (fullChargeRatio <= 0) {
         fullChargeRatio = 1.0f;
      }

      return fullChargeRatio;
   }

   /**
    * Initialization-on-demand holder idiom
    */
   public static final class InstanceHolder {
      /**
       * Because the instance is created when InstanceHolder is first used, registering the
       * receiver and reading capacity happen then, not when BatteryInfo loads, and AppContext must
       * already be set.
       */
      private static final BatteryInfo instance = new BatteryInfo();

      public static BatteryInfo getInstance() {
         return instance;
      }
   }
}
