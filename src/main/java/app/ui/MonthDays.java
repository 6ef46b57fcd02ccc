/*
 * Gives the number of days in a 1-based month by checking the month against the long and short
 * month tables, with February as the fallback.
 */
package app.ui;

public class MonthDays {
    public static int[] LONG_MONTHS = new int[]{1, 3, 5, 7, 8, 10, 12};
    public static int[] SHORT_MONTHS = new int[]{4, 6, 9, 11};
    public static int[] SPECIAL_MONTHS = new int[]{0};

    public static int daysInMonth(int month) {
        for (int i : MonthDays.LONG_MONTHS) {
            if (i == month) {
                return 31;
            }
        }
        for (int i : MonthDays.SHORT_MONTHS) {
            if (i == month) {
                return 30;
            }
        }
        // Any month in neither table gets 28, including 2, 0 and 13.
        return 28;
    }

    /**
     * @param month 1：一月 ；12： 十二月
     */
    public static int daysInMonthOfYear(int year, int month) {
        for (int i : LONG_MONTHS) {
            if (i == month) {
                return 31;
            }
        }
        for (int i : SHORT_MONTHS) {
            if (i == month) {
                return 30;
            }
        }
        // Month 0 gives 31 here, but 28 from daysInMonth.
        for (int i : SPECIAL_MONTHS) {
            if (i == month) {
                return 31;
            }
        }
        // A year divisible by 4 gives 29 unless it is divisible by 100 but not by 400, so 2000
        // gives 29 and 1900 gives 28.
        if ((year % 4) == 0 && ((year % 100) != 0 || (year % 400) == 0)) {
            return 29;
        }
        return 28;
    }

}
