/*
 * Builds the HTML for the active document, either as framed pages for on-screen viewing or as a
 * plain body with print page rules. buildPreviewHtml and buildDocumentHtml each reload the data
 * holder t, copy the sizes, spacing, margins and line height from its TextStyle into this object's
 * public fields, create a fresh BillOfSaleDocument in B and reset the paragraph counter. They then
 * pass every element that AppState.isHidden does not hide to renderElement, which picks markup by
 * the element's numeric type. Most text goes through expandTemplate, which fills {...}
 * placeholders through expandToken, getFieldValue and process_if, and all values are read from
 * enabled notes in t. These helpers read the fields a build has just set, and the letter, witness
 * and notary types read B, so one of the two build methods must run before renderElement or the
 * token helpers are used.
 */
package app.form;

import app.core.AppState;

import app.data.ActiveDataHolder;
import app.textstyle.Note;
import app.textstyle.TextStyle;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * Builds the HTML of a document, both for the on-screen page view and for printing.
 */
public final class HtmlDocumentRenderer {
	/**
	 * Data holder that every field lookup reads. The constructor sets it from
	 * AppState.activeData(). The ___shapka_bos, ___loan_date and ___repayment_date tokens and the
	 * "This Month" branch of formatDateSimple reassign it, and later getFieldValue calls read
	 * whatever it holds by then.
	 */
	public ActiveDataHolder t;
	/**
	 * The left and right margin widths of the page frame, the heading size, the family that names
	 * the font files and the space above each paragraph.
	 */
	public String leftMargin, rightMargin, headingSize, fontFamily, paragraphSpace;
	/**
	 * sc and scp are the party labels, scss is the body text size, scs the smaller size and
	 * paragraphIndent the paragraph indent.
	 */
	public String sc, scp, scs, scss, paragraphIndent;
	/**
	 * An alignment of 1 selects justified text; any other value gives left alignment.
	 */
	public int alignment;
	/**
	 * Running count for numbered paragraphs (element type 13). Each build resets it to 0 before
	 * the element loop, so the first numbered paragraph shows 1.
	 */
	public int paragraphNumber;
	/**
	 * Line-height multiplier written into every style; see its derivation in buildPreviewHtml.
	 */
	public float v;
	/**
	 * Bill-of-sale helper made fresh by each build with this renderer passed in. Letter types 200
	 * to 204 and types 311 to 313 read its answers, scm, v, spacingMm and section builders. As an
	 * object field it is null until a build assigns it.
	 */
	public BillOfSaleDocument B;

