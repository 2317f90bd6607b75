package app.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.ActiveDataHolder;
import app.textstyle.Note;

import app.core.AppState;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shipped bill of sale rendered from answers, on screen and for print. */
@RunWith(RobolectricTestRunner.class)
public class RenderDocumentTest {
    private ActiveDataHolder data;

    @Before
    public void loadShippedDocument() {
        // Setting the application context and clearing the cached holder makes activeData() load
        // the shipped document again, so each test starts from a freshly loaded holder.
        AppState.appContext = RuntimeEnvironment.getApplication();
        AppState.activeData = null;
        data = AppState.activeData();
    }

    /** Answers a note, then re-evaluates every note's condition as the interview does. */
    private void set(String title, String answer) {
        // Every note with this title gets the answer, not only the first. Conditions are
        // re-evaluated only after the answer is stored, so a row that depends on it switches on or
        // off at once.
        for (Note[] row : data.app.notes)
            for (Note note : row)
                if (note.title.equals(title)) note.hint = answer;
        for (Note[] row : data.app.notes)
            for (Note note : row)
                note.enabled = data.decryptNestVal(note.key);
    }

    private void answerSale() {
        set("person1.first_name", "John"); set("person1.last_name", "Smith");
        set("person1.street", "12 Main St"); set("person1.city", "Toronto");
        set("person1.state", "ON"); set("person1.zip", "M5V 1A1");
        set("type2", "Corporation"); set("corp2.name", "Acme Motors Inc.");
        set("corp2.street", "1 King St"); set("corp2.city", "Ottawa"); set("corp2.state", "ON");
        set("property", "Motor Vehicle"); set("vehicle.make", "Toyota"); set("vehicle.model", "Corolla");
        set("vehicle.year", "2018"); set("vehicle.vin", "1HGCM82633A004352");
        set("vehicle.odometer", "45000"); set("vehicle.measure", "Kilometers");
        set("price", "1250.50"); set("currency", "Canadian Dollars"); set("form_of_payment", "Check");
        set("country_choice", "Canada"); set("canada_provinces", "Ontario");
        set("date_choice", "Specify Date");
        // The date note holds a Date rather than text, so it is assigned directly once date_choice
        // has selected a specified date.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(2025, Calendar.MARCH, 5);
        for (Note[] row : data.app.notes)
            for (Note note : row)
                if (note.title.equals("date")) note.date = cal.getTime();
        set("witnesses", "Two Witnesses"); set("notary", "Yes");
    }

    @Test
    public void previewShowsHeadingAndPartyBlanks() {
        String html = new HtmlDocumentRenderer().buildPreviewHtml();
        // With nothing answered, the heading shows and both parties appear as underscore blanks.
        assertTrue(html.contains(">BILL OF SALE</div>"));
        assertTrue(html.contains("__________________________ of __________________________ (the \"Seller\")"));
        assertTrue(html.contains("__________________________ of __________________________ (the \"Purchaser\")"));
    }

    @Test
    public void partiesPriceJurisdictionAndDate() {
        answerSale();
        // Both the preview and the print output are checked, so the two renderers must agree on
        // parties, price, governing law and date text.
        for (String html : new String[] {new HtmlDocumentRenderer().buildPreviewHtml(),
                new HtmlDocumentRenderer().buildDocumentHtml()}) {
            assertTrue(html.contains("MOTOR VEHICLE&nbsp;BILL OF SALE"));
            assertTrue(html.contains("John Smith of 12 Main St, Toronto, ON M5V 1A1"));
            assertTrue(html.contains("Acme Motors Inc. of 1 King St, Ottawa, ON"));
            // The price passes through money formatting and the mode 1 words form, and the
            // currency answer appears as a short code after the amount.
            assertTrue(html.contains("$1,250.50&nbsp;CAD (One Thousand Two Hundred Fifty and 50/100)"));
            assertTrue(html.contains("was paid by check."));
            assertTrue(html.contains("governed by the laws of the Province of Ontario."));
            assertTrue(html.contains("Date</span>: March 5, 2025"));
            assertTrue(html.contains("on the 5th day of March, 2025."));
        }
    }

