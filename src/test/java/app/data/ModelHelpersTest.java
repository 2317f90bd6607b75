/*
 * Pins AppState's text helpers with plain JUnit assertions: numbers spelled out in words, money
 * and number grouping, date wording by style code, and the table a note title belongs to. Each
 * test feeds literal inputs and compares exact strings, so any change in wording or rounding fails
 * here.
 */
package app.data;

import static org.junit.Assert.assertEquals;

import app.core.AppState;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** The text rules of AppState the document rests on: words, money, numbers, dates, table names. */
public class ModelHelpersTest {
    /**
     * Builds a local-time date with every other field cleared. The month argument is 1-based and
     * is shifted to Calendar's 0-based month, so a month of 3 sets Calendar's March.
     */
    private static Date day(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        return cal.getTime();
    }

    @Test
    public void numbersInWords() {
        // Mode 1 is the capitalised form with cents over 100, rounded to two places, as .049
        // becoming 05/100 shows. Mode 0 is lower case and reads decimals digit by digit. Text that
        // is not a number comes back unchanged.
        assertEquals("One Thousand Two Hundred Fifty and 50/100", AppState.numberInWords("1250.50", 1));
        assertEquals("Two Million Three and 05/100", AppState.numberInWords("2,000,003.049", 1));
        assertEquals("Ninety-Nine", AppState.numberInWords("99", 1));
        assertEquals("five point two five", AppState.numberInWords("5.25", 0));
        assertEquals("one hundred twelve", AppState.numberInWords("112", 0));
        assertEquals("zero", AppState.numberInWords("0", 0));
        assertEquals("n/a", AppState.numberInWords("n/a", 1));
    }

    @Test
    public void moneyAndNumbers() {
        // Both helpers group thousands. In these cases formatMoney pads to two decimals,
        // formatNumber keeps the input's own decimals, and unparsable text passes through.
        assertEquals("1,250.50", AppState.formatMoney("1250.5"));
        assertEquals("1,000,000.00", AppState.formatMoney("1000000"));
        assertEquals("45,000", AppState.formatNumber("45000"));
        assertEquals("12.5", AppState.formatNumber("12.5"));
        assertEquals("abc", AppState.formatMoney("abc"));
    }

    @Test
    public void dateFormats() {
        // Style 0 is the long date, 2 the ordinal form, and 3 leaves the day blank. Style 100 is
        // numeric month/day/year, and a null date gives an empty string. The ordinal cases include
        // 11 and 13, which take th rather than st or rd.
        Date date = day(2025, 3, 5);
        assertEquals("March 5, 2025", AppState.formatDate(date, 0));
        assertEquals("5th day of March, 2025", AppState.formatDate(date, 2));
        assertEquals("____ day of March, 2025", AppState.formatDate(date, 3));
        assertEquals("03/05/2025", AppState.formatDate(date, 100));
        assertEquals("", AppState.formatDate(null, 2));
        assertEquals("1st day of May, 2024", AppState.formatDate(day(2024, 5, 1), 2));
        assertEquals("22nd day of May, 2024", AppState.formatDate(day(2024, 5, 22), 2));
        assertEquals("23rd day of May, 2024", AppState.formatDate(day(2024, 5, 23), 2));
        assertEquals("11th day of May, 2024", AppState.formatDate(day(2024, 5, 11), 2));
        assertEquals("13th day of May, 2024", AppState.formatDate(day(2024, 5, 13), 2));
    }

    @Test
    public void recordTables() {
        // The table is the title's leading letters, with trailing digits and everything from the
        // dot on dropped.
        assertEquals("person", AppState.recordTable("person11.record"));
        assertEquals("corp", AppState.recordTable("corp2.name"));
        assertEquals("vehicle", AppState.recordTable("vehicle.record"));
        assertEquals("watercraft", AppState.recordTable("watercraft.hull_id"));
    }
}