	/**
	 * Defaults used until buildPreviewHtml or buildDocumentHtml overwrite them. v starts at 0, so line-height
	 * reads 0.0 until one of those has run.
	 */
	public HtmlDocumentRenderer() {
		// Labels used until a build replaces them with "Seller" and "Purchaser". Besides appearing
		// in headers and signature lines, sc also picks the witness wording in
		// buildSignatureBlock, which compares it with "Seller".
		sc = "First Party";
		scp = "Second Party";
		leftMargin = "19mm"; rightMargin = "19mm"; headingSize = "14.0pt"; fontFamily = "Serif";
		paragraphSpace = "4mm"; paragraphIndent = "0mm";
		scss = "13pt"; scs = "12pt"; alignment = 1;
		v = 0.0f;
		
		// Taken once here. If activeData() returns null, both build methods stop at their first
		// line and return the text "Empty document" instead of HTML.
		t = AppState.activeData();
	}
/**
 * Builds the HTML of one element of the document.
 * 
 * @param elementId index of the element
 * @param isLetterMode true for the on-screen page view, false for printing
 * @return the formatted text, or an empty string
 */
public String renderElement(int elementId, boolean isLetterMode) {
	// XHTML line break used to join the sender's name, address and contact lines in the type 200
	// letterhead.
	final String lineBreak = "<br />";
	String pp = "";
    
    // An id at or past the end of the element array skips every branch, so the method returns the
    // empty pp.
    if (elementId < t.app.elements.length) {
	int type = t.app.elements[elementId].type;
    
    // Headings
    
    if(type == 1) {
       // Type 1 is a centred heading in boldFont at headingSize. Its text still goes through
       // expandTemplate, so it can hold {...} fields.
       pp = "<div style='font-family:boldFont;font-size:" + headingSize + ";text-align:center;'>" + expandTemplate(elementId) + "</div>";
    } 
    else if(type == 3) {
	   // Types 3 and 4 differ only in alignment, centre and right, and both use the body size
	   // scss.
	   pp = "<div style='font-family:regularFont;font-size:" + scss + ";text-align:center;'>" + expandTemplate(elementId) + "</div>";
    }
    else if(type == 4) {
	   pp = "<div style='font-family:regularFont;font-size:" + scss + ";text-align:right;'>" + expandTemplate(elementId) + "</div>";
    }
    else if(type == 6) {
	// getJurisdiction returns phrases such as "the State of Ohio". Only the three letters "the"
	// are removed, so the left cell gets " State of Ohio" with its leading space. The check is
	// case-sensitive, and an "Other" country value or an underscore line passes through unchanged.
	String s = getJurisdiction();
	if(s.startsWith("the")) s = s.substring(3);
	// Three-cell row: the jurisdiction takes 60% on the left, an empty right-aligned spacer
	// follows, and the last cell holds "Date:" plus formatDateSimple. The line height v comes from
	// the last build.
	pp = "<table width='100%' cellspacing='0' cellpadding='0'>"
		+ "<tr><td style='width:60%;font-family:semiFont;font-size:" + scss + ";line-height:" + v + ";text-align:left;'>"
		+ s + "</td><td style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";text-align:right;'>&nbsp;</td>"
		+ "<td style='width=25%;font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";text-align:right;'>"
		+ "<span style='font-family:semiFont;'>Date" + "</span>: " + formatDateSimple() + "</td></tr>"
		+ "</table>";
	}
	
    // Letter components

    else if(type == 200) {
	   // Type 200 is the letterhead. It assembles an optional logo block and an optional sender
	   // address block, each switched on only when its checkbox answer is exactly "on", and
	   // appends both to pp.
	   String s = "";
	   String logoText = "";

	   // B is assigned only by buildPreviewHtml and buildDocumentHtml. This type and the other letter, receipt,
	   // witness and notary types that read B need one of those to have run first.
	   if(B.answers.getValue("logo_check").equals("on")) { 
			s += "<div style='text-align:" + B.answers.getValue("letterhead_align") + ";'>";
			String imageLocation = B.answers.getValue("letterhead_image");
			int dot = imageLocation.lastIndexOf('.');
			String ext = "";
			// Worked case: a stored name "photo.jpeg" gives ext ".jpeg" and the path
			// filesDir/letterhead_image.jpeg. A name with no dot gives ext "" and the path
			// filesDir/letterhead_image.
			if(dot != -1) ext = imageLocation.substring(dot);
			// Only the extension of the stored image name is kept. The file is looked up as
			// "letterhead_image" plus that extension under AppState.filesDir(), and the fixed "yourlogo.png"
			// is shown when that file does not exist.
			imageLocation = AppState.filesDir() + "/letterhead_image" + ext;
			if(new File(imageLocation).exists())
				logoText = "<img src='file://" + imageLocation + "'>";
			else
				logoText = "<img src='file://" + AppState.filesDir() + "/yourlogo.png'>";
			s += logoText;
			s += "</div>";
	   }

	   // The address block is built in addressText with its own div. It uses the bill-of-sale
	   // sizes B.scm and B.v rather than this renderer's scss and v.
	   if(B.answers.getValue("address_check").equals("on")) {
		    String addressText = "";

			// The lower-cased alignment also drives layout. With "center" the street and the city
			// line, and the contact items, are joined by ", " on one line. Any other value puts
			// each on its own line.
			String alt = B.answers.getValue("address_align").toLowerCase();
			addressText = "<div style='margin-top:8px;font-family:regularFont;;font-size:" + B.scm + ";line-height:" + B.v + ";text-align:" + alt + ";'>";
			
			// Any sender type other than exactly "Individual", including an empty answer, takes
			// the corporation path and reads the corp1.* fields instead of person1.*.
			boolean corporation = !B.answers.getValue("type1").equals("Individual");
			
			// Add name

			if(B.answers.getValue("phone_email").contains("Sender's Name"))
			{
				// The name line appears only when the multi-choice answer phone_email contains the
				// text "Sender's Name". Individuals show first and last name, and organizations
				// show corp1.name.
				if(!corporation)
				{	
					// The bracketed prompt is used only when both names are empty. With one of
					// them set the line still joins both with a space, so a lone last name starts
					// with a space.
					if(B.answers.getValue("person1.first_name").isEmpty() && B.answers.getValue("person1.last_name").isEmpty())
						addressText += "[Sender's Name]" + lineBreak;
					else {
						addressText += B.answers.getValue("person1.first_name") + " " + B.answers.getValue("person1.last_name") + lineBreak;
					}
				}
				else {
					if(B.answers.getValue("corp1.name").isEmpty())
						addressText += "[Corporation/Organization Name]" + lineBreak;
					else {
						addressText += B.answers.getValue("corp1.name") + lineBreak;
					}
						
				}
			}
			
			// Add address

			String street, city, state, zip;
			if(!corporation) {
				String query = "person1.";
				street = B.answers.getValue(query + "street");
				city = B.answers.getValue(query + "city");
				state = B.answers.getValue(query + "state");
				zip = B.answers.getValue(query + "zip");

				// All four parts must be empty for the bracketed prompt address. Otherwise the
				// parts are printed as entered. For example, only a city "Austin" with left
				// alignment gives a line break, "Austin", ", " and a trailing space.
				if(street.isEmpty() && city.isEmpty() && state.isEmpty() && zip.isEmpty())
					addressText += "[Address]" + (alt.equals("center") ? ", " : lineBreak) + "[City], [State] [ZIP Code]";
				else {
					addressText += street + (alt.equals("center") ? ", " : lineBreak) + city + ", " + state + " " + zip;
				}
			} 
			else {	
				String query = "corp1.";
				B.answers.getValue("corp1.name");
				street = B.answers.getValue(query + "street");
				city = B.answers.getValue(query + "city");
				state = B.answers.getValue(query + "state");
				zip = B.answers.getValue(query + "zip");

				// Same assembly as the individual branch, reading the corp1.* fields.
				if(street.isEmpty() && city.isEmpty() && state.isEmpty() && zip.isEmpty())
					addressText += "[Address]" + (alt.equals("center") ? ", " : lineBreak) + "[City], [State] [ZIP Code]";
				else {
					addressText += street + (alt.equals("center") ? ", " : lineBreak) + city + ", " + state + " " + zip;
				}
			}

			// Add contact info
			boolean showPhone = B.answers.getValue("phone_email").contains("Phone");
			// Phone, email and website are each enabled by a substring test on the same
			// phone_email answer, so several can be chosen at once.
			boolean showEmail = B.answers.getValue("phone_email").contains("Email");
			boolean showWebsite = B.answers.getValue("phone_email").contains("Website");

			// Phone always begins on a new line. When the phone answer is empty, the bracketed
			// "[Phone]" prompt is written and the empty value after it adds nothing.
			if(showPhone) {
				if(!corporation) {
				String phone = B.answers.getValue("person1.phone");
				if(!phone.isEmpty())
					 addressText += lineBreak + phone;
				else
					 addressText += lineBreak + "[Phone]" + phone;
				} else {
					String phone = B.answers.getValue("corp1.phone");
					if(!phone.isEmpty())
						 addressText += lineBreak + phone;
					else
						 addressText += lineBreak + "[Phone]" + phone;
				}
			}
			if(showEmail) {
				String emailText = "";
				if(!corporation) {
					String email = B.answers.getValue("person1.email");
					if(!email.isEmpty())
						emailText += email;
					else
						emailText += "[Email]";
				} else {
					String email = B.answers.getValue("corp1.email");
					if(!email.isEmpty())
						emailText += email;
					else
						emailText += "[Email]";
				}
				// The separator depends on what came before. After a phone line, a centred
				// letterhead joins the email with ", ", while without a phone the email always
				// starts a new line.
				if(showPhone)
					 addressText += (alt.equals("center") ? ", " : lineBreak) + emailText;
				else
					addressText += lineBreak + emailText;
			}
			if(showWebsite) {
				String websiteText = "";
				if(!corporation) {
					String website = B.answers.getValue("person1.website");
					if(!website.isEmpty())
						websiteText += website;
					else
						websiteText += "[Website]";
				} else {
					String website = B.answers.getValue("corp1.website");
					if(!website.isEmpty())
						websiteText += website;
					else
						websiteText += "[Website]";
				}
				// The website follows the same rule: ", " after a phone or email only when
				// centred, otherwise a line break.
				if(showPhone || showEmail)
					 addressText += (alt.equals("center") ? ", " : lineBreak) + websiteText;
				else
					addressText += lineBreak + websiteText;
			}
			addressText += "</div>";

			s += addressText;
	   }

	   pp += s;
    }
    else if(type == 201) {
	   // Type 201 is the letter's date line. The "As Is" format copies the free-text date_asis
	   // answer verbatim. Every other format is built from a Calendar.
	   String dateText = "";
	   String dateFormat = B.answers.getValue("date_format");

	   if(dateFormat.equals("As Is"))
		dateText = B.answers.getValue("date_asis");
	   else
	   {
		Date common_date = B.answers.getDate("date");
		Calendar cal;
		cal = Calendar.getInstance();
		// With no stored date the current system date is used, so the rendered date can change
		// from one build to the next.
		if(common_date == null)
			cal.setTime(new java.util.Date());
		else
			cal.setTime(common_date);

		String month="", day, year;
				
		year = String.valueOf(cal.get(Calendar.YEAR));

		// Month names are written in English from the Calendar constants and do not depend on the
		// device locale.
		switch(cal.get(Calendar.MONTH)){
			case Calendar.JANUARY: month = "January"; break;
			case Calendar.FEBRUARY: month = "February"; break;
			case Calendar.MARCH: month = "March"; break;
			case Calendar.APRIL: month = "April"; break;
			case Calendar.MAY: month = "May"; break;
			case Calendar.JUNE: month = "June"; break;
			case Calendar.JULY: month = "July"; break;
			case Calendar.AUGUST: month = "August"; break;
			case Calendar.SEPTEMBER: month = "September"; break;
			case Calendar.OCTOBER: month = "October"; break;
			case Calendar.NOVEMBER: month = "November"; break;
			case Calendar.DECEMBER: month = "December"; break;
		}
				
		int iday = cal.get(Calendar.DAY_OF_MONTH);
		day = String.valueOf(iday);
		// Ordinal suffixes are added only when the dayth answer is non-empty. 1, 21 and 31 get
		// "st", 2 and 22 get "nd", 3 and 23 get "rd", and every other day, including 11, 12 and
		// 13, gets "th" in superscript.
		if(!B.answers.getValue("dayth").isEmpty())
		{
			if(iday==1 || iday==21 || iday==31) 
				day = day + "<sup>st</sup>";
			else if(iday==2 || iday==22) 
				day = day + "<sup>nd</sup>";
			else if(iday==3 || iday==23) 
				day = day + "<sup>rd</sup>";
			else
				day = day + "<sup>th</sup>";
		}
				
		// Only the exact "[Day] [Month] [Year]" format puts the day first, with no comma. Every
		// other non-"As Is" value gives month, day, comma and year.
		if(dateFormat.equals("[Day] [Month] [Year]"))
			dateText = day + " " + month + " " + year;
		else
			dateText = month + " " + day + ", " + year;
		}

	   // Two line breaks go before the div, and the alignment comes from the lower-cased
	   // date_align answer. Font size and line height come from B, not from this renderer.
	   dateText = "<br /><br /><div style='margin-top:0px;font-family:regularFont;;font-size:" + B.scm + ";line-height:" + B.v + ";text-align:"
						+ B.answers.getValue("date_align").toLowerCase() + ";'>" + dateText + "</div>";
	   
	   pp += dateText;
    }
	else if(type == 202) {	
		// Type 202 is the recipient's inside address. Recipient type "Individual" uses person2.*
		// for both name and address, and any other value uses the salutation-driven name lines
		// plus corp2.* for department, organization and address.
		boolean individual = B.answers.getValue("type2").equals("Individual");

		String inside = "<br /><br /><div style='margin-top:0px;font-family:regularFont;;font-size:" + B.scm + ";line-height:" + B.v + ";text-align:left;'>";
		String recipientName = "[Recipient's Name]";
		
		if(!individual) {
			String firstName = B.answers.getValue("person2.first_name");
			String lastName = B.answers.getValue("person2.last_name");
			String title = B.answers.getValue("person2.title");
			String department = B.answers.getValue("corp2.department");
			String organizationName = B.answers.getValue("corp2.name");
			String jobTitle = B.answers.getValue("person2.position");
			
			// For an organization recipient, the salutation choice decides the name line. Both
			// "Dear [Title] [Last Name]" and "Dear [First Name]" print the title and full name
			// plus an optional job title line, and "Dear [Position/Job Title]" prints the position
			// answer alone.
			String sulutation_type = B.answers.getValue("sulutation_type");
			String sulutationLine;
			switch(sulutation_type) {
				case "Dear [Title] [Last Name]":
				case "Dear [First Name]":
					// With both names empty, a non-empty title is placed before the bracketed name
					// prompt, and an empty title leaves the plain "[Recipient's Name]" prompt set
					// at its declaration.
					if(firstName.isEmpty() && lastName.isEmpty())
					{
						if(!title.isEmpty())
							recipientName = title + " [Recipient's Name]";
					}
					else {
						recipientName = (!title.isEmpty() ? title + " " : "") + firstName + " " + lastName;
					}					
					sulutationLine = recipientName + "<br />" + (jobTitle.isEmpty() ? "" : jobTitle + "<br />");
				break;
				case "Dear [Position/Job Title]": {
					String position = B.answers.getValue("position");
					// This case reads the top-level "position" answer, not person2.position, and
					// writes a bracketed prompt when it is empty.
					sulutationLine = (position.isEmpty() ? "[Position/Job Title]" : position) + "<br />";
				}
				break;
				// Any other salutation, for example "To Whom It May Concern", adds no name line,
				// so only the department and organization follow.
				default:
					sulutationLine = "";
				break;
		    }
			inside += sulutationLine;
			if(!department.isEmpty()) inside += department + "<br />";
			// The organization line is always written for non-individual recipients, either the
			// corp2.name answer or a bracketed prompt.
			if(organizationName.isEmpty()) 
				inside += "[Corporation/Organization]";
			else 
				inside += organizationName;
		} 
		else {		
			String firstName = B.answers.getValue("person2.first_name");
			String lastName = B.answers.getValue("person2.last_name");
			if(firstName.isEmpty() && lastName.isEmpty())
				inside += "[Recipient's Name]";
			else {
				// The title is joined even when empty, so an untitled individual's name begins
				// with a space.
				inside += B.answers.getValue("person2.title") + " " + firstName + " " + lastName;
			}
		}

		String street, city, state, zip;

		if(individual) {
			String query = "person2.";
			street = B.answers.getValue(query + "street");
			city = B.answers.getValue(query + "city");
			state = B.answers.getValue(query + "state");
			zip = B.answers.getValue(query + "zip");
			
			if(street.isEmpty() && city.isEmpty() && state.isEmpty() && zip.isEmpty())
				inside += "<br />[Address]<br />[City], [State] [ZIP Code]";
			else {
				// Each part is added only when present. For example, with only state and zip set,
				// the street adds nothing, a line break opens the city line, and the empty city is
				// followed by ", " and then state, a space and zip.
				inside += (street.isEmpty() ? "" : "<br />" + street)
						+ (city.isEmpty() && state.isEmpty() && zip.isEmpty() ? "" : "<br />")
						+ city + (state.isEmpty() && zip.isEmpty() ? "" : ", ") + state + " " + zip;
			}
		} 
		else {	
			String query = "corp2.";
			street = B.answers.getValue(query + "street");
			city = B.answers.getValue(query + "city");
			state = B.answers.getValue(query + "state");
			zip = B.answers.getValue(query + "zip");
			
			if(street.isEmpty() && city.isEmpty() && state.isEmpty() && zip.isEmpty())
				inside += "<br />[Address]<br />[City], [State] [ZIP Code]";
			else {
				// Same partial-address rules as the individual branch, reading the corp2.* fields.
				inside += (street.isEmpty() ? "" : "<br />" + street)
						+ (city.isEmpty() && state.isEmpty() && zip.isEmpty() ? "" : "<br />")
						+ city + (state.isEmpty() && zip.isEmpty() ? "" : ", ") + state + " " + zip;
			}
		}
		inside += "</div>";
		pp += inside;
	}
	else if(type == 203) {
		// Type 203 is the salutation. Individual recipients read the separate sulutation_type_ind
		// answer, and all others read sulutation_type. The chosen value is rewritten in place into
		// the final greeting.
		boolean individual = B.answers.getValue("type2").equals("Individual");

		String sulutation_type = B.answers.getValue("sulutation_type");
		String outside = "<br /><br /><div style='margin-top:0px;font-family:regularFont;;font-size:" + B.scm + ";line-height:" + B.v + ";text-align:left;'>";
		String sulutation_name = B.answers.getValue("person2.last_name");
		
		if(individual) {
			sulutation_type = B.answers.getValue("sulutation_type_ind");
			// When the needed name is empty, the value keeps its template text, so the letter
			// shows the literal "Dear [Title] [Last Name]" or "Dear [First Name]". Any other
			// individual choice becomes "Dear Sir/Madam".
			if(sulutation_type.equals("Dear [Title] [Last Name]")) {
				if(!sulutation_name.isEmpty()) sulutation_type = "Dear " + B.answers.getValue("person2.title") + " " + sulutation_name;
			} else if(sulutation_type.equals("Dear [First Name]")) {
				if(!B.answers.getValue("person2.first_name").isEmpty()) sulutation_type = "Dear " + B.answers.getValue("person2.first_name");
			} else
				sulutation_type = "Dear Sir/Madam";
		}
		else
		{
			// For an organization, an empty last name still uses the title, followed by the
			// bracketed "[Last Name]" prompt.
			if(sulutation_type.equals("Dear [Title] [Last Name]")) {
				if(sulutation_name.isEmpty()) 
					sulutation_type = "Dear " + B.answers.getValue("person2.title") + " [Last Name]";
				else
					sulutation_type = "Dear " + B.answers.getValue("person2.title") + " " + sulutation_name;
			} else if(sulutation_type.equals("Dear [Position/Job Title]")) {
				// An empty top-level position answer leaves the literal "Dear [Position/Job
				// Title]". The two fixed salutations in the next branch pass through as chosen.
				String jobTitle = B.answers.getValue("position");
				if(!jobTitle.isEmpty()) 
					sulutation_type = "Dear " + B.answers.getValue("position");
			} else if(sulutation_type.equals("To Whom It May Concern") || sulutation_type.equals("Dear Sir")) {
				// these salutations are used as they are
			} else
				sulutation_type = "Dear Sir/Madam";
		}

		outside += sulutation_type;

		// "Colon" and "Comma" append the matching mark. Any other value appends the free-text
		// other_punctuation answer, which may be empty.
		String p = B.answers.getValue("punctuation");
		if(p.equals("Colon"))
			outside += ":";
		else if(p.equals("Comma"))
			outside += ",";
		else
		  	outside += B.answers.getValue("other_punctuation");
		outside += "</div>";
		pp += outside;
	}
	else if(type == 204) {
		// Type 204 is the sender's closing name. Four line breaks above it leave room for a
		// handwritten signature, and the text indent comes from B.spacingMm.
		boolean individual = B.answers.getValue("type1").equals("Individual");

		String inside = "<br /><br /><br /><br /><div style='margin-top:0px;font-family:regularFont;;font-size:" + B.scm + ";text-indent:" + B.spacingMm + ";line-height:" + B.v + ";text-align:left;'>";
		String sender_name = B.answers.getValue("person1.first_name") + " " + B.answers.getValue("person1.last_name");
		// The joined name equals a single space only when both names are empty, and only then is
		// the bracketed prompt used.
		inside += sender_name.equals(" ") ? "[Sender's Name]" : sender_name;
		inside += "</div>";
				
		String sign_position; 
		sign_position = B.answers.getValue("person1.position");
		// The position line is added only for a non-individual sender with a non-empty
		// person1.position.
		if(!individual && !sign_position.isEmpty()) 
			inside += "<div style='margin-top:0px;font-family:regularFont;;font-size:" + B.scm + ";text-indent:" + B.spacingMm + ";line-height:" + B.v + ";text-align:left;'>" 
			+ B.answers.getValue("person1.position") + "</div>";

		pp += inside;
	}
	else if(type == 205 || type == 2050) {
		   // A subject line can go in two places. Element 2050 renders it only when subj_place
		   // names the slot between the recipient's address and the salutation, and element 205
		   // only for the slot between salutation and body. In both cases subject_line_check must
		   // equal "Subject Line", and t is read directly rather than B.answers.
		   if(type == 2050 && t.getValue("subj_place").equals("between the recipient's address and the salutation"))
		   {
			if(t.getValue("subject_line_check").equals("Subject Line"))
			{
		   	   String inside = "<br /><br /><div style='margin-top:0px;font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";text-align:left;'>";
			   String p = t.getValue("subj_prefix");
			   String p2 = t.getValue("prefix");
			   // A prefix of "[Other Prefix]" uses the custom prefix answer, or no prefix when
			   // that is empty. Any other prefix, for example "Re", gives "Re:&nbsp;" followed by
			   // the subject.
			   if(p.equals("[Other Prefix]"))
			   {
				if(p2.isEmpty())
					inside += t.getValue("subject_line");
				else
					inside += p2 + ":&nbsp;" + t.getValue("subject_line");	
			   }
			   else
			   	inside += p + ":&nbsp;" + t.getValue("subject_line");
			   inside += "</div>";
			   pp += inside;
			}
		   }
		   else if(type == 205 && t.getValue("subj_place").equals("between the salutation and the body of the letter"))
		   {
			if(t.getValue("subject_line_check").equals("Subject Line"))
			{
		   	   String inside = "<br /><br /><div style='margin-top:0px;font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";text-align:left;'>";
			   String p = t.getValue("subj_prefix");
			   String p2 = t.getValue("prefix");
			   if(p.equals("[Other Prefix]"))
			   {
				if(p2.isEmpty())
					inside += t.getValue("subject_line");
				else
					inside += p2 + ":&nbsp;" + t.getValue("subject_line");	
			   }
			   else
			   	inside += p + ":&nbsp;" + t.getValue("subject_line");
			   inside += "</div>";
			   pp += inside;
			}
		   }
    	}
		else if(type == 206) {
		   // Types 206, 207 and 208 are optional letter notations. Each is shown only when its
		   // check answer equals its label exactly, and each uses the smaller size scs with a
		   // fixed lead-in: "Enclosure: ", "cc: " or "P.S. ".
		   if(t.getValue("enclosure_notation_check").equals("Enclosure Notation"))
		   {
		   	String inside = "<br /><br /><div style='margin-top:0px;font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";text-align:left;'>";
			inside += "Enclosure: " + t.getValue("enclosure_notation");
	   	   	inside += "</div>";
			pp += inside;
		   }
		} 
		else if(type == 207) {
		   if(t.getValue("copy_notation_check").equals("Copy Notation"))
		   {
		   	String inside = "<br /><br /><div style='margin-top:0px;font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";text-align:left;'>";
			inside += "cc: " + t.getValue("copy_notation");
	   	   	inside += "</div>";
			pp += inside;
		   }
		} 
		else if(type == 208) {
		   if(t.getValue("postscript_check").equals("Postscript"))
		   {
		   	String inside = "<br /><br /><div style='margin-top:0px;font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";text-align:left;'>";
			inside += "P.S. " + t.getValue("postscript");
	   	   	inside += "</div>";
			pp += inside;
		   }
		}
    
    // Page breaks
    
	else if(type == 404) {
		   // A page break is a 2mm spacer on screen and a CSS page-break-before paragraph in
		   // print. On screen the real page split comes from the separate 403 and 405 elements.
		   if(isLetterMode)
			  pp += "<div style='line-height: 2mm;'>&nbsp;</DIV>";
		   else
	          pp += "<p style='page-break-before: always'/>";
    }
	
		else if(type == 403) {
		   // 403 closes the page frame opened by buildPageHeader, and 405 opens a new one. On
		   // screen they must come in that order to keep the table nesting balanced. In print
		   // neither adds anything. This closing markup matches the tail appended in buildPreviewHtml.
		   if(isLetterMode) {
		   	  pp += "</td></tr></tbody></table></td><td bgcolor=white style='border-right:0 solid #646464;'>&#160;</td>"
                + "<td></td></tr><tr style='height:19mm;'><td></td><td bgcolor=white style='border-left:0 solid #646464;"
                + "border-bottom:0 solid #646464;'>&#160;</td><td bgcolor=white style='border-bottom:0 solid #646464;'>&#160;</td>"
                + "<td bgcolor=white style='border-right:0 solid #646464;border-bottom:0 solid #646464;'>&#160;</td><td></td>"
                + "</tr><tr style='height:2px;'><td></td><td></td><td></td><td></td><td></td></tr></tbody></table>";
		   }
		  
		}
		else if(type == 405) {   
		   // Opens a fresh page frame on screen. A 403 element must have closed the previous one
		   // first.
		   if(isLetterMode)
		      pp += buildPageHeader();
    }
    
    // Vehicle and boat tables

    else if(type == 301) {
			// Type 301 fills the vehicle grid in argument order: make, model, year, mileage, VIN,
			// body type. Mileage goes through expandToken so that it gets number formatting and
			// the lower-cased unit.
			pp += "<div style='font-family:regularFont;font-size:" + scs + ";line-height:" + v
                        + ";margin-top:" + paragraphSpace + ";'>"
                        + buildVehicleTable(getFieldValue("vehicle.make"),
                        getFieldValue("vehicle.model"), getFieldValue("vehicle.year"),
                        expandToken("___mileage"), getFieldValue("vehicle.vin"), getFieldValue("vehicle.body_type"))
                        + "</div>";
    }
    else if(type == 302) {
	   // Type 302 wraps the watercraft grid in a div at the smaller size, with the paragraph
	   // spacing above it.
	   pp += "<div style='font-family:regularFont;font-size:" + scs + ";margin-top:" + paragraphSpace + ";'>" + buildWatercraftTable() + "</div>";
    }
    else if(type == 303) {
		// The features answer is stored semicolon-separated. For example, "GPS;Radar" becomes
		// "GPS, Radar" and is printed after "BOAT'S FEATURES: " with a closing period. An empty
		// answer adds nothing.
		String featureList = getFieldValue("watercraft.features");
		if(!featureList.isEmpty())
	    {
			featureList = featureList.replace(";",", ");
	   		String s = "<div style='font-family:regularFont;font-size:" + scss
	   				+ ";text-indent:" + paragraphIndent 
	   				+ ";line-height:" + v 
					+ ";text-align:" + (alignment == 1 ? "justify" : "left")
					+ ";margin-top:" + paragraphSpace
					+ ";'>BOAT'S FEATURES: " + featureList + ".</div>";
	   		pp += s;
		}
	}
    
	// Paragraphs

    else if(type == 5) {
	   // Type 5 is a paragraph with template expansion and alignment but no text-indent, unlike
	   // the default branch below, which indents by paragraphIndent.
	   pp += "<div style='font-family:regularFont;font-size:" + scss + ";margin-top:" + paragraphSpace + ";line-height:" + v 
			+ ";text-align:" + (alignment == 1 ? "justify" : "left") + ";'>" + expandTemplate(elementId) + "</font></div>";
	   
    }
    
    // Numbered Paragraph
    
    else if(type == 13) {
	   // paragraphNumber is shared across the whole document. buildPreviewHtml and buildDocumentHtml reset it
	   // to 0, so numbering follows rendering order and carries on if renderElement is called
	   // again without a rebuild.
	   paragraphNumber++;
	   
	   // The number cell is paragraphIndent wide. Numbers up to 9 get an extra non-breaking space
	   // so that single digits line up with two-digit ones. For example, 7 gives "7.&nbsp;&nbsp;"
	   // and 12 gives "12.&nbsp;".
	   pp = "<table width='100%' cellspacing='0' cellpadding='0' style='margin-top:20px;'><tr>"
	   + "<td style='vertical-align:top;width:" + paragraphIndent + ";font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>"
	   + paragraphNumber + ".&nbsp;"
	   + (paragraphNumber > 9 ? "" : "&nbsp;")
	   + "</td>"
	   + "<td style='text-align:" + (alignment == 1 ? "justify" : "left") + ";font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>"
	   + expandTemplate(elementId) + "</td>"
	   + "</tr></table>";
    }
	else if(type == 2) {
	   // Type 2 is a bordered box holding the element's raw value. The value does not pass through
	   // expandTemplate, so {...} text appears as written.
	   pp += "<table width='100%' cellspacing='0' cellpadding='4'><tr><td style='font-family:regularFont;font-size:"
                        + scs + ";line-height:" + v
                        + ";text-align:" + (alignment == 1 ? "justify" : "left")
                        + ";border-color:black;border-width:1px;border-style:solid;'>"
                        + (String)(t.app.elements[elementId].value)
                        + "</td></tr></table><br />";
	}
	    
    // Signature lines

    else if(type == 311) {
		// Types 311 to 313 hand the markup to B's notary, receipt and witness builders, so they
		// depend on B from the current build.
		pp = "<div style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>" + B.buildNotarySection() + "</div>";
    }
    else if(type == 312) {
	   pp = B.buildReceiptSection();
    }
    else if(type == 313) {
		// Both witness sections are always built. Notary acknowledgments for the seller and
		// purchaser labels are added only when the witnesses answer is "Notary Public", using B's
		// regionList as the state argument.
		pp = B.buildWitnessSection(1, false) + B.buildWitnessSection(2, false);
		    	if(B.answers.getValue("witnesses").equals("Notary Public"))
			{
				pp = pp + B.buildNotaryAcknowledgment(B.regionList, B.sellerLabel) +
						  B.buildNotaryAcknowledgment(B.regionList, B.purchaserLabel);
		    	}
    }
    else if(type == 321) {
	   // Type 321 passes 321 to buildSignatureBlock, which therefore includes addresses and skips
	   // the purchaser's signature lines.
	   pp = buildSignatureBlock(type);
    }

    // Notary blocks
    
    else if(type == 501) {
	   // Types 501 to 503 all go through buildNotaryBlock, which returns "" unless a notary is
	   // requested.
	   pp = buildNotaryBlock(type);
    }
    else if(type == 502) {
	   pp = buildNotaryBlock(type);
    }
    else if(type == 503) {
	   pp = buildNotaryBlock(type);
    }

    // Loan disclosures

    else if(type == 504)
	   {
		// Fixed disclosure text in which only the font size scs varies.
		pp = "<br /><br /><div style='font-size:" 
		+ scs + ";font-family:regularFont;text-align:Center;'><span style='font-style:normal;font-family:semiFont;text-decoration:underline;'>Required Disclosures</span></div>"
		+ "<br /><div style='font-size:" + scs + ";font-family:regularFont;text-align:Left;'>If the lender is in the business of providing loans and the loan is predominantly for personal, domestic or household purposes then the <span style='font-style:italic;font-weight:normal;'>National Credit Code </span>may apply to you. To determine if the <span style='font-style:italic;font-weight:normal;'>National Credit Code </span>applies to you and whether you need a licence please review the following link: (If you are still unsure you may need to consult a qualified attorney in your jurisdiction) </div>"
		+ "<ol start='1' style='font-size:" + scs + ";font-family:regularFont;list-style:decimal;'>"
		+ "<li style='margin-bottom:18.0pt;' value='1'>A pre-contractual statement setting out the matters required by the <span style='font-style:italic;font-weight:normal;'>National Credit Code</span>. The requirements for the pre-contractual statement can be found in section 17 of the <span style='font-style:italic;font-weight:normal;'>National Credit Code </span>at:<br/><span style='font-style:normal;font-weight:bold;'>http://www.austlii.edu.au/au/legis/ cth/consol_act/nccpa2009377/sch1.html</span><span style='color:#000000;'><br/></span></li>"
		+ "<li style='margin-bottom:0.0pt;' value='2'>An information statement setting out the borrower&rsquo;s statutory rights and statutory obligations. A copy of the information statement (Form 5) can be found at:<br/>"
		+ "<span style='font-style:normal;font-weight:bold;'>http://www.comlaw.gov.au/Details/F2012C00052</span><span style='color:#000000;'><br/></span></li>"
		+ "</ol>"
		+ "<div style='font-size:" + scs + ";font-family:regularFont;text-align:Left;'>In such situations, the lender must also provide the borrower with an amortisation schedule or a similar document containing the following information, as outlined in section 17 of the <span style='font-style:italic;font-weight:normal;'>National Credit Code</span>: &nbsp;</div>"
		+ "<ol start='1' style='font-size:" + scs + ";font-family:regularFont;list-style:lower-alpha;'>"
		+ "<li style='margin-bottom:18.0pt;' value='1'> the calculation of the monthly payments;<br/></span></li>"
		+ "<li style='margin-bottom:18.0pt;' value='2'> the total amount of interest payable;<br/></span></li>"
		+ "<li style='margin-bottom:0.0pt;' value='3'>the amount of each repayment and when it is to be made.<br/></span></li>"
		+ "</ol>"
		+ "<div style='font-size:" + scs + ";font-family:regularFont;text-align:Left;'>You can review the <span style='font-style:italic;font-weight:normal;'>National Consumer Credit Protection Act </span>at:<br/><span style='font-style:normal;font-weight:bold;'>http://www.comlaw.gov.au/Details/C2012C00684</span></p>";
    }

    // Plain paragraph

    else {
	   // Every type not matched above, including unknown values, becomes a justified or
	   // left-aligned paragraph with the first-line indent and template expansion.
	   pp = "<div style='font-family:regularFont;font-size:" + scss + ";text-indent:" + paragraphIndent + ";line-height:" + v
			+ ";margin-top:" + (type == 1 ? "" : paragraphSpace) + ";text-align:" + (alignment == 1 ? "justify" : "left") + ";'>"
			+ expandTemplate(elementId) + "</font></div>";
    }
    }
    // pp is "" for an out-of-range id and for any optional element whose condition failed, so
    // callers can append the result unchecked.
    return pp;
}

/**
 * Returns the value of a field from the active data holder.
 * 
 * @param tag the field name
 * @return field value, or an empty string
 */
public String getFieldValue(String tag) {
	String s = "";
	// Groups are scanned in order, and a match in a later group overwrites an earlier one. The
	// last group holding an enabled note with this title therefore wins; with no match the result
	// is "". The group count comes from sections, so notes must have at least that many rows.
	for(int i = 0; i < t.app.sections.length; i++) {
		// only the first enabled note with this name in each group counts
		for(int j = 0; j < t.app.notes[i].length; j++)
		{
			Note note = t.app.notes[i][j];
			if(note.enabled && tag.equals(note.title)) {
				s = note.hint;
						
				// Code 3 marks a date note. Its stored Date is formatted by AppState.formatDate,
				// with format 2 for the note titled "date" and 100 for any other title. A null or
				// empty formatted result keeps the note's hint.
				if(note.code == 3) {
					int format = !note.title.equals("date") ? 100 : 2;
					String s2 = AppState.formatDate(t.app.notes[i][j].date, format);
					if(s2 != null && !s2.isEmpty())
						s = s2;
				}
				// The break ends the scan of this group only. The outer loop goes on, so a later
				// group can still replace s.
				break;
			}
		}
	}
	return s;
}

/**
 * Replaces a template token with its text.
 * 
 * @param template the token, e.g. "___party1"
 * @return the text for the token
 */
public String expandToken(String template) {
	// Any token not matched below leaves s empty, so an unknown ___ placeholder disappears from
	// the output.
	String s = "";
	
	// The party header table has a seller row and a purchaser row, each holding the label, the
	// expanded party list and a defined-term phrase. The phrase reads "collectively and
	// individually the" only when the add_seller or add_purchaser answer is exactly "on".
	if(template.equals("___shapka")) {
		s = "<table width='100%' cellpadding='0' cellspacing='0' width='100%'>"
				 + "<tr><td style='vertical-align:top;width:5%;font-family:semiFont;font-size:" + scss + ";line-height:" + v + ";'>" + sc 
				 + ":&nbsp;&nbsp;</td><td style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>" + expandToken("___party1") + " ("
				 + (getFieldValue("add_seller").equals("on") ? "collectively and individually the \"" : "the \"")
				 + sc + "\")</td></tr>"
				 + "<tr><td style='font-size:4px;'>&nbsp;</td></tr>"
				 + "<tr><td style='vertical-align:top;width:5%;font-family:semiFont;font-size:" + scss + ";line-height:" + v + ";'>" + scp 
				 + ":&nbsp;&nbsp;</td><td style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>" + expandToken("___party2") + " ("
				 + (!getFieldValue("add_purchaser").equals("on") ? "the \"" : "collectively and individually the \"")
				 + scp + "\")</td></tr>"
			     + "</table>";
   }
   else if(template.equals("___shapka2")) {
	    // Same layout as ___shapka, except that a row holding "and" replaces the small spacer row
	    // between the two parties.
	    s = "<table width='100%' cellpadding='0' cellspacing='0' width='100%'>"
         + "<tr><td style='vertical-align:top;width:5%;font-family:semiFont;font-size:" + scss + ";line-height:" + v + ";'>" + sc 
		 + ":&nbsp;&nbsp;</td><td style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>" + expandToken("___party1") + " ("
		 + (getFieldValue("add_seller").equals("on") ? "collectively and individually the \"" : "the \"")
		 + sc + "\")</td></tr>"
		 + "<tr><td style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>and</td></tr>"
		 + "<tr><td style='vertical-align:top;width:5%;font-family:semiFont;font-size:" + scss + ";line-height:" + v + ";'>" + scp 
		 + ":&nbsp;&nbsp;</td><td style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>" + expandToken("___party2") + " ("
		 + (!getFieldValue("add_purchaser").equals("on") ? "the \"" : "collectively and individually the \"")
		 + scp + "\")</td></tr>"
		 + "</table>";
   }
   else if(template.equals("___shapka_bos")) {
		// t is reassigned from AppState.activeData() before any field is read here. getFieldValue reads through
		// t, so later calls also see the new value.
		t = AppState.activeData();
        // In this variant the labels are "BY:" and "FROM:", and each label and party text is
        // passed through AppState.linkToSection, with 1 for the seller row and 2 for the purchaser
        // row. The label string carries its own closing cell tag inside the linked text.
        s = "<table width='100%' cellpadding='0' cellspacing='0' width='100%'>"
            + "<tr><td style='vertical-align:top;width:5%;font-family:semiFont;font-size:" + scss + ";line-height:" + v + ";'>" 
			+ AppState.linkToSection("BY:&nbsp;&nbsp;</td>", 1)
			+ "<td style='font-family:regularFont;text-align:" + (alignment == 1 ? "justify" : "left") + ";font-size:" + scss + ";line-height:" + v + ";'>"
	        + AppState.linkToSection(expandToken("___party1") + " ("
			+ (getFieldValue("add_seller").equals("on") ? "collectively and individually the \"" : "the \"")
			+ sc + "\")", 1) + "</td></tr>"
		 	+ "<tr><td style='font-size:4px;'>&nbsp;</td></tr>";
			
		s += "<tr><td style='vertical-align:top;width:5%;font-family:semiFont;font-size:" + scss + ";line-height:" + v + ";'>" 
			+ AppState.linkToSection("FROM:&nbsp;&nbsp;</td>", 2)
			+ "<td style='font-family:regularFont;text-align:" + (alignment == 1 ? "justify" : "left") + ";font-size:" + scss + ";line-height:" + v + ";'>"
	        + AppState.linkToSection(expandToken("___party2") + " ("
			+ (!getFieldValue("add_purchaser").equals("on") ? "the \"" : "collectively and individually the \"")
			+ scp + "\")", 2) + "</td></tr>"
		 	+ "</table>";
   }
   else if(template.equals("___party1")) {
       // Worked case: with only the first seller the text is "name of address". A non-empty
       // add_seller adds the second seller with " and ", and a non-empty add_seller3 changes that
       // joiner to ", " and adds " and " plus the third seller. The tests here check for a
       // non-empty answer, not for "on".
       s = getPartyName(1) + " of " + getPartyAddress(1);
       if(!getFieldValue("add_seller").isEmpty())
	   {
		   s = s + (getFieldValue("add_seller3").isEmpty() ? " and " : ", ") + getPartyName(11) + " of " + getPartyAddress(11);
		   if(!getFieldValue("add_seller3").isEmpty())
		   {
			s = s + " and " + getPartyName(111) + " of " + getPartyAddress(111);
		   }
	   }
   }
   else if(template.equals("___party2")) {
	   // Mirrors ___party1 for the purchasers, using party numbers 2, 22 and 222 and the
	   // add_purchaser answers.
	   s = getPartyName(2) + " of " + getPartyAddress(2);
       if(!getFieldValue("add_purchaser").isEmpty())
	   {
		   s = s + (getFieldValue("add_purchaser3").isEmpty() ? " and " : ", ") + getPartyName(22) + " of " + getPartyAddress(22);
		   if(!getFieldValue("add_purchaser3").isEmpty())
		   {
			s = s + " and " + getPartyName(222) + " of " + getPartyAddress(222);
		   }
	   }
   }
   else if(template.equals("___subject")) {
	   // Two property choices are shortened to "Property" and "Boat". Any other value, including
	   // an empty one, is returned unchanged.
	   s = getFieldValue("property");
	   if(s.equals("Personal Property")) {
		   s = "Property";
	   }
	   else if(s.equals("Watercraft (Boat)")) {
		   s = "Boat";
	   }
   }
   else if(template.equals("___property")) {
	   String test = getFieldValue("personal_property");
	   // An empty description prints three ruled blank lines for writing by hand, and the same
	   // applies to ___equipment and additional clauses.
	   if(test.isEmpty())
		s = blankLines();
		else s += test;
   }
   else if(template.equals("___following_property")) {
	   String test = getFieldValue("property");
	   if(test.equals("Personal Property")) {
		   // The two fixed choices get fixed wording. Any other value, for example "Equipment",
		   // gives "equipment (the 'Equipment')".
		   s += "personal property (the 'Property')";
	   }
	   else if(test.equals("Watercraft (Boat)")) {
		   s += "watercraft (the 'Boat')";
	   }
	   else s += test.toLowerCase() + " (the '" + test + "')";
   }
   else if(template.equals("___equipment")) {
	   String test = getFieldValue("equipment");
	   if(test.isEmpty())
		s = blankLines();
		else s += test;
   }
   else if(template.equals("___price")) {
	   s = formatPrice(false);
   }
   else if(template.equals("___price_withwords")) {
	   s = formatPrice(true);
   }
   else if(template.equals("___sales_taxes")) {
	   // "Included in price" and "In addition to the price" give clauses that begin with a comma
	   // so they follow the price directly. "Not applicable" gives "", and any other value is
	   // inserted raw.
	   String taxes = getFieldValue("sales_taxes");
	   if(taxes.equals("Included in price"))
	   	s = ", which includes all sales taxes";
	   else
	  	if(taxes.equals("In addition to the price"))
	   	   s = ", plus any additional sales taxes";
		else
		   if(!taxes.equals("Not applicable"))
	   	      s = taxes;
   }
   else if(template.equals("___payment_details")) {
	   String test1 = getFieldValue("sales_taxes");
	   String test2 = getPaymentForm();
	   // Worked case: "Included in price" with form "Cash" gives "The amount, shown above includes
	   // all applicable sales tax. The sum was paid by cash." "Not applicable" gives "The sum,
	   // shown above was paid by cash."
	   if(test1.equals("Included in price"))
	   	s = "The amount, shown above includes all applicable sales tax.";
	   else
	  	if(test1.equals("In addition to the price"))
	   	   s = "The amount, shown above does not include sales tax.";
		else
		   if(!test1.equals("Not applicable"))
	   	      s += test1;
	   if(!s.isEmpty()) s += " The sum ";
		else s += "The sum, shown above ";
	   s += "was paid by " + test2 + ".";
   }
   else if(template.equals("___form_of_payment")) {
	   s = getPaymentForm();
   }
   else if(template.contains("___additional_clause")) {
	   // The token minus its first three characters names the field. For example,
	   // "___additional_clause2" reads the field "additional_clause2". Because the test is
	   // contains, any token holding this text is handled here.
	   String k = getFieldValue(template.substring(3));
	   if(k.isEmpty())
		s = blankLines();
		else s = k;
   }
   else if(template.equals("___mileage")) {
	   // An empty odometer gives "". A non-empty one is number-formatted and followed by the
	   // lower-cased vehicle.measure answer.
	   String s2 = getFieldValue("vehicle.odometer");
	   if(s2.isEmpty())
	   		s += s2;
		else
	   		s += AppState.formatNumber(s2) + " " + getFieldValue("vehicle.measure").toLowerCase();
   }
   else if(template.equals("___mileage_before")) {
	   String s2 = getFieldValue("vehicle.mileage_before");
	   // Unlike ___mileage, an empty earlier reading still prints the unit, after an underscore
	   // line.
	   s += (s2.isEmpty() ? "___________" : AppState.formatNumber(s2)) + " " + getFieldValue("vehicle.measure").toLowerCase();
   }
   else if(template.equals("___state_law")) {
	   s = getJurisdiction();
   }
   else if(template.equals("___IorWe1")) { // I/We
	   // The plural form is used when a second seller is added or when the seller type is anything
	   // other than "Individual". The next two tokens follow the same rule in lower case and as a
	   // possessive.
	   if(!getFieldValue("add_seller").isEmpty())
		s = "We";
	   else if(!getFieldValue("type1").equals("Individual"))
	   	s = "We";
	   else
		s = "I";
   }
   else if(template.equals("___Iorwe1")) { // I/we
	   if(!getFieldValue("add_seller").isEmpty())
		s = "we";
	   else if(!getFieldValue("type1").equals("Individual"))
	   	s = "we";
	   else
		s = "I";
   }
   else if(template.equals("___my_1")) { // my/our
	   if(!getFieldValue("add_seller").isEmpty())
		s = "our";
	   else if(!getFieldValue("type1").equals("Individual"))
	   	s = "our";
	   else
		s = "my";
   }
   else if(template.equals("___date")) { // Date
	   s = formatDate();
   }
   else if(template.equals("___date_simple")) { // Date
	   s = formatDateSimple();
   }
   else if(template.equals("___loan_date")) {
		// Starts from the note's hint, which getFieldValue may already have formatted. When the
		// reloaded t holds a Date under the same name, format 0 replaces it, and an empty result
		// becomes an underscore line. ___repayment_date below works the same way.
		s = getFieldValue("loan_date");
		t = AppState.activeData(); 
		Date d = t.getDate("loan_date");
		if(d!=null) s = AppState.formatDate(d, 0);
		if(s.isEmpty()) s = "___________________";
   }
   else if(template.equals("___repayment_date")) {
		s = getFieldValue("repayment_date");
		t = AppState.activeData(); 
		Date d = t.getDate("repayment_date");
		if(d!=null) s = AppState.formatDate(d, 0);
		if(s.isEmpty()) s = "___________________";
   }
   else if(template.equals("___interest")) { // Interest
	   // An answer of exactly "No" gives the no-interest phrase. Anything else, including empty,
	   // gives the rate clause with the rate also in words, or "_____" for a missing rate.
	   if(getFieldValue("will_interest").equals("No")) {
		s += "without interest payable on the unpaid principal";
	   } else {
	   
	   	String s1, si;
	   	si = getFieldValue("interest");
	   	if(si.isEmpty())
	   		s1 = "_____";
	   	else
	   		s1 = si + " (" + AppState.numberInWords(si, 0) + ")";
		String s3, s2;
		s2 = getFieldValue("compounded");
		// "every 6 months" is rewritten as "half-yearly". Other compounding answers are inserted
		// as stored, for example "monthly" gives "calculated monthly not in advance".
		s3 = (s2.equals("every 6 months") ? "half-yearly" : s2);
		s = "with interest payable on the unpaid principal at the rate of " + s1 + " percent per annum"
	   		+ ", calculated " + s3 + " not in advance";
	   }
   }
   else if(template.equals("___repayment_days")) { // Repayment days
	   String si;
	   si = getFieldValue("days_to_repay");
	   // An empty value gives an underscore day count. Exactly "1" gets the singular "day", and
	   // every other value gets "days", each with the number also in words.
	   if(si.isEmpty())
	   		s = "_____&nbsp;day(s)" ;
	   else
	   		if(si.equals("1")) 
	   			s = si + " (" + AppState.numberInWords(si, 0) + ")&nbsp;day";
	   		else s = si + " (" + AppState.numberInWords(si, 0) + ")&nbsp;days";
   }
   else if(template.equals("___day_regular_payment")) { 
	   // no text for this token
   }
   else if(template.equals("___increased_percent_condition")) {
	   String si;
	   // The late_payments answer is read straight from t rather than through getFieldValue. Only
	   // "Yes" produces the default-interest sentence, using "_____" when the increased rate is
	   // empty.
	   if(t.getValue("late_payments").equals("Yes")) {
		si = getFieldValue("increased_interest");
	   if(si.isEmpty())
	   		s += "In the case of the Borrower's default and the acceleration of the amount due by the Lender"
			     + " all amounts outstanding under this Note will bear interest at the rate of _____" + " percent per annum from the date of demand until paid." ;
	   else 
	   		s += "In the case of the Borrower's default and the acceleration of the amount due by the Lender" 
			+ " all amounts outstanding under this Note will bear interest at the rate of " + si + " (" + AppState.numberInWords(si, 0) + ")" + " percent per annum from the date of demand until paid.";
	   }
   }
   else if(template.contains("___letterhead_image")) {
	   String si, extension;
	   // Builds an image tag for filesDir/letterhead_image plus whatever follows the last dot of
	   // the stored name. If the name has no dot, the whole name is appended.
	   si = getFieldValue("letterhead_image");
	   int dot = si.lastIndexOf('.');
	   if(dot != -1) extension = si.substring(dot);
	   	else extension = si;
	   s += "<img src='file://" + AppState.filesDir() + "/letterhead_image" + extension + "'>";
   }

   return s;
}

/**
 * Formats the price for the document.
 * 
 * @param words enclose sum as words in parentheses
 * @return the price string
 */
public String formatPrice(boolean words) {
	// Price and currency come from the notes, and the abbreviation and symbol default to USD and
	// "$" before the switch below changes them.
	String totalPrice, total_currency;
	totalPrice = getFieldValue("price");
	total_currency = getFieldValue("currency");
	String currencyAbr, currencySym;
	currencyAbr = "USD"; currencySym = "$";
	// Australian and Canadian dollars keep the "$" symbol. "Other" takes its abbreviation from
	// other_currency_abbr and prints no symbol, and unknown values stay USD. An empty Euro price
	// gives "€____________&nbsp;EUR".
	switch(total_currency) {
		case "Australian Dollars": currencyAbr = "AUD"; break;
		case "Canadian Dollars": currencyAbr = "CAD"; break;
		case "United Kingdom Pounds": currencyAbr = "GBP"; currencySym = "\u00A3"; break;
		case "Euro": currencyAbr = "EUR"; currencySym = "\u20AC"; break;
		case "Other": currencyAbr = getFieldValue("other_currency_abbr"); currencySym = ""; break;
	}
	// Worked case: price "1500" in "Euro" with words false gives "€" plus
	// AppState.formatMoney("1500") plus "&nbsp;EUR". With words true, the numberInWords text
	// follows in parentheses.
	return (totalPrice.isEmpty() ? currencySym + "____________&nbsp;" + currencyAbr
			: (words ? currencySym + AppState.formatMoney(totalPrice) + "&nbsp;" + currencyAbr + " (" + AppState.numberInWords(totalPrice, 1) + ")"
			: currencySym + AppState.formatMoney(totalPrice) + "&nbsp;" + currencyAbr));
}

/**
 * Formats date per the document settings.
 * 
 * @return the date string
 */
public String formatDate() {
	// dc is the date choice.
	String dc, s, s2;
	// "Specify Date" prefers the stored Date in format 2 over the hint. "Unsure" gives the
	// underscore form. "This Month" formats the current time with format 3, and every other
	// choice, including an empty one, formats the current time with format 2.
	dc = getFieldValue("date_choice");
	if(dc.equals("Specify Date")) {
			s2 = getFieldValue("date");
			Date d = t.getDate("date");
			if(d!=null) s2 = AppState.formatDate(d, 2);
			if(s2.isEmpty()) s2 = "________ day of ________________, ________";
	}
	else
		if(dc.equals("Unsure")) s2 = "________ day of ________________, ________";
		else	
			if(dc.equals("This Month"))
			{
		 Date currentTime = Calendar.getInstance().getTime();
		 s2 = AppState.formatDate(currentTime, 3);
			}
		else
		{
		 Date currentTime = Calendar.getInstance().getTime();
		 s2 = AppState.formatDate(currentTime, 2);
		}
		// This assignment sits after the whole if/else chain, so it runs for every choice. The
		// empty check that follows catches a formatter that returns "".
		s = s2;
	if(s.isEmpty()) 
		 s = "________ day of ________________, ________";
	return s;
}

/**
 * Formats a short form of date per the document settings.
 * 
 * @return the date string
 */
public String formatDateSimple() {
	// dc is the date choice. It is reused below for the country choice.
	String dc, s, s1, s2;
	// Short date. "Specify Date" uses format 0 of the stored date, or an underscore line when it
	// is missing or formats to "". "Today" uses format 0 of the current time, and any choice not
	// handled here gives a plain underscore line.
	dc = getFieldValue("date_choice");
	if(dc.equals("Specify Date"))
	{
			Date d = t.getDate("date");
			if(d!=null) s = AppState.formatDate(d, 0);
			else s = "_________________";
			if(s.isEmpty()) s = "_________________";
	}
	else
		if(dc.equals("Today")) {
	         Date currentTime = Calendar.getInstance().getTime();
		 s = AppState.formatDate(currentTime, 0);	 
		}
                else
		if(dc.equals("This Month")) {
		 Date d1 = Calendar.getInstance().getTime();
		 Calendar cal;
		 cal = Calendar.getInstance();
		 cal.setTime(d1);
	 
 	 // The month name is written in English. The default branch is reached only if Calendar
 	 // reports a value outside the twelve constants.
 	 switch(cal.get(Calendar.MONTH)){
			case Calendar.JANUARY: s2 = "January"; break;
			case Calendar.FEBRUARY: s2 = "February"; break;
			case Calendar.MARCH: s2 = "March"; break;
			case Calendar.APRIL: s2 = "April"; break;
			case Calendar.MAY: s2 = "May"; break;
			case Calendar.JUNE: s2 = "June"; break;
			case Calendar.JULY: s2 = "July"; break;
			case Calendar.AUGUST: s2 = "August"; break;
			case Calendar.SEPTEMBER: s2 = "September"; break;
			case Calendar.OCTOBER: s2 = "October"; break;
			case Calendar.NOVEMBER: s2 = "November"; break;
			case Calendar.DECEMBER: s2 = "December"; break;
			default: s2 = "___________";
	}

		s1 = s2 + " ____, " + cal.get(Calendar.YEAR);
		// t is reloaded, and the country is read from it directly. United Kingdom and Australia
		// put a blank day first, "____ Month year". All other countries get "Month ____, year".
		t = AppState.activeData(); 
		dc = t.getValue("country_choice");
		if(dc.equals("United Kingdom") || dc.equals("Australia"))
			s = "____ " + s2 + " " + cal.get(Calendar.YEAR);
		else	
			s = s1;
	}
	  else {
	   s = "________________";
   }

	return s;
}

/**
 * Produces a blank line set HTML table.
 * 
 * @return the HTML table
 */
public String blankLines() {
	// Three 24px rows whose cells carry only a bottom border. This gives three ruled lines for
	// writing in missing text, at the body size and current line height.
	return "<table width='100%' cellpadding='0' cellspacing='0'>"
	+ "              <tr style='height:24px'>"
	+ "                <td style='width:90%font-family:regularFont;font-size:"
	+ scss + ";line-height:" + v + ";"
	+ "border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>"
	+ "                &nbsp;</td>"
	+ "             </tr>"
	+ "             <tr style='height:24px'>"
	+ "                <td style='width:90%font-family:regularFont;font-size:"
	+ scss + ";line-height:" + v + ";"
	+ "border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>"
	+ "                &nbsp;</td>"
	+ "             </tr>"
	+ "             <tr style='height:24px'>"
	+ "                <td style='width:90%font-family:regularFont;font-size:"
	+ scss + ";line-height:" + v
	+ ";border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>"
	+ "                &nbsp;</td>"
	+ "             </tr>"
	+ "</table>";
}

/**
 * Retrieves payment form.
 * 
 * @return the payment form string
 */
public String getPaymentForm() {
	String s2;
	// The fixed payment labels become lower-case words for use mid-sentence. "Other" takes the
	// free-text other_payment_form, an unrecognized label passes through as is, and an empty
	// result becomes an underscore line.
	s2 = getFieldValue("form_of_payment");
	if(s2.equals("Bank Draft")) {
		s2 = "bank draft";
	}
	else if(s2.equals("Cash")) 
	   s2 = "cash";
	else if(s2.equals("Check")) 
	   s2 = "check";
	else if(s2.equals("Credit Card")) 
	   s2 = "credit card";
	else if(s2.equals("Internet Banking")) 
	   s2 = "internet banking";
	else if(s2.equals("Promissory Note")) 
	   s2 = "promissory note";
	else if(s2.equals("Other")) 
	   s2 = getFieldValue("other_payment_form");
	s2 = (s2.isEmpty() ? "__________________" : s2);
	return s2;
}

/**
 * Creates style block.
 * 
 * @param optimized 1 adds the page size and margins for printing
 * @return the HTML style block
 */
public String buildStyleBlock(int optimized) {
	String s;
	// All three faces load from font files named after fontFamily; "Serif" loads Serif.ttf, Serif-Bold.ttf
	// and Serif-SemiBold.ttf. Every element style refers to these family names.
	s ="<style>"
            + " @font-face { font-family:regularFont; src: url('file://"
                + AppState.filesDir()
                + "/"
                + fontFamily
                + ".ttf');} "
                + "@font-face { font-family:boldFont; src: url('file://"
                + AppState.filesDir()
                + "/"
                + fontFamily
                + "-Bold.ttf');} "
                + "@font-face { font-family:semiFont; src: url('file://"
                + AppState.filesDir()
                + "/"
                + fontFamily
                + "-SemiBold.ttf');} ";
	
	// Only buildDocumentHtml passes 1. The on-screen view gets the fonts and the .prime class but no page
	// rules.
	if(optimized == 1)
	{
	// Page size codes: 1 is Letter, 2 is 203mm by 267mm, 3 is Legal, and any other value gives A4.
	// All are portrait and apply only inside @media print.
	int pageSize = t.app.textStyle.pageSize;
	s += (pageSize == 1 
		  ? " @media print { @page { size: Letter portrait; "
		  : (pageSize == 2 
		  	? " @media print { @page { size: 203mm 267mm; "
		  	: (pageSize == 3 ? " @media print { @page { size: Legal portrait; " : " @media print { @page { size: A4 portrait; ")));
			// The margin shorthand is written top, right, bottom, left. Both the second and the
			// fourth values take printLeftMargin, so the two side margins are equal.
			s += "margin: " + t.app.textStyle.printTopMargin + "mm " + t.app.textStyle.printLeftMargin + "mm " +
		          t.app.textStyle.printBottomMargin + "mm " + t.app.textStyle.printLeftMargin + "mm; } }\n";
	}
	
	// The .prime class gives the regular face at the body size scss.
	s += ".prime { font-family:regularFont; font-size:" + scss 
				+ ";} "
				+ "</style>\n";
	return s;
}

/**
 * Builds the document as pages for the on-screen view.
 * 
 * @return the HTML markup of the document
 */
public String buildPreviewHtml() {
	if(t == null) return "Empty document";
	// load() refreshes t before any setting or field is read, so the preview reflects the current
	// data.
	t.load();

	TextStyle f1 = t.app.textStyle;
	
	// An empty font family means no style is set yet. applyScreenDefaults fills the shared
	// TextStyle object in place before its values are copied below.
	if (f1.fontFamily.isEmpty()) {
		f1.applyScreenDefaults();
	}
	
	fontFamily = f1.fontFamily;
	scss = f1.getTextSizeString();
	headingSize = f1.getTextSizePlus2();
	scs = f1.getTextSizeMinus();
	paragraphSpace = f1.screenParagraphSpacing + "mm";
	leftMargin = f1.screenLeftMargin + "mm";
	rightMargin = f1.screenRightMargin + "mm";
	paragraphIndent = f1.screenIndent + "mm";
	alignment = f1.alignment;
	// The stored spacing is in tenths added to single spacing. For example, screenLineSpacing 5
	// gives v = 1.5, and 0 gives 1.0.
	v = f1.screenLineSpacing / 10.0f + 1.0f;
	sc = "Seller";
	scp = "Purchaser";
	// A new BillOfSaleDocument is made on every build, with 0 here and 1 in buildDocumentHtml.
	B = new BillOfSaleDocument(0, this);
		
	StringBuilder S = new StringBuilder("<html>");
		
	S.append(buildStyleBlock(0));
	// The blue body colour shows around the white page cells drawn by buildPageHeader.
	S.append("<body style='background-color:#A4C3EB;'>");
	S.append(buildPageHeader());
	
	// Resetting here, before the element loop, makes numbering start at 1 on every build.
	paragraphNumber = 0;
	
	for(int i = 0; i < t.app.elements.length; i++) {
		// Elements whose name makes AppState.isHidden return true are left out.
		if(!AppState.isHidden((String)t.app.elements[i].name)) {
			int indent = t.app.elements[i].indent;
			// Each element's HTML, with its indent value, is passed through
			// AppState.linkToSection. Print output skips this step.
			S.append(AppState.linkToSection(renderElement(i, true), indent));
		}
	}
	
	// Closes the frame opened by buildPageHeader, or by the last type 405 element, and then closes
	// body and html. It matches the markup emitted for type 403.
	S.append("</td></tr></tbody></table></td><td bgcolor=white style='border-right:0 solid #646464;'>&#160;</td>"
            + "<td></td></tr><tr style='height:19mm;'><td></td><td bgcolor=white style='border-left:0 solid #646464;"
            + "border-bottom:0 solid #646464;'>&#160;</td><td bgcolor=white style='border-bottom:0 solid #646464;'>&#160;</td>"
            + "<td bgcolor=white style='border-right:0 solid #646464;border-bottom:0 solid #646464;'>&#160;</td><td></td>"
            + "</tr><tr style='height:2px;'><td></td><td></td><td></td><td></td><td></td></tr></tbody></table></body></html>");
	
    return S.toString();
}

/**
 * Retrieves the name of a party.
 * 
 * @param num party number
 * @return the party name, or a blank line
 */
public String getPartyName(int num) {
	// Party numbers 1, 11 and 111 read type1, and 2, 22 and 222 read type2. Any other number looks
	// up an empty key, which cannot equal "Individual" and so falls to the corp branch.
	String query = ((num == 2 || num == 22 || num == 222) ?"type2":((num == 1 || num==11 || num==111) ?"type1":""));
	if(t.getValue(query).equals("Individual")) {
		   query = "person" + num;
		   String a = getFieldValue(query + ".first_name");
		   String b = getFieldValue(query + ".last_name");
		   // A single missing name becomes an underscore run. For example, a first name alone
		   // gives the first name followed by " ___________". With both names missing, the whole
		   // name is one long line.
		   if(!a.isEmpty() || !b.isEmpty())
		   	return (a.isEmpty() ? "__________ " + b 
							: (b.isEmpty() ? a + " ___________"
							: a + " " +  b) );
			else
				return "__________________________";
	} 
	else {		
		// The organization name is read directly from t, not through getFieldValue, so it skips
		// the note-date formatting.
		query = "corp" + num + ".name";
		String b = t.getValue(query);
		if(!b.isEmpty())
			return b;
		else
			return "__________________________";
	}
}

/**
 * Retrieves the address of a party.
 * 
 * @param num party number
 * @return the address string
 */
public String getPartyAddress(int num) {
	String a, b, c, d;
	// Unlike getPartyName, the party type is read through getFieldValue here.
	String query = ((num == 2 || num == 22 || num == 222)?"type2":((num == 1 || num==11 || num==111) ?"type1":""));
	if(getFieldValue(query).equals("Individual")) {
		   query = "person" + num;
		   a = getFieldValue(query + ".street");
		   b = getFieldValue(query + ".city");
		   c = getFieldValue(query + ".state");
		   d = getFieldValue(query + ".zip");   
	} 
	else {	
		   query = "corp" + num;
		   a = getFieldValue(query + ".street");
		   b = getFieldValue(query + ".city");
		   c = getFieldValue(query + ".state");
		   d = getFieldValue(query + ".zip");
	}
	
	// Only when street and city are both empty does the address become an underscore line.
	// Otherwise both are joined with ", ", so an empty street gives ", city". State is then added
	// after ", " and zip after a space, each only when present.
	String address = (a.isEmpty()&&b.isEmpty() ? "__________________________" : (a + ", " + b));
	if(!c.isEmpty()) address = (address + ", " + c);
	if(!d.isEmpty()) address = (address + " " +  d);
	return address;
}
 
/**
 * Returns the document in HTML for printing.
 * 
 * @return HTML-formatted document
 */
public String buildDocumentHtml() {
	// Same setup sequence as buildPreviewHtml, but it uses the large text sizes and print spacing
	// and passes 1 to B and to buildStyleBlock.
	if(t == null) return "Empty document";
	t.load();
	
	TextStyle f1 = t.app.textStyle;
	
	if (f1.fontFamily.isEmpty()) {
		f1.applyScreenDefaults();
	}
	
	fontFamily = f1.fontFamily;
	// Print uses the large text sizes and the print spacing, margins and indent; otherwise it
	// mirrors buildPreviewHtml.
	scss = f1.getLargeTextSizeString();
	headingSize = f1.getLargeTextSizePlus2();
	scs = f1.getLargeTextSizeMinus();
	paragraphSpace = f1.printParagraphSpacing + "mm";
	leftMargin = f1.printLeftMargin + "mm";
	rightMargin = f1.printRightMargin + "mm";
	paragraphIndent = f1.printIndent + "mm";
	alignment = f1.alignment;
	// Same formula as the preview line height, using printLineSpacing.
	v = f1.printLineSpacing / 10.0f + 1.0f;
	sc = "Seller";
	scp = "Purchaser";
	B = new BillOfSaleDocument(1, this);
	
	StringBuilder S = new StringBuilder("<html>");
	S.append(buildStyleBlock(1));
	
	// No background colour and no page frame. Page size and margins come from the @page rule in
	// the style block.
	S.append("<body>");
		
	paragraphNumber = 0;
	
	for(int i = 0; i < t.app.elements.length; i++) {
		// Elements are rendered with isLetterMode false, so types 403 and 405 add nothing and type
		// 404 emits a CSS page break.
		if(!AppState.isHidden((String)t.app.elements[i].name))
			S.append(renderElement(i, false));
	}
	
    S.append("</body></html>");
    return S.toString();
}

/**
 * Returns the opening of the on-screen page frame.
 * 
 * @return the HTML-formatted page opening
 */
public String buildPageHeader() {
	// Opens a five-column frame for one screen page. The first row is a 10mm top strip whose inner
	// tables fix the left margin, a 172mm text width and the right margin.
	String s = "<table width='100%'  border='0' cellpadding='0' cellspacing='0'><tbody><tr style='height:10mm;'>"
       + "<td width='1%'>&#160;</td>"
       + "<td bgcolor=white style='border-top:0 solid #646464;border-left:1 solid #646464;'>"
       + "<table cellpadding='0' sellspacing='0' style='width:" + leftMargin + "'>"
       + "<tr><td>&#160;</td></tr></table>"
       + "</td>"
       + "<td bgcolor=white style='border-top:0 solid #646464;width:99%;'>"
       + "<table cellpadding='0' sellspacing='0' style='width:172mm'><tr><td>&#160;</td></tr></table>"
       + "</td>"
       + "<td bgcolor=white style='border-top:0 solid #646464;border-right:0 solid #646464;'>"
       + "<table cellpadding='0' sellspacing='0' style='width:" + rightMargin + "'><tr><td>&#160;</td></tr>"
       + "</table>"
       + "</td><td width='1%'>&#160;&#160;</td></tr>";

    // The second row is 268mm tall and opens the text cell and an inner table whose cell stays
    // open. Whoever calls this must later append the matching closing markup.
    s += "<tr style='height:268mm;'><td></td><td bgcolor=white style='border-left:0 solid #646464;'>&#160;</td>"
       + "<td bgcolor=white style='vertical-align:top;'>"
       + "<table width='100%' border='0' cellpadding='0' cellspacing='0'><tbody><tr><td style='vertical-align:top;'>";
    
    return s;
}

/**
 * Returns contract-governing state law.
 * 
 * @return contract-governing state law
 */
public String getJurisdiction() {
	// The country choice picks the phrasing. "United Kingdom" gives "the Country of" plus the
	// chosen country, and Australia names only its two territories, reducing every state to "the
	// Commonwealth of Australia". "Other" uses free text or an underscore line.
	String s = getFieldValue("country_choice");
	switch(s) {
	 case "United Kingdom": s = "the Country of "+getFieldValue("british_countries"); break;
	 case "Australia": {
		s = getFieldValue("australia_states");
		if(s.equals("Australian Capital Territory")) s = "the " + s + ", Australia"; else
		if(s.equals("Northern Territory")) s = "the " + s + ", Australia"; else
		s = "the Commonwealth of Australia";
	 	} break;
	 case "Other":
	   s = getFieldValue("other_country");
	   if(s.isEmpty()) s = "____________________";
	 break;
	 // Canada's three territories each get their own wording, and every other value, including
	 // empty, becomes "the Province of" plus the value.
	 case "Canada": {
		s = getFieldValue("canada_provinces");
		if(s.equals("Northwest Territories")) s = "the Northwest Territories"; else
		if(s.equals("Yukon")) s = "the Yukon Territory"; else
		if(s.equals("Nunavut")) s = "the Territory of Nunavut"; else
		s = "the Province of " + s;
		} break;
	 // Any other country choice, including empty, is treated as the United States. For example,
	 // "Kentucky" gives "the Commonwealth of Kentucky", "Ohio" gives "the State of Ohio", and an
	 // empty state gives "the State of ".
	 default: {
		String state = getFieldValue("usa_states");
		switch(state){
			case "Pennsylvania":
			case "Massachusetts":
			case "Kentucky":
			case "Virginia":
			case "Puerto Rico": s = "the Commonwealth of " + state; break;
			case "U.S. Virgin Islands": s = "the Territory of U.S. Virgin Islands"; break;
			case "District of Columbia": s = "the District of Columbia"; break;
			default: s = "the State of " + state;
	 	    }
	 }
	 }
	return s;
}
/**
 * Two label rows at the smaller size scs alternate with two value rows at the body size scss.
 * Arguments fill the cells in order: make, model, year in the first value row, and odometer, VIN,
 * body type in the second. Thicker right borders separate the first two columns.
 */
public String buildVehicleTable(String tc1, String tc2, String tc3, String tc4, String tc5, String tc6) {
  String s = "";
  s = "<table width='100%' style='line-height:0.236in;font-family:regularFont;'"
      + "      cellspacing='0' cellpadding='4'>"
      + "        <tbody>"
      + "        <tr>"
      + "          <td style='width:38%;font-size:" + scs + ";line-height:" + v + ";"
      + "border-top-color:black;border-right-color:black;border-left-color:black;border-top-width:2px;border-right-width:2px;border-left-width:1px;border-top-style:solid;border-right-style:solid;border-left-style:solid;'>"
      + "          <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'> Make "
      + "</span></td>"
      + "          <td style='width:38%;font-size:" + scs + ";line-height:" + v + ";"
      + "border-top-color:black;border-right-color:black;border-top-width:2px;border-right-width:2px;border-top-style:solid;border-right-style:solid;'>"
      + "          <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'> Model "
      + "</span></td>"
      + "          <td style='width:24%;font-size:" + scs + ";line-height:" + v + ";"
      + "border-top-color:black;border-right-color:black;border-top-width:2px;border-right-width:1px;border-top-style:solid;border-right-style:solid;'>"
      + "          <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'> Year "
      + "</span></td>"
      + "</tr>"
      + "        <tr>"
      + "          <td style='font-size:" + scss + ";line-height:" + v + ";"
      + "border-bottom-color:black;border-right-color:black;border-left-color:black;border-bottom-style:solid;border-right-style:solid;border-left-style:solid;border-right-width:2px;border-bottom-width:1px;border-left-width:1px;'>"
      + "          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + tc1 + "          </span></td>          <td style='font-size:" + scss + ";line-height:" + v + ";border-right-color:black;border-bottom-color:black;border-right-style:solid;border-bottom-style:solid;border-right-width:2px;border-bottom-width:1px;'>          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + tc2 + "          </span></td>          <td style='font-size:" + scss + ";line-height:" + v + ";border-right-color:black;border-bottom-color:black;border-right-style:solid;border-bottom-style:solid;border-right-width:1px;border-bottom-width:1px;'>          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + tc3 + "          </span></td></tr>"
      + "        <TR>          <td style='vertical-align:top;font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";border-top-color:black;border-right-color:black;border-left-color:black;border-top-style:solid;border-right-style:solid;border-left-style:solid;border-top-width:1px;border-right-width:2px;border-left-width:1px;'>          Current Odometer Reading </td>"
      + "          <td style='vertical-align:top;font-size:" + scs + ";line-height:" + v + ";border-top-color:black;border-right-color:black;border-top-style:solid;border-right-style:solid;border-top-width:1px;border-right-width:2px;'>          <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'> Vehicle Identification Number (VIN) </span></td>"
      + "          <td style='vertical-align:top;font-size:" + scs + ";line-height:" + v + ";border-top-color:black;border-right-color:black;border-top-style:solid;border-right-style:solid;border-top-width:1px;border-right-width:1px;'>          <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'> Body Type </span></td></tr>"
      + "        <tr>          <td style='font-size:" + scss + ";line-height:" + v + ";border-right-color:black;border-bottom-color:black;border-left-color:black;border-right-style:solid;border-bottom-style:solid;border-left-style:solid;border-right-width:2px;border-bottom-width:1px;border-left-width:1px;'>          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + tc4 + "          </span></td>          <td style='font-size:" + scss + ";line-height:" + v + ";border-right-color:black;border-bottom-color:black;border-right-style:solid;border-bottom-style:solid;border-right-width:2px;border-bottom-width:1px;'>          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + tc5 + "          </span></td>          <td style='font-size:" + scss + ";line-height:" + v + ";border-right-color:black;border-bottom-color:black;border-right-style:solid;border-bottom-style:solid;border-right-width:1px;border-bottom-width:1px;'>          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + tc6 + "          </span></td></tr></tbody></table>";
	
  return s;
}
/**
 * Returns "" unless the witnesses answer is "Notary Public" or the notary answer is "Yes". 501 and
 * 502 take their state from state11, and 503 from state22.
 */
public String buildNotaryBlock(int sec) {
	String s = "";
	if(getFieldValue("witnesses").equals("Notary Public") || getFieldValue("notary").equals("Yes")) {
		
		if(sec == 501) s = buildNotaryAcknowledgment(getFieldValue("state11"), sc.toUpperCase());
		else if(sec == 502) s += buildNotaryAcknowledgment(getFieldValue("state11"), "ODOMETER STATEMENT");
		else if(sec == 503) s += buildNotaryAcknowledgment(getFieldValue("state22"), scp.toUpperCase());
	
		// Outside the odometer block, a purchaser acknowledgment using state22 is appended
		// whenever the purchaser_signature answer is "Yes".
		if(sec != 502 && getFieldValue("purchaser_signature").equals("Yes")) {
			s += buildNotaryAcknowledgment(getFieldValue("state22"), scp.toUpperCase());
		}
	}
	return s;
}

/**
 * Generates a notary acknowledgment for the country and state chosen
 * in the document and for one party (e.g. Seller, Purchaser).
 *
 * @param s the state named in some acknowledgment texts
 * @param sLabel name of the party (e.g. seller, buyer) for the acknowledgment
 * @return HTML markup of the acknowledgment block
 */

public String buildNotaryAcknowledgment(String s, String sLabel)
{
	// sName collects the signers' names, sName2 and sName3 hold the co-party names, and S1 to S4,
	// person, persons, bd and s1d4 are the singular or plural words filled into the state texts.
	String S, S1, S2, S3, S4, DR, person, persons, s1d4, bd, sName, sName2, sName3 = "";
	String query, query2;
	boolean corporation, corp3;
	int count = 1;
	
	// the party labels are passed upper-cased
	if(sLabel.equalsIgnoreCase(scp)) count = 2;
	
	// When the country is "Other", DR holds the free-text country name, which replaces the state
	// and county heading below.
	String code = getFieldValue("country_choice");
	DR = "";
	if(code.equals("Other"))
	{
	 DR = getFieldValue("other_country");
	}
	
	query = "person" + count;
	// count 1 reads person1 for the seller, and count 2, set when the label matches scp ignoring
	// case, reads person2.
	String x = getFieldValue(query + ".first_name");
	String y = getFieldValue(query + ".last_name");
	
	if(x.isEmpty() && y.isEmpty()) sName = "__________________________";
	else {
		sName = ( x.isEmpty() ? "__________ " + y 
		: (y.isEmpty() ? x + " ___________"
		: x + " " +  y) );
	}

	// Co-parties are added only when the add answers are exactly "on". personNN is the second
	// party and personNNN the third. For seller count 1 that means person11 and person111.
	corporation = getFieldValue(count == 1 ? "add_seller" : "add_purchaser").equals("on");			
	corp3 = getFieldValue(count == 1 ? "add_seller3" : "add_purchaser3").equals("on");
	if(corporation) {
		query2 = "person" + count + count;
		x = getFieldValue(query2 + ".first_name");
		y = getFieldValue(query2 + ".last_name");
		
		if(x.isEmpty() && y.isEmpty()) sName2 = "__________________________";
		else {
		sName2 = ( x.isEmpty() ? "__________ " + y 
		: (y.isEmpty() ? x + " ___________"
		: x + " " +  y) );
		}
		
		// Worked case: with a second party only, sName becomes "A, and B". With a third party as
		// well, it becomes "A, B, and C".
		if(corp3) {
		   sName += ", ";
		   query2 = "person" + count + count + count;
			x = getFieldValue(query2 + ".first_name");
			y = getFieldValue(query2 + ".last_name");
			
			if(x.isEmpty() && y.isEmpty()) sName3 = "__________________________";
			else {
			sName3 = ( x.isEmpty() ? "__________ " + y 
			: (y.isEmpty() ? x + " ___________"
			: x + " " +  y) );
			}
		}
		else
		{
		   sName += ", and ";	
		}
		sName += sName2;
		if(corp3) {
			sName += ", and " + sName3;
		}
	}

	// Plural wording is chosen by looking for ", and" in the joined names, which appears only when
	// a co-party was added. A single name that itself contains ", and" would also switch to
	// plural.
	if(sName.contains(", and")) {
		S1 = "are";
		S2 = "they";
		S3 = "themselves";
		S4 = "their";
		person = "persons";
		persons = "names";
		bd = "have";
		s1d4 = "s";
	}
	else {
		S1 = "is";
		S2 = "he/she";
		S3 = "himself/herself";
		S4 = "his/her";
		bd = "has";
		person = "person";
		persons = "name";
		s1d4 = "";
	}
	
	// The state templates select on the upper-cased usa_states answer. Canada and Australia have
	// their own forms, while United Kingdom and Other reach the state chain with whatever
	// usa_states holds.
	String sState = getFieldValue("usa_states").toUpperCase();

    String startNotarySection = "";
    String blockNotary = "";

	startNotarySection = "<div style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";margin-top:25px;text-align:left;'>";
	// This venue heading is shared by many states. For a US country it reads "STATE OF" plus the
	// state and a blank county line, and for "Other" it holds the free-text country.
	blockNotary = (!code.equals("Other") ? "STATE OF " + sState + "<br /><br />COUNTY OF ____________________" : DR + "<br />")
				 + "</font></div>";
	

	String certify_capt = "<div style='font-family:regularFont;font-size:" + scss + ";line-height:" + v +
			";margin-top:25px;text-align:" + (alignment == 1 ? "justify" : "left") +
			";'>";
	
	String certify_intro = "<div style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";margin-top:25px;'>";

	String plainDiv = "<div style='font-family:regularFont;cursor:default;margin-top:25px;text-align:left;'>";

		// Each acknowledgment starts with a centred heading that names the party label passed in,
		// for example "NOTARY ACKNOWLEDGMENT - SELLER".
		S = "<div style='font-family:semiFont;font-size:" + scss + ";line-height:" + v
					+ ";margin-top:45px;text-align:center;'>NOTARY ACKNOWLEDGMENT - " + sLabel + "</font></div>";
						
		// The Canadian declaration uses formatDate for the day. The commissioning line names the
		// Northwest Territories, Yukon Territory, Nunavut or "PROVINCE OF" plus the upper-cased
		// province.
		if(code.equals("Canada")) {
		   String s2 = getFieldValue("canada_provinces").toUpperCase();
		   S += certify_intro;
		   S += "Declared at ___________________ on " + formatDate();
		   S += "<br /><br />before me ________________________________";
		   S += "<br /><br />Signature _________________________________ (Seal)";
		   S +=  (s2.equals("NORTHWEST TERRITORIES") ?
		   			"<br />NOTARY PUBLIC IN AND FOR THE NORTHWEST TERRITORIES" : 
		   			(s2.equals("YUKON") ?
						"<br />NOTARY PUBLIC IN AND FOR THE YUKON TERRITORY" : 
			   			(s2.equals("NUNAVUT") ?
							"<br />NOTARY PUBLIC IN AND FOR THE TERRITORY OF " + s2 :
							"<br />NOTARY PUBLIC IN AND FOR THE PROVINCE OF " + s2)));
			S += "<br />Office/Status/Expiry: ________________________________<br />";
		}
	   	else if(code.equals("Australia")) {
		   String s2 = getFieldValue("australia_states").toUpperCase();
		   S += certify_intro;
		   S += "Declared at ___________________ on " + formatDate();
		   S += "<br /><br />before me ________________________________";
		   S += "<br /><br />Signature _________________________________ (Seal)";
		   // Any Australian region whose name contains "TERRITORY" is named directly. All others
		   // are prefixed with "STATE OF".
		   S +=  (s2.indexOf("TERRITORY") != -1 ? "<br />NOTARY PUBLIC IN AND FOR THE " + s2 : "<br />NOTARY PUBLIC IN AND FOR THE STATE OF " + s2);
			S += "<br /><br />Address: ________________________________<br />";
			S += "<br />Telephone: ________________________________<br />";
		}
	   
		else if(sState.equals("ALABAMA")){
			// Each state branch appends the venue heading and the certificate wording to S,
			// filling in sName and the singular or plural words chosen above.
			S +=  startNotarySection + blockNotary + certify_capt;
			S += "I ____________________________, a Notary Public in and for said County and State, hereby certify that " +
			sName;		
		    S += " whose " + persons + " " + S1;
			S += " signed to the foregoing instrument, and who " + S1;
			S += " known to me (or satisfactorily proven), acknowledged before me on this day that, being informed of the contents of the instrument, " + S2;
			S += " executed the same voluntarily on the day the same bears date. Given under my hand this " + formatDate();
			S += ".<br/><br/>__________________________<br/>Notary Public<br/><br/>My commission expires: __________________________</font></div>";
		}	
		else if(sState.equals("ALASKA")){
			// Alaska, District of Columbia, Guam, Louisiana, Missouri, Pennsylvania, Puerto Rico,
			// U.S. Virgin Islands and Virginia build their own venue heading instead of
			// blockNotary. For Alaska it names a judicial district rather than a county.
			S = S + 
			"<div style='font-family:regularFont;cursor:default;margin-top:25px;text-align:left;'><font face='" +
			fontFamily + ";'><font style='font-size:"+scss+";'>STATE OF " + sState + "<br /><br />JUDICIAL DISTRICT OF ____________________</font></div>"
			+ certify_capt + "On this ";
			S += formatDate() + ", before me, the undersigned Notary Public, personally appeared " +
			sName + ", the ";
			S += person + " whose " + persons + " ";
			S += S1 + " subscribed to the within instrument and acknowledged that " + S2 + " executed the same for the purposes therein contained."
			+ "<br/><br/>In witness whereof, I hereunto set my hand and official seal.<br/><br/><br/>_______________________________"
			+ "<br/>Notary Public<br/>______________________________<br/>(print name)<br/><br/>My commission expires ___________<br/></font></div>";
		}
		else if(sState.equals("ARIZONA")){
			S +=  startNotarySection + blockNotary + certify_capt;
			S += "On this ";
			S += formatDate() + ", before me personally appeared " + sName + ", whom I know personally (or whose identity has been proven on the basis of satisfactory evidence), ";
			S += "and acknowledged that " + S2 + " executed the same."
			+ "<br/><br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("ARKANSAS")){
			S +=  startNotarySection + blockNotary + certify_capt;
			S += "On this ";
			S += formatDate() + ", before me, _________________________, the undersigned officer, personally appeared " + sName;
			S += ", known to me (or satisfactorily proven) to be the " + person + " whose " + persons + " " + S1;
			S += " subscribed to the within instrument and acknowledged that " + S2 + " executed the same for the purposes therein contained."
			+ "<br/><br/>In witness whereof I hereunto set my hand and official seal.<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("CALIFORNIA")){
			    // California places a bordered notice at the smaller size before the usual venue
			    // heading and certificate.
			    String s3 = "<br /><table cellspacing='0' cellpadding='4'><tr><td style='font-family:regularFont;font-size:"
            		+ scs
           			+ ";text-align:"
            		+ (alignment == 1 ? "justify" : "left")
            		+ ";border-color:black;border-width:1px;border-style:solid;'>"
					+ "A notary public or other officer completing this certificate verifies only the identity of the individual who signed the document to which this certificate is attached, and not the truthfulness, accuracy, or validity of that document.</td></tr></table>";
				S += s3 + startNotarySection + blockNotary + certify_capt + "On this ";
				S += formatDate() + ", before me, _________________________, the undersigned officer, personally appeared " + sName;
				S += ", known to me (or satisfactorily proven) to be the " + person + " whose " + persons + " " + S1;
				S += " subscribed to the within instrument and acknowledged that " + S2 + " executed the same for the purposes therein contained."
				+ "<br/><br/>In witness whereof I hereunto set my hand and official seal.<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("COLORADO") || sState.equals("DELAWARE")){
				S +=  startNotarySection + blockNotary + certify_capt;
				S += "The foregoing instrument was acknowledged before me this " + formatDate() + ", by " + sName
				+ ".<br/><br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________</font></div>";
		}
		else if(sState.equals("CONNECTICUT")){
			S +=  startNotarySection + blockNotary + certify_capt;
			S += "On this ";
			S += formatDate() + ", before me, ________________________ (name of notary), personally appeared " + sName;
			S += ", known to me (or satisfactorily proven) to be the " + person + " whose " + persons + " " + S1;
			S += " subscribed to the within instrument and acknowledged that " + S2 + " executed the same for the purposes therein contained."
			+ "<br/><br/>In witness whereof I hereunto set my hand.<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("DISTRICT OF COLUMBIA")){
				S = S + 
						"<div style='font-family:regularFont;cursor:default;margin-top:25px;text-align:left;'><font face='" +
						fontFamily + ";'><font style='font-size:"+scss+";'>" + sState + "<br /><br />CITY OF WASHINGTON</font></div>"
								+ certify_capt + "The foregoing instrument was acknowledged before me this " + formatDate() + ", by  " + sName + "."
						+ "<br/><br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("FLORIDA")){
				S +=  startNotarySection + blockNotary + certify_capt;
				S += "The foregoing instrument was acknowledged before me this " + formatDate();
				S += ", by " + sName + ", who ";
				S += S1 + " personally known to me or who " + bd + " produced ____________________ as identification."
				+ "<br/><br/><br/><br/>________________________________<br/>Notary Public<br/><br/>________________________________<br/>(print name)<br/></font></div>";
		}
		else if(sState.equals("GEORGIA")){
				S = S + startNotarySection + blockNotary + certify_capt + "I, ____________________, a Notary Public, do hereby certify that " + sName;
				S += " personally appeared before me this " + formatDate() + " and acknowledged the due execution of the foregoing Bill of Sale.<br/>"
				+ "<br/><br/>_________________________________<br/>Notary Public<br/>State of Georgia<br/><br/>My commission expires: ______________<br/></font></div>"; 
				
		}
		else if(sState.equals("GUAM")){
				S = S + 
						"<div style='font-family:regularFont;cursor:default;margin-top:25px;text-align:left;'><font face='" +
						fontFamily + ";'><font style='font-size:"+scss+";'>GUAM, U.S.A.</font></div>"
								+ certify_capt + "On this ";
				S += formatDate() + ", before me, the undersigned Notary, personally appeared " + sName;
				S += ", the " + person + " whose " + persons + " " + S1;
				S += " signed on the preceding or attached document, and acknowledged to me that " + S2 + " signed it voluntarily for its stated purpose."
				+ "<br/><br/><br/><br/>_________________________________<br/>Notary Public</font></div>"; 
		}
		else if(sState.equals("HAWAII") || sState.equals("TENNESSEE")){
		    	   S +=  startNotarySection + blockNotary + certify_capt + "On this ";
					S +=  formatDate() + ", before me personally appeared " + sName + ", to me known to be the ";
					S +=  person + " described in and who executed the foregoing instrument, and acknowledged that " + S2 + " executed the same as " + S4 + " free act and deed."
					+ "<br/><br/><br/>___________________________________<br/>Notary Public<br/><br/>___________________________________<br/>"
					+ "(print name)<br/><br/>My commission expires: _________________<br/></font></div>";
		}
		else if(sState.equals("IDAHO")){
				S = S + startNotarySection + blockNotary + certify_capt + "On this ";
				// Idaho, Indiana, Michigan and Ohio put the s argument into the text. That is the
				// state name the caller passed, state11, state22 or B's regionList, not
				// usa_states.
				S +=  formatDate() + ", before me, ____________________, a Notary Public in and for the State of " + s;
				S +=  ", personally appeared " + sName + ", known or identified to me, (or proved to me on the oath of ____________________ )";
				S +=  ", to be the " + person + " whose " + persons + " " + S1 + " subscribed to the within instrument, and acknowledged to me that " + S2 + " executed the same.";
				S +=  "<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>"; 
				
		}
		else if(sState.equals("ILLINOIS")){
				S = S + startNotarySection + blockNotary + certify_capt + "The instrument was acknowledged before me on the " + formatDate();
				S +=  ", by " + sName;
				S +=  ".<br/><br/><br/>_____________________________________<br/>Notary Public<br/><br/><br/>My commission expires: __________________<br/></font></div>"; 
				
		}
		else if(sState.equals("INDIANA")){
				S = S + startNotarySection + blockNotary + certify_capt;
				S +=  "Before me, a Notary Public for ____________________ County, State of " + s;
				S +=   ", personally appeared " + sName + ", and acknowledged the execution of this instrument this " + formatDate();
				S +=  ".<br/><br/><br/>___________________________________<br/>Notary Public<br/><br/>___________________________________<br/>(print name)<br/><br/>My commission expires: _________________<br/></font></div>"; 
				
		}
		else if(sState.equals("IOWA")){
			S = S + startNotarySection + blockNotary + certify_capt;
			S +=  "On " + formatDate() + ", before me, ______________________, a Notary Public, personally appeared ";
			S +=  sName + ", personally known to me or proved on the basis of satisfactory evidence to be the " + person;
			S +=  " whose " + persons + " " + S1 + " subscribed to this instrument, and acknowledged and executed the same.";			
			S +=  "<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>"; 
		}
		else if(sState.equals("KENTUCKY") || sState.equals("NORTH DAKOTA") || sState.equals("SOUTH CAROLINA")){
			S = S + startNotarySection + blockNotary + certify_capt + "The foregoing instrument was acknowledged before me this " + formatDate() + ", by  " + sName + ".<br/><br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("LOUISIANA")){
				S = S + 
						"<div style='font-family:regularFont;cursor:default;margin-top:25px;text-align:left;'><font face='" +
						fontFamily + ";'><font style='font-size:"+scss+";'>" + sState + "<br /><br />PARISH OF ____________________</font></div>"
								+ certify_capt + "On this ";
				S += formatDate() + ", before me personally appeared " + sName + ", to me known (or satisfactorily proven) to be the ";
				S += person + " described in and who executed the foregoing instrument, and acknowledged that " + S2 + " executed the same as "
				+ S4 + " free act and deed."
				+ "<br/><br/><br/>______________________________<br/>Notary Public<br/>______________________________<br/>"
				+ "(print name)<br/><br/>My commission expires ___________<br/></font></div>";
		}
		else if(sState.equals("MAINE")){
				S = S + startNotarySection + blockNotary + certify_capt + "Then personally appeared the above named ";
				S +=  sName + " and acknowledged the foregoing instrument to be " + S4 + " free act and deed, this " + formatDate();
				S +=  ".<br/><br/>Before me,<br/><br/><br/><br/>______________________<br/>Notary Public<br/></font></div>";
		}
		else if(sState.equals("MARYLAND")){
				S = S + startNotarySection + blockNotary + certify_capt;
				S +=  "On this ";
				S += formatDate() + ", before me, _________________________, the undersigned officer, personally appeared " + sName;
				S += ", known to me (or satisfactorily proven) to be the " + person + " whose " + persons + " " + S1;
				S += " subscribed to the within instrument and acknowledged that " + S2 + " executed the same for the purposes therein contained."
				+ "<br/><br/>In witness whereof I hereunto set my hand and official seal.<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("MASSACHUSETTS")){
				S +=  startNotarySection + blockNotary + certify_capt + "On this ";
				S += formatDate() + ", before me, the undersigned notary public, personally appeared " 
				+ sName + ", proved to me through satisfactory evidence of identification, which were ______________________________, to be the ";
				S += person + " whose " + persons + " " + S1;
				S += " signed on the preceding or attached document, and acknowledged that " + S2 + " signed it voluntarily for its stated purpose."
				+ "<br/><br/><br/>______________________________<br/>Notary Public<br/>______________________________<br/>(print name)<br/><br/>My commission expires: ___________<br/></font></div>";
		}
		else if(sState.equals("MICHIGAN")){
				S = S + startNotarySection + blockNotary + certify_capt;
				S +=  "Acknowledged before me in ____________________ County, " + s + ", on " + formatDate();
				S +=   " &nbsp;by " + sName 
				+ ".<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("MISSISSIPPI")){
				S = S + startNotarySection + blockNotary + certify_capt;
				S +=  "Personally appeared before me, the undersigned authority in and for the said county and state, on this ";
				S += formatDate() + ", within my jurisdiction, the within named " + sName + ", who acknowledged that " + S2;
				S += " executed the above and foregoing instrument."
				+ "<br/><br/><br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("MISSOURI")){
				S = S + 
						"<div style='font-family:regularFont;cursor:default;margin-top:25px;text-align:left;'><font face='" +
						fontFamily + ";'><font style='font-size:"+scss+";'>" + sState + "<br /><br />COUNTY (OR CITY) OF ____________________</font></div>"
								+ certify_capt + "On this ";
				S +=  formatDate() + " before me, ____________________, a Notary Public in and for said state, personally appeared ";
				S +=  sName + ", known to me (or satisfactorily proven) to be the " + person;
				S +=  " who executed the within Bill of Sale, and acknowledged to me that " + S2;
				S +=  " executed the same for the purposes therein stated."
				+ "<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>"; 
		}
		else if(sState.equals("MONTANA")){
				S = S + startNotarySection + blockNotary + certify_capt + 
						"<div style='font-family:regularFont;cursor:default;margin-top:25px;text-align:left;'><font face='"
				+ fontFamily + ";'><font style='font-size:"+scss+";'>The instrument was acknowledged before me on the " + formatDate();
				S +=   ", by " + sName 
				+ ".<br/><br/><br/>_________________________________<br/>Notary Public for the State of Montana<br/><br/>Resides at: ________________________<br/><br/>My commission expires: ______________</font></div>";
		}
		else if(sState.equals("NEBRASKA")){
				S = S + startNotarySection + blockNotary + certify_capt;
				S +=  plainDiv + "On this " + formatDate();
				S +=  ", personally appeared before me, " + sName + ", whose identity was proved to me on the basis of satisfactory evidence to be";
				S +=  " the " + person + " whose " + persons + " " + S1 + " subscribed to this Bill of Sale and acknowledged that " + S2 + " executed it.";
				S +=  "<br/><br/>Witness my hand and official seal.<br/>"
				+ "<br/>___________________________, Notary Public<br/><br/>My commission expires: ______________<br/></font></div>"; 
		}
		else if(sState.equals("NEVADA")){
				S = S + startNotarySection + blockNotary + certify_capt;
				S +=  plainDiv + "On this " + formatDate();
				S +=  ", " + sName + " personally appeared before me, personally known to me (or proved to me on the basis of satisfactory evidence) to be ";
				S +=  "the " + person + " whose " + persons + " " + S1 + " subscribed to this instrument, and acknowledged that " + S2 + " executed it. ";
				// The Nevada text repeats sName in the sound-mind declaration, so multiple signers
				// are listed twice.
				S +=  "I declare under penalty of perjury that " + sName + " appear to be of sound mind ";
				S +=  "and under no duress, fraud, or undue influence."
				+ "<br/><br/><br/>_____________________________________<br/>Notary Public<br/><br/>My commission expires: __________________</font></div>"; 
		}
		else if(sState.equals("NEW HAMPSHIRE") || sState.equals("SOUTH DAKOTA")){
				S +=  startNotarySection + blockNotary + certify_capt + plainDiv + "On this ";
				S +=  formatDate() + ", before me, _________________________, the undersigned officer, personally appeared " + sName;
				S +=  ", known to me (or satisfactorily proven) to be the " + person + " whose " + persons + " " + S1;
				S +=  " subscribed to the within instrument and acknowledged that " + S2 + " executed the same for the purposes therein contained."
				+ "<br/><br/>In witness whereof I hereunto set my hand and official seal."
				+ "<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("NEW JERSEY")){
				S = S + startNotarySection + blockNotary + certify_capt + plainDiv + "On the ";
				S +=  formatDate() + ", before me ____________________, Notary Public in and for said county, personally appeared " + sName + ", who ";
				S +=  bd +  " satisfactorily identified " + S3 + " as the signer" + s1d4 + " to the above referenced document."
				+ "<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _______________________</font></div>";
		}
		else if(sState.equals("NEW YORK")){
			   	S = S + startNotarySection + blockNotary + certify_capt + plainDiv + "On this ";
				S += formatDate() + ", before me, the undersigned, a Notary Public in and for said state, personally appeared " + sName;
				S += ", personally known to me or proved to me on the basis of satisfactory evidence to be the individual" + s1d4 + " whose name" + s1d4 + " ";
				S += S1 + " subscribed to the within instrument and acknowledged to me that " + S2 + " executed the same in ";
				S += S4 + " capacities, and that by " + S4 + " signature" + s1d4 + " on the instrument, the individual" + s1d4 + ", or the person upon behalf of which the individual";
				S += s1d4 + " acted, executed the instrument."
				+ "<br/><br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>"; 
		}
		else if(sState.equals("NORTH CAROLINA")){
				S = S + startNotarySection + blockNotary + certify_capt + plainDiv + "On this ";
				S += formatDate() + ", " + sName + ", personally appeared before me, the said named ";
				// North Carolina names the party by its label, scp for the purchaser
				// acknowledgment and sc otherwise.
				S += (count == 2 ? scp : sc) + ", to me known and known to me to be the person described in and who executed the foregoing instrument and " + S2 + " acknowledged that ";
				S += S2 + " executed the same and being duly sworn by me, made oath that the statements in the foregoing instrument are true."
				+ "<br/><br/>My Commission Expires ________________________<br/><br/><br/>"
				+ "________________________<br/>(Signature of Notary Public)<br/>"
				+ "Notary Public (Official Seal)<br/></font></div>"; 
		}
		else if(sState.equals("OHIO")){
				S +=  startNotarySection + blockNotary + certify_capt;
				S +=  plainDiv + "Before me, a Notary Public for the state of " + s + ", appeared the above named " + sName;
				S +=  ", who acknowledged and signed the foregoing instrument and " + S4 + " signing was " + S4;
				S +=  " free act. &nbsp;In Testimony Whereof, I have hereunto subscribed my name and affixed my seal this " + formatDate() + "."
				+ "<br/><br/><br/>______________________________<br/>Notary Public, State of " + s + "<br/><br/>______________________________<br/>(print name)<br/><br/>My commission expires ___________<br/></font></div>";
 		}
		else if(sState.equals("OKLAHOMA")){
				S +=  startNotarySection + blockNotary + certify_capt;
				S +=  plainDiv + "Before me, &nbsp;____________________, a Notary Public in and for said county and State, on this ";
				S += formatDate() + ", personally appeared " + sName + ", to me known (or satisfactorily proven) to be the identical person" + s1d4;
				S +=  " who executed the within and foregoing instrument, and acknowledged to me that " + S2 + " executed the same as " + S4;
				S +=  " free and voluntary act and deed for the uses and purposes therein set forth."
				+ "<br/><br/><br/>________________________________<br/>Notary Public<br/>________________________________<br/>(print name)<br/><br/>"
				+ "My commission expires: _____________<br/></font></div>"; 
		}
		else if(sState.equals("PENNSYLVANIA")){
 				S = S + 
    				  "<div style='font-family:regularFont;cursor:default;margin-top:25px;text-align:left;'><font face='" +
		      		   fontFamily + ";'><font style='font-size:"+scss+";'>COMMONWEALTH OF " + sState + "<br /><br />COUNTY OF ____________________</font></div>"
		      		  + certify_capt
		      		  + plainDiv + "On this ";
				S +=  formatDate() + ", before me, _________________________, the undersigned officer, personally appeared ";
				S +=  sName + ", known to me (or satisfactorily proven) to be the " + person + " whose name" + s1d4;
				S +=  " " + S1 + " subscribed to the within instrument and acknowledged that " + S2;
				S +=  " executed the same for the purposes therein contained."
				+ "<br/><br/>In witness whereof I hereunto set my hand and official seal."
				+ "<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("PUERTO RICO")){
 				S = S + 
  			         "<div style='font-family:regularFont;cursor:default;margin-top:25px;text-align:left;'><font face='" +
					 fontFamily + ";'><font style='font-size:"+scss+";'>COMMONWEALTH OF " + sState + "<br /><br />JUDICIAL DISTRICT OF ____________________</font></div>"
					+ certify_capt
					+ plainDiv + "On this ";
				S +=  formatDate() + ", before me, the undersigned Notary, personally appeared " + sName;
				S +=  " the person" + s1d4 + " whose name" + s1d4 + " ";
				S +=  S1 + " signed on the preceding or attached document, and acknowledged to me that " + S2 + " signed it voluntarily for its stated purpose.";
				S +=  "<br/><br/><br/><br/>_____________________________________<br/>Notary Public in and for the Commonwealth of Puerto Rico</font></div>";
		}
		else if(sState.equals("RHODE ISLAND")){
 				S = S + startNotarySection + blockNotary + certify_capt + 
						plainDiv + "In ___________________(city) in said County on the ";
				S += formatDate() + ", before me personally appeared " + sName;
				// Rhode Island checks the plural form through the person word. "persons" selects
				// "each and all to me known" and "them".
				S += (person.equals("persons") ? ", each and all to me known" : ", known to me" );
				S += " (or satisfactorily proven), and known by me to be the partie" + s1d4;
				S += " executing the foregoing instrument, and " + S2 + " acknowledged said instrument by " + (person.equals("persons") ? "them" : "him/her" );
				S += " executed to be " + S4 + " free act and deed."
				+ "<br/><br/><br/>________________________________<br/>Notary Public<br/>________________________________<br/>(print name)<br/><br/>My commission expires: _____________<br/></font></div>"; 
		}
		else if(sState.equals("U.S. VIRGIN ISLANDS")){
	 			S = S + 
	 					"<div style='font-family:regularFont;cursor:default;margin-top:25px;text-align:left;'><font face='" +
	 					  fontFamily + ";'><font style='font-size:"+scss+";'>UNITED STATES VIRGIN ISLANDS<br/><br/>JUDICIAL DIVISION OF ____________________</font></div>"
	 						+ certify_capt + "The foregoing instrument was acknowledged before me this " + formatDate();
				S +=  ", by  " + sName + "."
				+ "<br/><br/><br/><br/>________________________________<br/>Notary Public in and for the United States Virgin Islands<br/><br/><br/>My commission expires: ___________<br/></font></div>";
		}
		else if(sState.equals("UTAH")){
				S = S + startNotarySection + blockNotary + certify_capt + "The foregoing instrument was acknowledged before me this " + formatDate();
				S +=  ", by  " + sName + "."
				+ "<br/><br/><br/><br/>________________________________<br/>Notary Public<br/><br/>Residing at: ________________________<br/><br/>My commission expires: _______________</font></div>";
		}
		else if(sState.equals("VERMONT")){
 				S +=  startNotarySection + blockNotary + certify_capt + "On this ";
				S +=  formatDate() + ", before me personally appeared " + sName + ", to me known (or satisfactorily proven) to be the person" + s1d4;
				S +=  " described in and who executed the foregoing instrument, and " + S2 + " thereupon duly acknowledged to me that " + S2;
				S +=  " executed the same as " + S4 + " free act and deed."
				+ "<br/><br/><br/>______________________________<br/>Notary Public<br/>______________________________<br/>(print name)<br/><br/>My commission expires: ___________<br/></font></div>";
		}
		else if(sState.equals("VIRGINIA")){
 				S = S + 
  			         "<div style='font-family:regularFont;cursor:default;margin-top:25px;text-align:left;'><font face='" +
					 fontFamily + ";'><font style='font-size:"+scss+";'>COMMONWEALTH OF " + sState + "<br /><br />COUNTY OF ____________________</font></div>"
				+ certify_capt + "The foregoing instrument was acknowledged before me this " + formatDate();
				S +=  ", by  " + sName + "."
				+ "<br/><br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("WASHINGTON")){
  				S += startNotarySection + blockNotary + certify_capt;
				S +=  "On this day personally appeared before me " + sName + ", to me known (or satisfactorily proven) to be the individual" + s1d4;
 				S +=  " described in and who executed the within and foregoing instrument, and acknowledged that " + S2;
 				S +=  " signed the same as " + S4 + " free and voluntary act and deed, for the uses and purposes therein mentioned."
				+ "<br/><br/>Given under my hand and official seal this " + formatDate()
				+ ".<br/><br/>_________________________________<br/>Notary Public<br/><br/>Residing at: _______________________<br/><br/>My commission expires: ______________</font></div>";
		}
		else if(sState.equals("WEST VIRGINIA")){
   				S +=  startNotarySection + blockNotary + certify_capt;
				S +=  "I ____________________, a Notary Public in and for said state, do hereby certify that " + sName;
 				S +=  ", whose name" + s1d4 + " " + S1 + " signed to the writing above, have this day acknowledged the same before me.";
				S +=  "<br/><br/>Given under my hand this ";
				S +=  formatDate()
				+ ".<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else if(sState.equals("WYOMING")){
   				S += startNotarySection + blockNotary + certify_capt;
				S +=  "The foregoing instrument was acknowledged before me by " + sName;
 				S +=  ", this " + formatDate();
				S +=  ".<br/><br/>Witness my hand and official seal.<br/><br/><br/>________________________________<br/>Notary Public<br/><br/>My commission expires: _____________<br/></font></div>";
		}
		else {
 			// Any state without its own branch, including an empty one, gets a generic
 			// one-sentence acknowledgment after the shared venue heading.
 			S +=  startNotarySection + blockNotary + certify_capt + plainDiv + "The instrument was acknowledged before me on the ";
			S +=  formatDate() + ", by " + sName
 			+ ".<br/><br/><br/>___________________________<br/>Notary Public<br/><br /><br/>My commission expires: __________________<br/></font></div>";
		}
	return S;
}

/**
 * Returns the text of an element with its {...} placeholders filled in.
 * 
 * @param index the element index to process
 * @return the processed text
 */

public String expandTemplate(int index) {
	String S = "", field = "";
	int l;
	char ch;
	int mode = 0;
	
	// An index past the end of the element array gives "", matching renderElement's range check.
	if(index >= t.app.elements.length) return "";
	
	l = ((String) t.app.elements[index].value).length();

	for (int i = 0; i < l; i++) {

		ch = ((String) t.app.elements[index].value).charAt(i);
		// A single left-to-right scan. Characters outside braces are copied to S, and characters
		// inside are collected into field until the closing brace triggers expansion. Text after
		// an unclosed "{" is dropped.
		if (ch == '{') {
			mode = 1;
		} else if (ch == '}') {
			// the first characters of the placeholder select how it is filled in
			int template_type;
			// The first three characters pick the kind of expansion, so every placeholder needs at
			// least three characters. A shorter one, such as "{ab}", makes substring throw
			// StringIndexOutOfBoundsException.
			String prefix = field.substring(0, 3);
			if(prefix.equals("___")) template_type = 1;
			else if(prefix.equals("_if")) template_type = 2;
			else if(prefix.length()==3 && prefix.charAt(2) == ':') template_type = 3;
			else template_type = 0;

			if (template_type == 1)
				S += expandToken(field);
			else if (template_type == 2)
			{
				S += process_if(field);
			}
			else if (template_type == 3)
			{
				// The "xx:name" form applies an action to the field named after the colon. For
				// example, "iw:price" writes the price in words, "ic:price" formats it as money,
				// and any other two-letter action writes "[price]".
				String action = field.substring(0, 2);
				String name = field.substring(3);
				S += (action.equals("iw") ? AppState.numberInWords(getFieldValue(name), 1) :
                          (action.equals("ic") ? AppState.formatMoney(getFieldValue(name)) : 
						  	"[" + name + "]"));
			}
			else
				S += getFieldValue(field);
			// Resetting mode and field after each closing brace lets the next placeholder start
			// empty. A "}" outside a placeholder is treated the same way, with whatever field
			// holds at that point.
			mode = 0;
			field = "";
		} else if (mode == 0) {
			S += ch;
		} else if (mode == 1) {
			field += ch;
		}
	}
	return S;
}

/**
 * The auto value selects the layout. 311 omits addresses and adds the purchaser rows when
 * purchaser_signature is "Yes". Any other value, such as 321, includes addresses and only the
 * seller rows. Second and third seller rows are added only when their add answers are exactly
 * "on".
 */
public String buildSignatureBlock(int auto) {	
	String s2 = "";
	boolean withAddress;
	withAddress = (auto == 311) ? false:true;
	
	s2 = buildSignatureLine(1, withAddress);
	if(getFieldValue("add_seller").equals("on")) {
		s2 += buildSignatureLine(11, withAddress);
		if(getFieldValue("add_seller3").equals("on")) {
			s2 += buildSignatureLine(111, withAddress);
		}
	}
	if (auto == 311 && getFieldValue("purchaser_signature").equals("Yes")) {
		s2 += "<tr style='height:10px'><td style='font-size:6pt;'>&nbsp;</td></tr>";
		s2 += buildSignatureLine(2, withAddress);
		if(getFieldValue("add_purchaser").equals("on")) {
			s2 += buildSignatureLine(22, withAddress);
			if(getFieldValue("add_purchaser3").equals("on")) {
				s2 += buildSignatureLine(222, withAddress);
			}
		}
	}
	    // The outer table has a 45% left cell with the "SIGNED, SEALED, AND DELIVERED" line, the
	    // date and any witness lines, a narrow bordered middle cell, and a 55% right cell holding
	    // the signature rows gathered in s2.
	    String s = "<br /><table width='100%' style='font-family:regularFont;' cellspacing='0' cellpadding='0'>"
        + "        <tbody>"
        + "        <tr>"
        + "          <td style='width:45%;font-size:" + scs + ";line-height:" + v + ";'>" 
        + "            <span style='font-family:semiFont;'>SIGNED,&nbsp;SEALED, AND&nbsp;DELIVERED</span><br />"
        + "            this " + formatDate();
		String textWitness = t.getValue("witnesses");
		String witnessText;
		// Witness lines are drawn only for the exact answers "One Witness" and "Two Witnesses".
		// Any other value, including "Notary Public", leaves the left cell with just the signing
		// date.
		if(!textWitness.equals("One Witness") && !textWitness.equals("Two Witnesses")) {
			witnessText = "";
		}
		else {
				// The lead-in depends on the label. With sc equal to "Seller" it is "in the
				// presence of:". Any other label gets the longer wording about an adult witness
				// unrelated to the parties.
				witnessText = (sc.equals("Seller") ? " in the presence of:<BR>&nbsp;" 
							: " in front of the person below who is over 18 years of age and not involved with the contents of this document or related to any of the parties in this document.<BR>&nbsp;")
                    + "             <table width='85%' cellspacing='0'>"
                    + "              <tbody>"
                    + "              <tr style='height:24px'>"
                    + "                <td valign=\"bottom\" style='width:3%;font-family:regularFont;font-size:"
                    + scs + ";margin-left:10px;'>"
                    + "                WITNESS:&nbsp;</td>"
                    + "                <td style='width:90%font-family:regularFont;font-size:"
                    + scs + ";line-height:"
                    + v + ";border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>                &nbsp;</td>"
                    + "             </tr>"
                    + "              <tr style='height:24px'>"
                    + "                <td valign=\"bottom\" style='text-align:right;font-family:regularFont;font-size:"
                    + scs + ";line-height:" + v
                    + ";margin-left:10px;'>"
                    + "                Name:&nbsp;</td>"
                    + "                <td style='font-family:regularFont;font-size:"
                    + scs + ";line-height:"
                    + v + ";border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>                &nbsp;</td>"
                    + "             </tr>"
                    + "              <tr style='height:24px'>"
                    + "                <td valign=\"bottom\" style='text-align:right;font-family:regularFont;font-size:"
                    + scs + ";line-height:"
                    + v + ";margin-left:10px;'>"
                    + "                Address:&nbsp;</td>"
                    + "                <td style='font-family:regularFont;font-size:"
                    + scs + ";line-height:"
                    + v + ";border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>                &nbsp;</td>"
                    + "             </tr>"
                    + "              <tr style='height:24px'>"
                    + "                <td style='font-family:regularFont;font-size:"
                    + scs + ";line-height:" + v
                    + ";margin-left:10px;border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>                &nbsp;</td>"
                    + "                <td valign=\"bottom\" style='font-family:regularFont;font-size:"
                    + scs
                    + ";line-height:"
                    + v
                    + ";border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>                &nbsp;</td>"
                    + "             </tr><tr style='height:10px'><td style='font-size:6pt;'>&nbsp;</td></tr>";
				// "Two Witnesses" adds a second identical block of witness, name and address lines
				// before the inner table is closed.
				if(textWitness.equals("Two Witnesses"))  witnessText = witnessText
                            + "              <tr style='height:24px'>"
                            + "                <td valign=\"bottom\" style='width:3%;font-family:regularFont;font-size:"
                            + scs + ";line-height:"
                            + v + ";margin-left:10px;'>"
                            + "                <br />WITNESS:&nbsp;</td>"
                            + "                <td style='width:90%font-family:regularFont;font-size:"
                            + scs + ";line-height:"
                            + v + ";border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>                &nbsp;</td>"
                            + "             </tr>"
                            + "              <tr style='height:24px'>"
                            + "                <td valign=\"bottom\" style='text-align:right;font-family:regularFont;font-size:"
                            + scs + ";line-height:"
                            + v + ";margin-left:10px;'>"
                            + "                Name:&nbsp;</td>"
                            + "                <td style='font-family:regularFont;font-size:"
                            + scs + ";line-height:"
                            + v + ";border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>                &nbsp;</td>"
                            + "             </tr>"
                            + "              <tr style='height:24px'>"
                            + "                <td valign=\"bottom\" style='text-align:right;font-family:regularFont;font-size:"
                            + scs + ";line-height:"
                            + v + ";margin-left:10px;'>"
                            + "                Address:&nbsp;</td>"
                            + "                <td style='font-family:regularFont;font-size:"
                            + scs + ";line-height:"
                            + v + ";border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>                &nbsp;</td>"
                            + "             </tr>" + "              <tr style='height:24px'>"
                            + "                <td style='font-family:regularFont;font-size:"
                            + scs + ";line-height:" + v
                            + ";margin-left:10px;border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>                &nbsp;</td>"
                            + "                <td valign=\"bottom\" style='font-family:regularFont;font-size:"
                            + scs
                            + ";line-height:"
                            + v
                            + ";border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>                </td>"
                            + "             </tr><tr style='height:10px'><td style='font-size:6pt;'>&nbsp;</td></tr>";
    	    witnessText += "             </tbody>"
    	    		+ "           </table>         </font></font>";
		}
		
        return s + witnessText + " </td>"
                + "          <td style='width:4px;font-size:" + scs + ";line-height:" + v + ";"
                + "border-top-color:black;border-right-color:black;border-bottom-color:black;border-top-width:1px;border-right-width:1px;border-bottom-width:1px;border-top-style:solid;border-right-style:solid;border-bottom-style:solid;'"
                + "           rowspan='2'><span style='font-size:" + scs + ";line-height:" + v + ";'>"
                + "            &nbsp; "
                + "</span></td>"
                + "          <td rowspan='2' style='width: 55%; font-size:" + scs + ";line-height:" + v + ";'>"
                + "            <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'>"
                + "            &nbsp;&nbsp;&nbsp;"
                + "</span>"
                + "            <table width='85%'>"
                + "              <tbody>"
        + s2
        + "</tbody>"
        + "            </table>"
        + "            </font></font>"
        + "          </td>"
        + "        </tr>"
        + "       </tbody>"
        + "       </table>";
  }

