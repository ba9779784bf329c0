/*
 * Formats numbers for display: whole numbers with comma thousands separators, and dollar amounts
 * with two decimals.
 */
package com.melnovio.theme.personalized.home;

public final class NumberFormatter {

    public static String formatWithCommas(long number) {
        char[] numbersInChars = String.valueOf(number).toCharArray();
        // one separator for every full group of three digits after the first digit
        char[] formatResult
                = new char[numbersInChars.length + (numbersInChars.length - (number < 0 ? 2 : 1)) / 3];

        int fromIndex = numbersInChars.length;
        int toIndex = formatResult.length;

        while (fromIndex > 0) {
            formatResult[toIndex - 1] = numbersInChars[fromIndex - 1];
            toIndex--;

            // A comma goes in after every third digit counted from the right, unless that digit is
            // the first character or follows the minus sign. So 1234567 gives 1,234,567 and -123
            // stays -123.
            if ((numbersInChars.length - fromIndex) % 3 == 2) {
                if (fromIndex != 1 && toIndex != 1 && numbersInChars[fromIndex - 2] != '-') {
                    formatResult[toIndex - 1] = ',';
                    toIndex--;
                }
            }
            fromIndex--;
        }
        return new String(formatResult);
    }

    /**
     * Example: 0.25f gives "$0.25".
     */
    public static String formatDollars(float dollars) {
        // Locale.US keeps a dot as the decimal mark whatever the device locale is.
        return String.format(java.util.Locale.US, "$%.2f", dollars);
    }
}