    @Test
    public void vehicleTableSwapsForBoatTable() {
        answerSale();
        String html = new HtmlDocumentRenderer().buildPreviewHtml();
        assertTrue(html.contains("&nbsp;&nbsp;1HGCM82633A004352"));
        // The odometer is grouped by thousands and the measure answer is lower-cased.
        assertTrue(html.contains("&nbsp;&nbsp;45,000 kilometers"));
        assertFalse(html.contains("Hull Identification Number"));
        set("property", "Watercraft (Boat)");
        set("watercraft.hull_id", "ABC12345D404"); set("watercraft.features", "Trailer;Motor");
        // After the property answer changes, the boat table replaces the vehicle table, the
        // heading word changes, and the semicolon-separated features are listed with commas.
        html = new HtmlDocumentRenderer().buildPreviewHtml();
        assertTrue(html.contains("&nbsp;&nbsp;ABC12345D404"));
        assertTrue(html.contains("BOAT'S FEATURES: Trailer, Motor."));
        assertFalse(html.contains("Vehicle Identification Number"));
        assertTrue(html.contains("BOAT&nbsp;BILL OF SALE"));
    }

    @Test
    public void signingWitnessesNotaryAndReceipt() {
        answerSale();
        String html = new HtmlDocumentRenderer().buildDocumentHtml();
        // Splitting on a marker gives one more piece than there are occurrences, so 3 means two
        // WITNESS labels for the two-witness answer.
        assertEquals(3, html.split("WITNESS:").length);
        assertTrue(html.contains("NOTARY ACKNOWLEDGMENT - SELLER"));
        assertTrue(html.contains("NOTARY ACKNOWLEDGMENT - ODOMETER STATEMENT"));
        assertTrue(html.contains("NOTARY PUBLIC IN AND FOR THE PROVINCE OF ONTARIO"));
        // The notary acknowledgments begin on a new printed page.
        assertTrue(html.contains("page-break-before: always"));
        assertTrue(html.contains("acknowledges receipt of $1,250.50"));
        set("witnesses", "Notary Public");
        // With the notary chosen as witness, the witness lines disappear and the purchaser also
        // gets an acknowledgment.
        html = new HtmlDocumentRenderer().buildDocumentHtml();
        assertFalse(html.contains("WITNESS:"));
        assertTrue(html.contains("NOTARY ACKNOWLEDGMENT - PURCHASER"));
    }

    @Test
    public void coPartiesOfACorporationSignAndNotaryNamesTheState() {
        answerSale();
        set("add_seller", "on"); set("person11.first_name", "Mary"); set("person11.last_name", "Smith");
        set("add_purchaser", "on"); set("person22.first_name", "Ines"); set("person22.last_name", "Moreau");
        set("corp22.name", "Moreau Ltd."); set("corp22.street", "5 Bay St"); set("corp22.city", "Kingston");
        set("witnesses", "Notary Public"); set("purchaser_signature", "Yes");
        // The added purchaser corporation is joined to the first with "and". Four pieces for
        // Seller means three signature labels, one of them on the receipt, and three pieces for
        // Purchaser means two.
        String html = new HtmlDocumentRenderer().buildDocumentHtml();
        assertTrue(html.contains("Acme Motors Inc. of 1 King St, Ottawa, ON and Moreau Ltd. of 5 Bay St, Kingston ("));
        assertEquals(4, html.split("Seller:</td>").length); // the receipt's line too
        assertEquals(3, html.split("Purchaser:</td>").length);

        set("add_seller3", "on"); set("person111.first_name", "Paul"); set("person111.last_name", "Smith");
        set("person111.city", "Hull");
        set("add_purchaser3", "on"); set("corp222.name", "Bay Trust"); set("corp222.city", "Perth");
        // With a third party on each side, the earlier parties are separated by commas and the
        // last by "and". Unanswered address parts still leave their separators, as the city-only
        // addresses show.
        html = new HtmlDocumentRenderer().buildDocumentHtml();
        assertTrue(html.contains("M5V 1A1, Mary Smith of __________________________ and Paul Smith of , Hull ("));
        assertTrue(html.contains("Ottawa, ON, Moreau Ltd. of 5 Bay St, Kingston and Bay Trust of , Perth ("));
        assertEquals(5, html.split("Seller:</td>").length);
        assertEquals(4, html.split("Purchaser:</td>").length);
        set("add_seller", "");
        // The third seller also depends on add_seller, so clearing it drops the later co-sellers
        // as well.
        assertFalse(new HtmlDocumentRenderer().buildDocumentHtml().contains("Paul Smith"));
        set("add_seller", "on");

        set("country_choice", "United States"); set("usa_states", "Ohio");
        set("witnesses", "None"); set("notary", "Yes"); set("state11", "Ohio"); set("state22", "Ohio");
        // Under a United States jurisdiction the notary wording names the chosen state, and
        // unanswered parties in the list appear as underscores.
        html = new HtmlDocumentRenderer().buildDocumentHtml();
        assertTrue(html.contains("Notary Public for the state of Ohio, appeared the above named John Smith, Mary Smith, and Paul Smith"));
        assertTrue(html.contains("the state of Ohio, appeared the above named __________________________, Ines Moreau, and __"));
        for (String doc : new String[] {html, new HtmlDocumentRenderer().buildPreviewHtml()})
            assertTrue(doc.contains("Paul Smith, who acknowledged and signed the foregoing instrument and their signing was their free act."));
        set("add_seller", "");
        // With several sellers the acknowledgment uses "their"; with one it uses "his/her".
        assertTrue(new HtmlDocumentRenderer().buildDocumentHtml()
                .contains("John Smith, who acknowledged and signed the foregoing instrument and his/her signing was his/her free act."));
        set("usa_states", "Alaska");
        // For this state answer the notary block ends on a signature line without the state
        // wording.
        assertTrue(new HtmlDocumentRenderer().buildDocumentHtml()
                .contains("official seal.<br/><br/><br/>_______________________________<br/>Notary Public"));
    }