  public String buildSignatureLine(int i_pers, boolean withAddress) {
	// Party numbers 2, 22 and 222 take the purchaser label scp, and every other number takes sc.
	String party = (i_pers == 2 || i_pers == 22 || i_pers == 222) ? scp : sc;
	 // The first row pairs the label with a ruled signing line. The second row prints the person's
	 // first and last name below it, with no fill-in text when they are empty.
	 String s2 = "<tr>"
		+ "  <td style='width:10px;'>&nbsp;</td>"
		+ "  <td valign=\"bottom\" style='width:3%;text-align:right;margin-left:10px;font-family:regularFont;font-size:"
		+ scs + ";'>" + party
		+ ":</td>"
		+ "  <td style='border-bottom-color:black;border-bottom-width:1px;border-bottom-style:solid;'>&nbsp;</td>"
		+ "</tr>"
		+ " <tr>"
		+ "  <td style='width:10px;'>&nbsp;</td>"
		+ "  <td>&nbsp;</td>"
		+ "  <td style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'>  "
		+ getFieldValue("person" + i_pers + ".first_name") + " " + getFieldValue("person" + i_pers + ".last_name");
	// The address starts from the street, then adds ", city", ", state" and " zip" for each part
	// present. An empty street with a city gives ", city". The line is left out entirely when
	// nothing is present.
	if(withAddress) {
		String address = getFieldValue("person" + i_pers + ".street");
		String city = getFieldValue("person" + i_pers + ".city");
		String state = getFieldValue("person" + i_pers + ".state");
		String zip = getFieldValue("person" + i_pers + ".zip");
		if(!city.isEmpty()) address = address + ", " + city;
		if(!state.isEmpty()) address = address + ", " + state;
		if(!zip.isEmpty()) address = address + " " + zip;
		if(!address.isEmpty())
			s2 += "<br />" + address;
	}
	s2 += "<br /><br />&nbsp;</td>"
		  	+ "</tr>";
    
    return s2;
  }
  
