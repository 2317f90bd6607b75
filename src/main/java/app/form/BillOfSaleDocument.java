package app.form;

import app.data.ActiveDataHolder;

/**
 * The receipt, witness and notary parts of one build of the bill of sale. Built by
 * HtmlDocumentRenderer (mode 0 screen, 1 print) after it set its sizes and labels, it hands on to
 * the renderer's own values and builders.
 */
public final class BillOfSaleDocument {
    public final HtmlDocumentRenderer renderer;
    public ActiveDataHolder answers;
    /** Body text size, line-height and paragraph indent of this build. */
    public String scm;
    public float v;
    public String spacingMm;
    /** Upper-cased party labels and the state named in the notary texts. */
    public String sellerLabel, purchaserLabel, regionList;

    public BillOfSaleDocument(int mode, HtmlDocumentRenderer renderer) {
        this.renderer = renderer;
        answers = renderer.t;
        scm = renderer.scss;
        v = renderer.v;
        spacingMm = renderer.paragraphIndent;
        sellerLabel = renderer.sc.toUpperCase();
        purchaserLabel = renderer.scp.toUpperCase();
        regionList = renderer.getFieldValue("usa_states");
    }

    /** Signature block without addresses, with the purchaser's lines when the purchaser signs. */
    public String buildNotarySection() {
        return renderer.buildSignatureBlock(311);
    }

    /** The seller's receipt of the price, with the seller's signature line. */
    public String buildReceiptSection() {
        return "<div style='font-family:semiFont;font-size:" + scm + ";line-height:" + v
                + ";margin-top:25px;text-align:center;'>RECEIPT</div>"
                + "<div style='font-family:regularFont;font-size:" + scm + ";line-height:" + v
                + ";margin-top:" + renderer.paragraphSpace + ";text-align:" + (renderer.alignment == 1 ? "justify" : "left") + ";'>"
                + "The " + renderer.sc + " acknowledges receipt of " + renderer.formatPrice(true)
                + " from the " + renderer.scp + " by " + renderer.getPaymentForm() + " this " + renderer.formatDate()
                + ".</div><br /><table width='85%' style='font-family:regularFont;'><tbody>"
                + renderer.buildSignatureLine(1, false) + "</tbody></table>";
    }

    /**
     * The signature lines of one side (1 seller, 2 purchaser) to be signed before the witness: the
     * party, then its co-parties (11 and 111, 22 and 222) under the same flags as the signature block.
     */
    public String buildWitnessSection(int party, boolean withAddress) {
        String flag = party == 1 ? "add_seller" : "add_purchaser";
        String lines = renderer.buildSignatureLine(party, withAddress);
        if (renderer.getFieldValue(flag).equals("on")) {
            lines += renderer.buildSignatureLine(party * 11, withAddress);
            if (renderer.getFieldValue(flag + "3").equals("on")) {
                lines += renderer.buildSignatureLine(party * 111, withAddress);
            }
        }
        return "<br /><table width='85%' style='font-family:regularFont;'><tbody>" + lines + "</tbody></table>";
    }

    public String buildNotaryAcknowledgment(String state, String label) {
        return renderer.buildNotaryAcknowledgment(state, label);
    }
}