    @Test
    public void letterheadShowsTheSellersAddressAndContacts() {
        answerSale();
        set("address_check", "on"); set("phone_email", "Sender's Name;Phone;Email");
        set("person1.email", "john@example.com");
        // By default the letterhead keeps the contacts on one line, and an unanswered contact
        // shows its bracketed placeholder.
        for (String html : new String[] {new HtmlDocumentRenderer().buildPreviewHtml(),
                new HtmlDocumentRenderer().buildDocumentHtml()})
            assertTrue(html.contains("John Smith<br />12 Main St, Toronto, ON M5V 1A1<br />[Phone], john@example.com</div>"));
        set("address_align", "left");
        // Left alignment puts each address part and each contact on its own line.
        assertTrue(new HtmlDocumentRenderer().buildDocumentHtml()
                .contains("12 Main St<br />Toronto, ON M5V 1A1<br />[Phone]<br />john@example.com</div>"));
        set("type1", "Corporation"); set("corp1.name", "Smith Cars Ltd."); set("corp1.phone", "555-0100");
        // For a corporate seller the corp1 fields are used, and every unanswered field shows its
        // placeholder. Once any address field is answered, the unanswered ones print empty
        // instead.
        assertTrue(new HtmlDocumentRenderer().buildDocumentHtml()
                .contains("Smith Cars Ltd.<br />[Address]<br />[City], [State] [ZIP Code]<br />555-0100<br />[Email]</div>"));
        set("corp1.zip", "K1A 0B1");
        assertTrue(new HtmlDocumentRenderer().buildDocumentHtml().contains("Smith Cars Ltd.<br /><br />,  K1A 0B1<br />555-0100"));
    }

    @Test
    public void printPageHasTheLeftMarginOnBothSides() {
        // The print CSS uses the left margin for both sides, so the right margin of 12 does not
        // appear in it.
        data.app.textStyle.applyScreenDefaults();
        data.app.textStyle.printLeftMargin = 25;
        data.app.textStyle.printRightMargin = 12;
        String html = new HtmlDocumentRenderer().buildDocumentHtml();
        assertTrue(html.contains("margin: 5mm 25mm 5mm 25mm; } }"));
    }

    @Test
    public void conditions() {
        set("add_seller", "on");
        // A condition is key=value or key!=value, with spaces trimmed. "~" joins alternatives that
        // pass when any one holds, "&" needs all of them, and an empty condition is true.
        assertTrue(data.decryptNestVal("add_seller=on"));
        assertTrue(data.decryptNestVal(" type1 != Corporation "));
        assertTrue(data.decryptNestVal("type1=Corporation~add_seller=on"));
        assertFalse(data.decryptNestVal("type1=Corporation&add_seller=on"));
        assertTrue(data.decryptNestVal(""));
        assertTrue(AppState.isHidden("property=Motor Vehicle"));
        // With add_seller on, the sale wording speaks of the sellers jointly.
        assertTrue(new HtmlDocumentRenderer().buildPreviewHtml().contains("the Seller, jointly and severally, hereby sells"));
    }
}