  public String buildWatercraftTable() {
	  // Four columns: make, model, year and length in the first pair of rows, then style, color
	  // and a two-column hull number cell in the second pair. Every value comes from the
	  // watercraft.* notes through getFieldValue.
	  String s = "<table width='100%' style='line-height:0.236in;font-family:regularFont;'"
			+ "      cellspacing='0' cellpadding='4'>"
			+ "        <tbody>"
			+ "        <tr>"
			+ "          <td style='width:25%;font-size:" + scs + ";line-height:" + v + ";"
			+ "border-top-color:black;border-right-color:black;border-left-color:black;border-top-width:2px;border-right-width:2px;border-left-width:1px;border-top-style:solid;border-right-style:solid;border-left-style:solid;'>"
			+ "          <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'> Make "
			+ "</span></td>"
			+ "          <td style='width:25%;font-size:" + scs + ";line-height:" + v + ";"
			+ "border-top-color:black;border-right-color:black;border-top-width:2px;border-right-width:2px;border-top-style:solid;border-right-style:solid;'>"
			+ "          <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'> Model "
			+ "</span></td>"
			+ "          <td style='width:25%;font-size:" + scs + ";line-height:" + v + ";"
			+ "border-top-color:black;border-right-color:black;border-top-width:2px;border-right-width:2px;border-top-style:solid;border-right-style:solid;'>"
			+ "          <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'> Year&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; "
			+ "</span></td>"
			+ "          <td style='width:24%;font-size:" + scs + ";line-height:" + v + ";"
			+ "border-top-color:black;border-right-color:black;border-top-width:2px;border-right-width:1px;border-top-style:solid;border-right-style:solid;'>"
			+ "          <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'> Length&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; "
			+ "</span></td>"
			+ "</tr>"
			+ "        <tr>"
			+ "          <td style='font-size:" + scss + ";line-height:" + v + ";"
			+ "border-bottom-color:black;border-right-color:black;border-left-color:black;border-bottom-style:solid;border-right-style:solid;border-left-style:solid;border-right-width:2px;border-bottom-width:1px;border-left-width:1px;'>"
			+ "          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + getFieldValue("watercraft.make") + "          </span></td>          <td style='font-size:" + scss + ";line-height:" + v + ";border-right-color:black;border-bottom-color:black;border-right-style:solid;border-bottom-style:solid;border-right-width:2px;border-bottom-width:1px;'>          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + getFieldValue("watercraft.model") + "          </span></td>          <td style='font-size:" + scss + ";line-height:" + v + ";border-right-color:black;border-bottom-color:black;border-right-style:solid;border-bottom-style:solid;border-right-width:2px;border-bottom-width:1px;'>          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + getFieldValue("watercraft.year") + "          </span></td>          <td style='font-size:" + scss + ";line-height:" + v + ";border-right-color:black;border-bottom-color:black;border-right-style:solid;border-bottom-style:solid;border-right-width:1px;border-bottom-width:1px;'>          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + getFieldValue("watercraft.length") + "          </span></td></tr>"
			+ "        <tr>          <td style='font-size:" + scs + ";line-height:" + v + ";border-top-color:black;border-right-color:black;border-left-color:black;border-top-style:solid;border-right-style:solid;border-left-style:solid;border-top-width:1px;border-right-width:2px;border-left-width:1px;'>          <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'> Style </span></td>          <td style='font-size:" + scs + ";line-height:" + v + ";border-top-color:black;border-right-color:black;border-top-style:solid;border-right-style:solid;border-top-width:1px;border-right-width:2px;'>          <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'> Color </span></td>          <td colspan=2 style='font-size:" + scs + ";line-height:" + v + ";border-top-color:black;border-right-color:black;border-top-style:solid;border-right-style:solid;border-top-width:1px;border-right-width:1px;'>          <span style='font-family:regularFont;font-size:" + scs + ";line-height:" + v + ";'> Hull Identification Number (HID) </span></td></tr>"
			+ "        <tr>          <td style='font-size:" + scss + ";line-height:" + v + ";border-right-color:black;border-bottom-color:black;border-left-color:black;border-right-style:solid;border-bottom-style:solid;border-left-style:solid;border-right-width:2px;border-bottom-width:1px;border-left-width:1px;'>          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + getFieldValue("watercraft.style") + "          </span></td>          <td style='font-size:" + scss + ";line-height:" + v + ";border-right-color:black;border-bottom-color:black;border-right-style:solid;border-bottom-style:solid;border-right-width:2px;border-bottom-width:1px;'>          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + getFieldValue("watercraft.color") + "          </span></td>          <td colspan=2 style='font-size:" + scss + ";line-height:" + v + ";border-right-color:black;border-bottom-color:black;border-right-style:solid;border-bottom-style:solid;border-right-width:1px;border-bottom-width:1px;'>          <span style='font-family:regularFont;font-size:" + scss + ";line-height:" + v + ";'>&nbsp;&nbsp;" + getFieldValue("watercraft.hull_id") + "          </span></td></tr></tbody></table>";
	  return s;
  }
  
