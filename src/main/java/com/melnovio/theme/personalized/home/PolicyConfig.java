/*
 * Parses two display modes from a config map: policybreaking_mode into PolicyBreakingMode and
 * adcorner_mode into AdCornerMode. Each enum matches names case-insensitively. A missing or
 * unknown value falls back to NONE or POLICY respectively.
 */
package com.melnovio.theme.personalized.home;

import java.util.HashMap;
import java.util.Map;

public final class PolicyConfig
{
    PolicyBreakingMode policyMode;
    public AdCornerMode adCornerMode;

    public PolicyConfig(Map<String, ?> map)
    {
        policyMode = PolicyBreakingMode.NONE;
        adCornerMode = AdCornerMode.POLICY;
        // fromString turns whatever MapReader returns, null included, into a constant, so neither
        // field ends up null.
        PolicyBreakingMode policyMode = PolicyBreakingMode.fromString(MapReader.getStringOrDefault(map, "", new String[]{"policybreaking_mode"}));
        AdCornerMode adCornerMode = AdCornerMode.fromString(MapReader.getStringOrDefault(map, "", new String[]{"adcorner_mode"}));

        this.policyMode = policyMode;
        this.adCornerMode = adCornerMode;
    }

    @Override
    public final String toString()
    {
        // The prefix is the default Object.toString output, class name and hash, followed by both
        // modes.
        return super.toString() + ": { " + "\n\tpolicyMode=" + policyMode.toString() + "\n\tadCornerShow=" + adCornerMode.toString() + "\n}";
    }

    public enum AdCornerMode
    {
        POLICY,
        ALLSHOW,
        ALLHIDE;

        private final static HashMap<String, AdCornerMode> VALUE_MAP;

        static {
            VALUE_MAP = new HashMap<>();
            AdCornerMode[] values = AdCornerMode.values();
            for (AdCornerMode value : values) {
                // Keys are the uppercased constant names, so lookups uppercase their input and
                // "allShow" finds ALLSHOW.
                VALUE_MAP.put(value.toString().toUpperCase(), value);
            }
        }

        public static AdCornerMode fromString(String string) {
            if (string == null) {
                return POLICY;
            }

            // Any text that is not a constant name maps to POLICY.
            AdCornerMode mode = VALUE_MAP.get(string.toUpperCase());
            return mode == null ? POLICY : mode;
        }
    }

    public enum PolicyBreakingMode
    {
        TOAST,
        MIDDLEPAGE,
        NONE;

        private final static HashMap<String, PolicyBreakingMode> VALUE_MAP;

        static {
            VALUE_MAP = new HashMap<>();
            PolicyBreakingMode[] values = PolicyBreakingMode.values();
            for (PolicyBreakingMode value : values) {
                VALUE_MAP.put(value.toString().toUpperCase(), value);
            }
        }

        public static PolicyBreakingMode fromString(String string) {
            if (string == null) {
                return NONE;
            }

            PolicyBreakingMode mode = VALUE_MAP.get(string.toUpperCase());
            return mode == null ? NONE : mode;
        }
    }
}
