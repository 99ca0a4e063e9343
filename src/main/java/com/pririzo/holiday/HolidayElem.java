package com.pririzo.holiday;

/**
 * One day of the holiday table: whether it is a day off.
 */
public class HolidayElem {

    /**
     * A day whose answer lacks "holiday" reads as false.
     */
    private boolean holiday;

    public boolean isHoliday() {
        return holiday;
    }
}