  /**
   * Fills in an "_if condition _then text _else text" placeholder.
   * In the condition "&" joins parts that must all hold and "~" parts of which one must hold.
   */
  private String process_if(String command) {
	String condition_text, text1, text2 = "";
	// The first four characters are dropped, which assumes "_if" is followed by one separator
	// character. For example, "_if paid _then Yes _else No" gives the body "paid _then Yes _else
	// No".
	String body = command.substring(4).trim();
	int thenIndex = body.indexOf("_then");
	
	// Without "_then" the method returns "", and the placeholder vanishes.
	if(thenIndex != -1) {
		condition_text = body.substring(0, thenIndex).trim();
		int elseIndex = body.indexOf("_else");
		if(elseIndex != -1) {
			// The offset of 5 skips the five characters of "_then" or "_else". Text between the
			// keywords is trimmed. With no "_else", text2 stays "", so a false condition prints
			// nothing.
			text1 = body.substring(thenIndex + 5, elseIndex).trim();
			text2 = body.substring(elseIndex + 5).trim();
		}
		else
			text1 = body.substring(thenIndex + 5).trim();
		
		boolean response = true;
		// "&" is tested first. When it splits the condition into parts, each part is checked with
		// t.decryptNestVal and any false part makes the result false. Counts of two, three or four
		// are spelled out, and any other count checks only the first two parts.
		String[] all = condition_text.split("&");
		if(all.length > 1) {
			if(all.length == 4 ? !t.decryptNestVal(all[0]) || !t.decryptNestVal(all[1]) || !t.decryptNestVal(all[2]) || !t.decryptNestVal(all[3])
					: all.length == 3 ? !t.decryptNestVal(all[0]) || !t.decryptNestVal(all[1]) || !t.decryptNestVal(all[2])
					: !t.decryptNestVal(all[0]) || !t.decryptNestVal(all[1])) {
				response = false;
			}
		}
		else {
			// With no "&", a "~" split needs at least one true part. A condition with neither
			// symbol is a single decryptNestVal check.
			String[] any = condition_text.split("~");
			if(any.length <= 1) {
				response = t.decryptNestVal(condition_text);
			}
			else if(any.length == 4 ? !t.decryptNestVal(any[0]) && !t.decryptNestVal(any[1]) && !t.decryptNestVal(any[2]) && !t.decryptNestVal(any[3])
					: any.length == 3 ? !t.decryptNestVal(any[0]) && !t.decryptNestVal(any[1]) && !t.decryptNestVal(any[2])
					: !t.decryptNestVal(any[0]) && !t.decryptNestVal(any[1])) {
				response = false;
			}
		}
		
		// A true condition returns the _then text and a false one the _else text. Neither is
		// template-expanded again, so nested placeholders are not filled in.
		if(response) text2 = text1;
	}
	
	return text2;
  }
}
