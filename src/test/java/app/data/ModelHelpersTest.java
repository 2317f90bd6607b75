package app.data;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.internal.play_billing.o0_2;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/** The text rules of o0_2 the document rests on: words, money, numbers, dates, table names. */
public class ModelHelpersTest {
    private static Date day(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day);
        return cal.getTime();
    }

    @Test
    public void numbersInWords() {
        assertEquals("One Thousand Two Hundred Fifty and 50/100", o0_2.h("1250.50", 1));
        assertEquals("Two Million Three and 05/100", o0_2.h("2,000,003.049", 1));
        assertEquals("Ninety-Nine", o0_2.h("99", 1));
        assertEquals("five point two five", o0_2.h("5.25", 0));
        assertEquals("one hundred twelve", o0_2.h("112", 0));
        assertEquals("zero", o0_2.h("0", 0));
        assertEquals("n/a", o0_2.h("n/a", 1));
    }

    @Test
    public void moneyAndNumbers() {
        assertEquals("1,250.50", o0_2.d("1250.5"));
        assertEquals("1,000,000.00", o0_2.d("1000000"));
        assertEquals("45,000", o0_2.e("45000"));
        assertEquals("12.5", o0_2.e("12.5"));
        assertEquals("abc", o0_2.d("abc"));
    }

    @Test
    public void dateFormats() {
        Date date = day(2025, 3, 5);
        assertEquals("March 5, 2025", o0_2.w(date, 0));
        assertEquals("5th day of March, 2025", o0_2.w(date, 2));
        assertEquals("____ day of March, 2025", o0_2.w(date, 3));
        assertEquals("03/05/2025", o0_2.w(date, 100));
        assertEquals("", o0_2.w(null, 2));
        assertEquals("1st day of May, 2024", o0_2.w(day(2024, 5, 1), 2));
        assertEquals("22nd day of May, 2024", o0_2.w(day(2024, 5, 22), 2));
        assertEquals("23rd day of May, 2024", o0_2.w(day(2024, 5, 23), 2));
        assertEquals("11th day of May, 2024", o0_2.w(day(2024, 5, 11), 2));
        assertEquals("13th day of May, 2024", o0_2.w(day(2024, 5, 13), 2));
    }

    @Test
    public void recordTables() {
        assertEquals("person", o0_2.G("person11.record"));
        assertEquals("corp", o0_2.G("corp2.name"));
        assertEquals("vehicle", o0_2.G("vehicle.record"));
        assertEquals("watercraft", o0_2.G("watercraft.hull_id"));
    }
}
